// Stand-in for com.andrognito.pinlockview.PinLockListener (pinlockview): hears the PIN typed on a
// PinLockView.
package com.andrognito.pinlockview;

public interface PinLockListener {

    /**
     * The PIN reached its full length.
     */
    void onComplete(String pin);

    /**
     * The last digit was deleted.
     */
    void onEmpty();

    /**
     * A digit was added or deleted, the PIN being still short of its length.
     */
    void onPinChange(int pinLength, String intermediatePin);
}
