package com.ixnenix.fotoz.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.novoda.noplayer.NoPlayer;
import com.novoda.noplayer.NoPlayerView;
import com.novoda.noplayer.Options;
import com.ixnenix.fotoz.callbacks.SeekBarControls;

/**
 * Connects a NoPlayer to the player screen: the seek bar, the time labels, the play/pause cover
 * and the buffering indicator. load registers the listeners again after each release.
 */
public class VideoPlayerController implements NoPlayer.HeartbeatCallback {

    /**
     * Distance of one skip, forward or backward.
     */
    private static final long SEEK_STEP_MILLIS = 10000;

    final Activity activity;
    final boolean showBuffering;
    final SeekBarControls controllerView;
    final NoPlayer player;
    final NoPlayer.Listeners listeners;
    final NoPlayerView playerView;
    final ImageView coverImage;
    final ProgressBar bufferingIndicator;

    public VideoPlayerController(Activity activity, boolean showBuffering, SeekBarControls controllerView, NoPlayer player,
                                 NoPlayer.Listeners listeners, NoPlayerView playerView, ImageView coverImage, ProgressBar bufferingIndicator) {
        this.activity = activity;
        this.showBuffering = showBuffering;
        this.controllerView = controllerView;
        this.player = player;
        this.listeners = listeners;
        this.playerView = playerView;
        this.coverImage = coverImage;
        this.bufferingIndicator = bufferingIndicator;
    }

    /**
     * Starts loading; playback begins once prepared, from the position savePosition stored.
     */
    public void load(Uri uri, Options options) {
        listeners.addPreparedListener(new PlaybackPreparedListener(this));
        listeners.addStateChangedListener(new PlaybackStateListener(this));
        listeners.addCompletionListener(new PlaybackCompletionListener(this));
        listeners.addHeartbeatCallback(this);
        controllerView.setSeekAction(new SeekBarListener(this));
        player.attach(playerView);
        player.loadVideo(uri, options);
        player.seekTo(SettingsStore.getVideoSeekPos());
    }

    /**
     * The seek bar shows the position as a percentage of the duration and the buffered share as
     * its secondary progress; the labels show elapsed and remaining time.
     */
    @Override
    public void onBeat(NoPlayer player) {
        long position = player.playheadPositionInMillis();
        long duration = player.mediaDurationInMillis();
        controllerView.setPositionPercent(PercentUtils.percentOf(position, duration));
        controllerView.setBufferedPercent(PercentUtils.toPercent(player.bufferPercentage()));
        controllerView.setElapsedTime(AppUtils.formatDuration(position));
        controllerView.setRemainingTime(AppUtils.formatDuration(duration - position));
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    public void seekForward() {
        player.seekTo(Math.min(player.playheadPositionInMillis() + SEEK_STEP_MILLIS, player.mediaDurationInMillis()));
    }

    public void seekBackward() {
        player.seekTo(Math.max(player.playheadPositionInMillis() - SEEK_STEP_MILLIS, 0));
    }

    public void savePosition() {
        SettingsStore.setVideoSeekPos(player.playheadPositionInMillis());
    }

    public void release() {
        player.release();
    }
}
