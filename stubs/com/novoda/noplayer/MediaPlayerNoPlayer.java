// Part of the no-player stand-in: the NoPlayer that PlayerBuilder builds. It plays through
// android.media.MediaPlayer and asks the StreamingModularDrm for a key only when the content
// reports DRM info.
package com.novoda.noplayer;

import android.content.Context;
import android.media.MediaDrm;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.novoda.noplayer.drm.ModularDrmKeyRequest;
import com.novoda.noplayer.drm.StreamingModularDrm;

import java.util.ArrayList;
import java.util.UUID;

class MediaPlayerNoPlayer implements NoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnDrmInfoListener, Runnable {

    private static final String TAG = "NoPlayer";
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    private static final long HEARTBEAT_INTERVAL_MILLIS = 1000;

    private final Context context;
    private final StreamingModularDrm streamingModularDrm;
    private final PlayerListeners listeners = new PlayerListeners();
    private final Handler heartbeatHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;
    private NoPlayerView noPlayerView;
    private boolean prepared;
    private long pendingSeekPosition;
    private int bufferPercentage;

    MediaPlayerNoPlayer(Context context, StreamingModularDrm streamingModularDrm) {
        this.context = context;
        this.streamingModularDrm = streamingModularDrm;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void play() {
        if (mediaPlayer == null || !prepared)
            return;
        mediaPlayer.start();
        for (StateChangedListener listener : new ArrayList<>(listeners.stateChangedListeners))
            listener.onVideoPlaying();
        heartbeatHandler.removeCallbacks(this);
        heartbeatHandler.post(this);
    }

    @Override
    public void pause() {
        if (mediaPlayer == null || !prepared)
            return;
        mediaPlayer.pause();
        heartbeatHandler.removeCallbacks(this);
        for (StateChangedListener listener : new ArrayList<>(listeners.stateChangedListeners))
            listener.onVideoPaused();
    }

    /**
     * Before the media is prepared the position is kept and applied once it is.
     */
    @Override
    public void seekTo(long positionInMillis) {
        if (mediaPlayer != null && prepared)
            mediaPlayer.seekTo((int) positionInMillis);
        else
            pendingSeekPosition = positionInMillis;
    }

    /**
     * Stops playback, frees the MediaPlayer and drops every listener; loadVideo may follow.
     */
    @Override
    public void release() {
        stop();
        listeners.clear();
    }

    /**
     * The options are not read here and MediaPlayer picks the format and bitrate itself, unlike
     * no-player, which builds its media source from the content type and bitrate settings.
     */
    @Override
    public void loadVideo(Uri uri, Options options) {
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnDrmInfoListener(this);
        if (noPlayerView != null)
            noPlayerView.setMediaPlayer(mediaPlayer);
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "loadVideo: " + uri, e);
            stop();
        }
    }

    @Override
    public long playheadPositionInMillis() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long mediaDurationInMillis() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int bufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public void attach(NoPlayerView noPlayerView) {
        this.noPlayerView = noPlayerView;
        noPlayerView.setMediaPlayer(mediaPlayer);
    }

    @Override
    public Listeners getListeners() {
        return listeners;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingSeekPosition > 0)
            mp.seekTo((int) pendingSeekPosition);
        pendingSeekPosition = 0;
        PlayerState playerState = new PlayerState();
        for (PreparedListener listener : new ArrayList<>(listeners.preparedListeners))
            listener.onPrepared(playerState);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        heartbeatHandler.removeCallbacks(this);
        for (CompletionListener listener : new ArrayList<>(listeners.completionListeners))
            listener.onCompletion();
    }

    /**
     * A playback error stops the player; it is not reported as a completion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError: " + what + ", " + extra);
        stop();
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (noPlayerView != null)
            noPlayerView.setVideoSize(width, height);
    }

    /**
     * Called only for protected content: the key request goes to the StreamingModularDrm and its
     * answer back to the player. Without a DRM, or when the request fails, playback stops.
     */
    @Override
    public void onDrmInfo(MediaPlayer mp, MediaPlayer.DrmInfo drmInfo) {
        try {
            if (streamingModularDrm == null)
                throw new IllegalStateException("Protected content needs a StreamingModularDrm");
            mp.prepareDrm(WIDEVINE_UUID);
            MediaDrm.KeyRequest keyRequest = mp.getKeyRequest(null, null, null, MediaDrm.KEY_TYPE_STREAMING, null);
            byte[] keyResponse = streamingModularDrm.executeKeyRequest(new ModularDrmKeyRequest(keyRequest.getData()));
            mp.provideKeyResponse(null, keyResponse);
        } catch (Exception e) {
            Log.e(TAG, "onDrmInfo: key request failed", e);
            stop();
        }
    }

    /**
     * Heartbeat: while playing, the callbacks are told once a second.
     */
    @Override
    public void run() {
        for (HeartbeatCallback callback : new ArrayList<>(listeners.heartbeatCallbacks))
            callback.onBeat(this);
        heartbeatHandler.postDelayed(this, HEARTBEAT_INTERVAL_MILLIS);
    }

    private void stop() {
        heartbeatHandler.removeCallbacks(this);
        if (mediaPlayer == null)
            return;
        releaseMediaPlayer();
        for (StateChangedListener listener : new ArrayList<>(listeners.stateChangedListeners))
            listener.onVideoStopped();
    }

    private void releaseMediaPlayer() {
        heartbeatHandler.removeCallbacks(this);
        if (mediaPlayer == null)
            return;
        if (noPlayerView != null)
            noPlayerView.setMediaPlayer(null);
        mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        bufferPercentage = 0;
    }
}
