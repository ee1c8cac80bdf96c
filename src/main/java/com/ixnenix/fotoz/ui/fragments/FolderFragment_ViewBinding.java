/*
 * Connects the folder fragment's fifteen view fields to views found by id under the given source
 * view, and later clears them. The constructor writes each typed view straight into the target's
 * fields, so it must run before initData, which uses most of them without null checks. unbind
 * nulls every field and the stored target, and calling it a second time throws.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.ixnenix.fotoz.R;

public class FolderFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; becoming null is how a second unbind is detected.
   */
  private FolderFragment target;

  @UiThread
  public FolderFragment_ViewBinding(FolderFragment target, View source) {
    this.target = target;

    // FolderFragment inflates R.layout.common_rv, so each id below must exist in that layout with
    // the given view class, or the required lookup fails.
    target.rvFolder = Utils.findRequiredViewAsType(source, R.id.photos_rv, "field 'rvFolder'", RecyclerView.class);
    // The toolbar is required here, so the fragment's null checks on it only take effect after
    // unbind.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyMessage'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_data, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.data_container, "field 'container'", FrameLayout.class);
    // The bar that slides in for copy or move; the fragment checks it for null before sliding it
    // out, since it is null after unbind.
    target.fileOpContainer = Utils.findRequiredViewAsType(source, R.id.file_op, "field 'fileOpContainer'", LinearLayout.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.rv_fast_scroller, "field 'fastScroller'", RecyclerFastScroller.class);
    target.fileCopyMove = Utils.findRequiredViewAsType(source, R.id.file_copy_move, "field 'fileCopyMove'", ImageView.class);
    target.copyMoveText = Utils.findRequiredViewAsType(source, R.id.folder_files_paste, "field 'copyMoveText'", TextView.class);
    // folder_add, folder_cancel and file_info are the ids the fragment's click listener switches
    // on, to create a folder, cancel, and start the file operation; renaming one here means
    // changing that switch too.
    target.createFolder = Utils.findRequiredViewAsType(source, R.id.folder_add, "field 'createFolder'", ImageView.class);
    target.copyMoveCancel = Utils.findRequiredViewAsType(source, R.id.folder_cancel, "field 'copyMoveCancel'", ImageView.class);
    target.copyMoveOp = Utils.findRequiredViewAsType(source, R.id.file_info, "field 'copyMoveOp'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFolder = null;
    target.toolbar = null;
    target.emptyMessage = null;
    target.appBarLayout = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.container = null;
    target.fileOpContainer = null;
    target.loadingProgress = null;
    target.fastScroller = null;
    target.fileCopyMove = null;
    target.copyMoveText = null;
    target.createFolder = null;
    target.copyMoveCancel = null;
    target.copyMoveOp = null;
  }
}
