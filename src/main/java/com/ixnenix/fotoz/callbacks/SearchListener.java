/*
 * Receives each changed query string through a single callback method.
 */
package com.ixnenix.fotoz.callbacks;

public interface SearchListener {

    void onQueryChanged(String query);
}
