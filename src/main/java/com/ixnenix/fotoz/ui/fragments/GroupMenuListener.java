package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.ExpandCollapseListener;

/**
 * Expanding reloads through restartLoader. Collapsing only shows the loading state.
 */
class GroupMenuListener implements ExpandCollapseListener {

    final MediaFragment fragment;

    GroupMenuListener(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExpand() {
        fragment.restartLoader();
    }

    @Override
    public void onCollapse() {
        fragment.showLoading();
    }
}
