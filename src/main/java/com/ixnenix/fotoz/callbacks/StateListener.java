package com.ixnenix.fotoz.callbacks;

/**
 * Both methods receive the BackPressHandler that was entered or exited.
 */
public interface StateListener {

    void onStateEntered(BackPressHandler state);

    void onStateExited(BackPressHandler state);
}
