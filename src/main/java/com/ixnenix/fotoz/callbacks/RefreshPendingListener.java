package com.ixnenix.fotoz.callbacks;

/**
 * Told, when its page is selected, that a refresh is pending (a sort or filter changed meanwhile).
 */
public interface RefreshPendingListener {

    void onRefreshPending(boolean pending);
}
