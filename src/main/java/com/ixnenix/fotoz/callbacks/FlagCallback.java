/*
 * Passes a single boolean result back through one callback method.
 */
package com.ixnenix.fotoz.callbacks;

public interface FlagCallback {

    void onResult(boolean result);
}
