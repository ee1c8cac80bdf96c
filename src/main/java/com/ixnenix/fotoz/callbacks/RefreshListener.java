package com.ixnenix.fotoz.callbacks;

/**
 * Single refresh callback with no arguments. It can be implemented with a lambda.
 */
public interface RefreshListener {

    void onRefresh();
}
