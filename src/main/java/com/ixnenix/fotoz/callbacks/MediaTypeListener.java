package com.ixnenix.fotoz.callbacks;

/**
 * Called for a video or for an image path, both without arguments.
 */
public interface MediaTypeListener {

    void onVideo();

    void onImage();
}
