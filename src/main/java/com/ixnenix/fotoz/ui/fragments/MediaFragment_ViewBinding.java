/*
 * Binds the fragment's nine view fields to views looked up by id in the inflated layout, and
 * unbind sets them back to null. The binder keeps the fragment until unbind, which can run only
 * once.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.ixnenix.fotoz.R;

public class MediaFragment_ViewBinding implements Unbinder {
    private MediaFragment target;

    @UiThread
    public MediaFragment_ViewBinding(final MediaFragment target, final View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing or the view has another type.
        // The quoted text names the field in that error.
        target.rv = Utils.findRequiredViewAsType(source, R.id.photos_rv, "field 'rv'", RecyclerView.class);
        target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyMessage'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_data, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'barLayout'", AppBarLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.data_container, "field 'container'", FrameLayout.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.rv_fast_scroller, "field 'fastScroller'", RecyclerFastScroller.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final MediaFragment target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws, so bindings cannot be cleared
            // twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped first, so the binder no longer holds the fragment.
        this.target = null;

        // After this, the fragment's view fields are null, and any code that uses them must not
        // run.
        target.rv = null;
        target.emptyMessage = null;
        target.toolbar = null;
        target.refreshLayout = null;
        target.barLayout = null;
        target.loadingView = null;
        target.container = null;
        target.loadingProgress = null;
        target.fastScroller = null;
    }
}
