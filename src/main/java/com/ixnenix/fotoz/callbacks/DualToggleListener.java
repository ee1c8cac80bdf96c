package com.ixnenix.fotoz.callbacks;

/**
 * Receives the checked state of two toggles through separate methods.
 */
public interface DualToggleListener {

    void onFirstToggled(boolean checked);

    void onSecondToggled(boolean checked);
}
