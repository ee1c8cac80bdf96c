package com.ixnenix.fotoz.base;

import com.ixnenix.fotoz.callbacks.PlayerControls;

/**
 * Maps PlayerControls onto the fragment: play reloads, pause refreshes, and clear finishes the
 * action mode before onCleared.
 */
class FragmentCallbackAdapter implements PlayerControls{

    final BaseFragment fragment;

    FragmentCallbackAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void play() {
        fragment.reloadData();
    }

    @Override
    public void pause() {
        fragment.refreshContent(true);
    }

    @Override
    public void clear() {
        fragment.finishActionMode();
        fragment.onCleared();
    }
}
