/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.ixnenix.fotoz.callbacks;

public interface OnEndListener {

    void end();

}
