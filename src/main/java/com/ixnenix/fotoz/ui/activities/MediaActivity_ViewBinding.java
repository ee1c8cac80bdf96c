/*
 * Links MediaActivity's five view fields to views found by id under the given root, and clears
 * them again. The constructor fills pager, toolbar, bottom bar, background and app bar, and
 * findRequiredViewAsType fails if a view is missing or has another type. unbind nulls the same
 * fields and may run only once.
 */
package com.ixnenix.fotoz.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.misc.utils.mediapagers.HackyViewPager;
import com.ixnenix.fotoz.misc.widgets.ExtendedBottomNavigationView;

public class MediaActivity_ViewBinding implements Unbinder {
  private MediaActivity target;

  @UiThread
  public MediaActivity_ViewBinding(MediaActivity activity, View view) {
    this.target = activity;
    activity.pager = Utils.findRequiredViewAsType(view, R.id.photo_pager, "field 'pager'", HackyViewPager.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.navMenu = Utils.findRequiredViewAsType(view, R.id.bottom_nav_menu, "field 'navMenu'", ExtendedBottomNavigationView.class);
    activity.photoBg = Utils.findRequiredViewAsType(view, R.id.photo_bg, "field 'photoBg'", ViewGroup.class);
      activity.appBarLayout = Utils.findRequiredViewAsType(view, R.id.appBar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Target is cleared first, so a second unbind hits the null check above and throws.
    target = null;

    activity.pager = null;
    activity.toolbar = null;
    activity.navMenu = null;
    activity.photoBg = null;
    activity.appBarLayout = null;
  }
}
