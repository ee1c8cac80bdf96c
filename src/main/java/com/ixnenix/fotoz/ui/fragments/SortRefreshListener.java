package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.ExpandCollapseListener;

/**
 * Sort menu callback. Expanding reloads the listing. Collapsing empties the adapter and runs a
 * full refresh, which also ends action mode.
 */
class SortRefreshListener implements ExpandCollapseListener {

    final FolderFragment fragment;

    SortRefreshListener(FolderFragment fragment){
        this.fragment = fragment;

    }
    @Override
    public void onExpand() {
        fragment.restartLoader();
    }

    @Override
    public void onCollapse() {
        fragment.adapter.clearItems();
        fragment.onRefresh();
    }
}
