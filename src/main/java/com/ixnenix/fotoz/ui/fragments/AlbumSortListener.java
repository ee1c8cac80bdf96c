package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.ExpandCollapseListener;

/**
 * Expanding reloads the fragment's albums. Collapsing only shows the loading state.
 */
class AlbumSortListener implements ExpandCollapseListener  {

    final AlbumFragment fragment;

    AlbumSortListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onExpand() {
        fragment.reloadAlbums();
    }

    @Override
    public void onCollapse() {
    fragment.showLoading();
    }
}
