package com.ixnenix.fotoz.callbacks;

/**
 * Told that a path fits the media filter, with the filter: 0 all, 1 photos, 2 videos. A single
 * method, so it can be implemented with a lambda.
 */
public interface FilterMatchListener {

    void onFilterMatched(int filter);
}
