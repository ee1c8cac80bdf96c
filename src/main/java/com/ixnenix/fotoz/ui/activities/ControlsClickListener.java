package com.ixnenix.fotoz.ui.activities;

import android.view.View;

import com.ixnenix.fotoz.R;

/**
 * Click handling for the player screen's buttons and for taps on the video itself.
 */
class ControlsClickListener implements View.OnClickListener {

    /**
     * player_resize cycles fit, fill and stretch, kept in the activity's resizeMode.
     */
    private static final int RESIZE_MODES = 3;

    final VideoActivity activity;
    /**
     * The screen starts with the controls hidden; each tap on the video flips them. A release on
     * the video may already have hidden them (VideoActivity.onTouch), so the state is kept here
     * rather than read from the views.
     */
    private boolean controlsShown = false;

    ControlsClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_pause:
                if (activity.playerController.isPlaying())
                    activity.playerController.pause();
                else activity.playerController.play();
                break;
            case R.id.play_fast_backward:
                activity.playerController.seekBackward();
                break;
            case R.id.play_fast_forward:
                activity.playerController.seekForward();
                break;
            case R.id.root_video:
                if (controlsShown)
                    activity.hideControls();
                else activity.showControls();
                controlsShown = !controlsShown;
                break;
            case R.id.player_resize:
                activity.resizeMode = (activity.resizeMode + 1) % RESIZE_MODES;
                activity.videoView.setResizeMode(activity.resizeMode);
                break;
        }
    }
}
