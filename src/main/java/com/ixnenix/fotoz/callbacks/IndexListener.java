package com.ixnenix.fotoz.callbacks;

/**
 * Single method taking an int, so it can be implemented with a lambda.
 */
public interface IndexListener {

    void onIndexChanged(int id);
}
