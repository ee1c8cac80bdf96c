package com.ixnenix.fotoz.callbacks;

/**
 * Reports the new expanded state as a boolean through a single method.
 */
public interface ExpandListener {

    void onExpandedChanged(boolean isExpanded);
}
