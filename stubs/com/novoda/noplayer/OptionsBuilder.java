// Stand-in for com.novoda.noplayer.OptionsBuilder (no-player): only the members the app calls.
package com.novoda.noplayer;

/**
 * Unset duration and bitrate stay 0 in this stub, unlike no-player's OptionsBuilder, which starts
 * them at non-zero defaults.
 */
public class OptionsBuilder {

    private ContentType contentType = ContentType.H264;
    private int minDurationBeforeQualityIncreaseInMillis;
    private int maxInitialBitrate;

    public OptionsBuilder withContentType(ContentType contentType) {
        this.contentType = contentType;
        return this;
    }

    public OptionsBuilder withMinDurationBeforeQualityIncreaseInMillis(int minDurationBeforeQualityIncreaseInMillis) {
        this.minDurationBeforeQualityIncreaseInMillis = minDurationBeforeQualityIncreaseInMillis;
        return this;
    }

    public OptionsBuilder withMaxInitialBitrate(int maxInitialBitrate) {
        this.maxInitialBitrate = maxInitialBitrate;
        return this;
    }

    public Options build() {
        return new Options(contentType, minDurationBeforeQualityIncreaseInMillis, maxInitialBitrate);
    }
}
