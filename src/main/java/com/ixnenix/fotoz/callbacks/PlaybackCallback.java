package com.ixnenix.fotoz.callbacks;

/**
 * Implementers must provide onPlay, onPause and onPlayStateChanged(boolean) separately.
 */
public interface PlaybackCallback {

    void onPlay();

    void onPlayStateChanged(boolean playing);

    void onPause();
}
