/*
 * Turns a seek-bar position into a seek on the owner's player: the media duration in milliseconds
 * is passed with newProgress and maxProgress to PercentUtils.scaleByRatio, and the result becomes
 * the seek target. Nothing happens without a player.
 */
package com.ixnenix.fotoz.util;

import com.ixnenix.fotoz.callbacks.SeekBarControls;

class SeekBarListener implements SeekBarControls.SeekAction {

    final VideoPlayerController owner;

    SeekBarListener(VideoPlayerController owner) {
        this.owner = owner;
    }

    @Override public void onSeek(int newProgress, int maxProgress) {
        if (owner.player != null) {
            final long duration = owner.player.mediaDurationInMillis();
            long seek = PercentUtils.scaleByRatio(duration, newProgress, maxProgress);
            owner.player.seekTo(seek);
        }
    }
}
