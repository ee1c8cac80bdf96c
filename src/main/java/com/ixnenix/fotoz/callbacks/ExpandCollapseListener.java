package com.ixnenix.fotoz.callbacks;

/**
 * Separate methods, with no arguments, for expanding and collapsing.
 */
public interface ExpandCollapseListener {

    void onExpand();

    void onCollapse();
}
