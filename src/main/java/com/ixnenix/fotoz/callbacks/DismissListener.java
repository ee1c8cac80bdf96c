package com.ixnenix.fotoz.callbacks;

/**
 * Single dismissal callback with no arguments. It can be implemented with a lambda.
 */
public interface DismissListener {

    void onDismiss();

}
