/*
 * Connects the album fragment's eight view fields to views found by id under a source view, and
 * clears them again. The constructor looks up each view with a required, typed lookup and writes
 * it straight into the target's fields, so it must run before the fragment touches any of them.
 * unbind nulls the same eight fields and drops the stored target, and it may run only once per
 * binding.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.ixnenix.fotoz.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; becoming null is how a second unbind is detected.
   */
  private AlbumFragment target;

  @UiThread
  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent under source or the view is not of the
    // given class, and the quoted field text names the field in that failure.
    target.rvAlbum = Utils.findRequiredViewAsType(source, R.id.photos_rv, "field 'rvAlbum'", RecyclerView.class);
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyMessage'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_data, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.data_container, "field 'container'", FrameLayout.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.rv_fast_scroller, "field 'fastScroller'", RecyclerFastScroller.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAlbum = null;
    target.emptyMessage = null;
    target.appBarLayout = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.container = null;
    target.loadingProgress = null;
    target.fastScroller = null;
  }
}
