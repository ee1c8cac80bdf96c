package com.ixnenix.fotoz.callbacks;

/**
 * Three commands with no arguments to the owner of a list: reload it, refresh it and clear its
 * selection.
 */
public interface ContentControls {

    void reload();

    void refresh();

    void clear();
}
