package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.SortMenuListener;

/**
 * Sort menu callback. A sort change reloads the listing. A filter change empties the adapter and
 * runs a full refresh, which also ends action mode.
 */
class SortRefreshListener implements SortMenuListener {

    final FolderFragment fragment;

    SortRefreshListener(FolderFragment fragment){
        this.fragment = fragment;

    }
    @Override
    public void onSortChanged() {
        fragment.restartLoader();
    }

    @Override
    public void onFilterChanged() {
        fragment.adapter.clearItems();
        fragment.onRefresh();
    }
}
