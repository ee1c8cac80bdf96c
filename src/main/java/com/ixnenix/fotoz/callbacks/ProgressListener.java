package com.ixnenix.fotoz.callbacks;

/**
 * Reports whether progress should show, together with an integer total.
 */
public interface ProgressListener {

    void onProgress(boolean show, int total);
}
