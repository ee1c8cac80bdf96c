/*
 * Assigns SettingsActivity's toolbar field from the view with id toolbar and clears it in unbind.
 * findRequiredViewAsType fails on a missing or mistyped view, and a second unbind throws because
 * target is already null.
 */
package com.ixnenix.fotoz.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnenix.fotoz.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity activity, View source) {
    this.target = activity;
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingsActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    activity.toolbar =  null;
  }
}
