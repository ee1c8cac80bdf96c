/*
 * Starts playback as soon as the player reports it is prepared, provided the owning controller
 * still holds a player.
 */
package com.ixnenix.fotoz.util;

import com.novoda.noplayer.NoPlayer;
import com.novoda.noplayer.PlayerState;

class PlaybackPreparedListener implements NoPlayer.PreparedListener {

    final VideoPlayerController owner;

    PlaybackPreparedListener(VideoPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(PlayerState playerState) {
        if (owner.player != null) owner.player.play();
    }
}
