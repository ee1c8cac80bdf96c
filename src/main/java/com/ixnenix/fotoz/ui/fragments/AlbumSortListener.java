package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.SortMenuListener;

/**
 * A sort change reloads the fragment's albums. A filter change only shows the loading state.
 */
class AlbumSortListener implements SortMenuListener  {

    final AlbumFragment fragment;

    AlbumSortListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSortChanged() {
        fragment.reloadAlbums();
    }

    @Override
    public void onFilterChanged() {
    fragment.showLoading();
    }
}
