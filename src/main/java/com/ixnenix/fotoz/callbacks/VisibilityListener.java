package com.ixnenix.fotoz.callbacks;

/**
 * Paired show and hide notifications, both without arguments.
 */
public interface VisibilityListener {

    void onShow();

    void onHide();
}
