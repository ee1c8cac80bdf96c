package com.ixnenix.fotoz.callbacks;

/**
 * Both methods receive the Validatable state that was entered or exited.
 */
public interface StateListener {

    void onStateEntered(Validatable state);

    void onStateExited(Validatable state);
}
