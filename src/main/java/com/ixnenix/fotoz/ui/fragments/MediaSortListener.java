package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.SortMenuListener;

/**
 * A sort change reloads through restartLoader. A filter change only shows the loading state.
 */
class MediaSortListener implements SortMenuListener {

    final MediaFragment fragment;

    MediaSortListener(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSortChanged() {
        fragment.restartLoader();
    }

    @Override
    public void onFilterChanged() {
        fragment.showLoading();
    }
}
