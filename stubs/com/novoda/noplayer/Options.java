// Stand-in for com.novoda.noplayer.Options (no-player): the values OptionsBuilder collects.
package com.novoda.noplayer;

/**
 * No public getters here, unlike no-player's Options.
 */
public final class Options {

    final ContentType contentType;
    final int minDurationBeforeQualityIncreaseInMillis;
    final int maxInitialBitrate;

    Options(ContentType contentType, int minDurationBeforeQualityIncreaseInMillis, int maxInitialBitrate) {
        this.contentType = contentType;
        this.minDurationBeforeQualityIncreaseInMillis = minDurationBeforeQualityIncreaseInMillis;
        this.maxInitialBitrate = maxInitialBitrate;
    }
}
