/*
 * Closes the owner's activity when playback reaches its end, if the owner still holds an activity.
 */
package com.ixnenix.fotoz.util;

import com.novoda.noplayer.NoPlayer;

class PlaybackCompletionListener implements NoPlayer.CompletionListener {

    final VideoPlayerController owner;

    PlaybackCompletionListener(VideoPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion() {
        if (owner.activity != null) owner.activity.finish();
    }
}
