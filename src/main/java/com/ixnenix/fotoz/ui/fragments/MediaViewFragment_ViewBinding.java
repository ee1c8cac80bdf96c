/*
 * Binds MediaViewFragment's view fields to the views of its inflated layout and later clears them.
 * The constructor looks up each id in source and casts the view to the field's type. Butter
 * Knife's findRequiredViewAsType throws when an id is missing or has another type, naming the
 * field from the description string. unbind nulls every field so the fragment holds no views once
 * its layout is gone. It works once per binding: a second call throws IllegalStateException
 * because target has already been cleared.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixnenix.fotoz.R;

public class MediaViewFragment_ViewBinding implements Unbinder {
  private MediaViewFragment target;

  @UiThread
  public MediaViewFragment_ViewBinding(MediaViewFragment target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_views, "field 'photoView'", SubsamplingScaleImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_views, "field 'videoView'", ImageView.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", ImageView.class);
    target.rootViews = Utils.findRequiredViewAsType(source, R.id.media_views, "field 'rootViews'", FrameLayout.class);
    target.rootTagView = Utils.findRequiredViewAsType(source, R.id.tag_root_view, "field 'rootTagView'", LinearLayout.class);
    target.itemClick = Utils.findRequiredViewAsType(source, R.id.tag_item_click, "field 'itemClick'", LinearLayout.class);
    target.tagTitle = Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'tagTitle'", TextView.class);
    target.tagIcon = Utils.findRequiredViewAsType(source, R.id.tag_icon, "field 'tagIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later unbind call fails the check above
    // instead of nulling the fields again.
    this.target = null;

    target.photoView = null;
    target.videoView = null;
    target.videoPlay = null;
    target.rootViews = null;
    target.rootTagView = null;
    target.itemClick = null;
    target.tagTitle = null;
    target.tagIcon = null;
  }
}
