/*
 * Connects VideoActivity's view fields to the views of its layout and disconnects them again. The
 * constructor looks up each view by id under the given root and stores it with the expected type,
 * and unbind sets the same fields back to null. ButterKnife.bind in VideoActivity's onCreate
 * creates it, and onDestroy calls unbind.
 */
package com.ixnenix.fotoz.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novoda.noplayer.NoPlayerView;
import com.ixnenix.fotoz.R;

public class VideoActivity_ViewBinding implements Unbinder {
    private VideoActivity target;

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
        // another type, so a layout mismatch fails at creation instead of leaving a null.
        // videoView, like the other fields here, is assigned only in this constructor, while the
        // controller view is looked up by the activity itself.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", NoPlayerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.playPauseButton = Utils.findRequiredViewAsType(source, R.id.play_pause, "field 'playPauseButton'", ImageView.class);
        target.rotateVideo = Utils.findRequiredViewAsType(source, R.id.rotate_video, "field 'rotateVideo'", ImageView.class);
        target.rootVideo = Utils.findRequiredViewAsType(source, R.id.root_video, "field 'rootVideo'", ViewGroup.class);
        target.playBuffer = Utils.findRequiredViewAsType(source, R.id.play_buffer, "field 'playBuffer'", ProgressBar.class);
        target.fastForwardView = Utils.findRequiredViewAsType(source, R.id.play_fast_forward, "field 'fastForwardView'", ImageView.class);
        target.fastBackwardView = Utils.findRequiredViewAsType(source, R.id.play_fast_backward, "field 'fastBackwardView'", ImageView.class);
        target.controllerOptions = Utils.findRequiredViewAsType(source, R.id.controller_options, "field 'controllerOptions'", RelativeLayout.class);
        target.resizePlayer = Utils.findRequiredViewAsType(source, R.id.player_resize, "field 'resizePlayer'", ImageView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
    }

    /**
     * target is cleared first, so a second call throws instead of clearing an already cleared
     * activity. Afterwards each of the eleven fields bound above is null, and any later use of
     * them sees null.
     */
    @Override
    @CallSuper
    public void unbind() {
        VideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.toolbar = null;
        target.playPauseButton = null;
        target.rotateVideo = null;
        target.rootVideo = null;
        target.playBuffer = null;
        target.fastForwardView = null;
        target.fastBackwardView = null;
        target.controllerOptions = null;
        target.resizePlayer = null;
        target.topBar = null;
    }
}
