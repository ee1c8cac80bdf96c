package com.ixnenix.fotoz.callbacks;

/**
 * Three commands with no arguments: play, pause and clear.
 */
public interface PlayerControls {

    void play();

    void pause();

    void clear();
}
