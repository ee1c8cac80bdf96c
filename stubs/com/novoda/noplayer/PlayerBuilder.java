// Stand-in for com.novoda.noplayer.PlayerBuilder (no-player): builds a player that plays through
// android.media.MediaPlayer.
package com.novoda.noplayer;

import android.content.Context;

import com.novoda.noplayer.drm.StreamingModularDrm;

public class PlayerBuilder {

    private StreamingModularDrm streamingModularDrm;

    public PlayerBuilder withWidevineModularStreamingDrm(StreamingModularDrm streamingModularDrm) {
        this.streamingModularDrm = streamingModularDrm;
        return this;
    }

    /**
     * MediaPlayer picks its own decoder, so this changes nothing here.
     */
    public PlayerBuilder withDowngradedSecureDecoder() {
        return this;
    }

    public NoPlayer build(Context context) {
        return new MediaPlayerNoPlayer(context, streamingModularDrm);
    }
}
