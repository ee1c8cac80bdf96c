package com.ixnenix.fotoz.callbacks;

/**
 * Items of the photo menu that the menu leaves to its owner: swipe off, copy or move, and
 * slideshow.
 */
public interface PhotoMenuCallback {

    void onSwipeOff();

    void onCopyOrMove(boolean move);

    void onSlideshow();
}
