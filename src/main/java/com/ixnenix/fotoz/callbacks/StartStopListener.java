/*
 * Pair of no-argument callbacks, one for a start and one for a stop.
 */
package com.ixnenix.fotoz.callbacks;

public interface StartStopListener {

    void onStart();

    void onStop();
}
