// Stand-in for com.novoda.noplayer.NoPlayer (no-player): only the members the app calls.
package com.novoda.noplayer;

import android.net.Uri;

public interface NoPlayer {

    boolean isPlaying();

    void play();

    void pause();

    void seekTo(long positionInMillis);

    void release();

    void loadVideo(Uri uri, Options options);

    long playheadPositionInMillis();

    long mediaDurationInMillis();

    int bufferPercentage();

    void attach(NoPlayerView noPlayerView);

    Listeners getListeners();

    interface Listeners {

        void addPreparedListener(PreparedListener preparedListener);

        void addStateChangedListener(StateChangedListener stateChangedListener);

        void addCompletionListener(CompletionListener completionListener);

        void addHeartbeatCallback(HeartbeatCallback heartbeatCallback);
    }

    interface PreparedListener {

        void onPrepared(PlayerState playerState);
    }

    interface StateChangedListener {

        void onVideoPlaying();

        void onVideoPaused();

        void onVideoStopped();
    }

    interface CompletionListener {

        void onCompletion();
    }

    interface HeartbeatCallback {

        void onBeat(NoPlayer player);
    }
}
