/*
 * Keeps a controller's cover image in step with the player: a pause icon while playing and a play
 * icon when paused. On playing it also shows or hides the buffering indicator by the owner's
 * showBuffering flag; a stop changes nothing.
 */
package com.ixnenix.fotoz.util;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.novoda.noplayer.NoPlayer;
import com.ixnenix.fotoz.R;

class PlaybackStateListener implements NoPlayer.StateChangedListener {

    final VideoPlayerController owner;

    PlaybackStateListener(VideoPlayerController owner) {
        this.owner = owner;
    }

    @Override public void onVideoPlaying() {
        owner.bufferingIndicator.setVisibility(owner.showBuffering ? View.VISIBLE : View.GONE);
        owner.coverImage.setImageDrawable(ContextCompat.getDrawable(owner.activity, R.drawable.ic_pause_circle_filled));
    }

    @Override public void onVideoPaused() {
        owner.coverImage.setImageDrawable(ContextCompat.getDrawable(owner.activity, R.drawable.ic_play_circle_filled));
    }

    @Override public void onVideoStopped() {
    }
}
