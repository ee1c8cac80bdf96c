package com.ixnenix.fotoz.base;

import com.ixnenix.fotoz.callbacks.ContentControls;

/**
 * Maps ContentControls onto the fragment: reload reloads, refresh refreshes, and clear finishes the
 * action mode before onCleared.
 */
class FragmentCallbackAdapter implements ContentControls{

    final BaseFragment fragment;

    FragmentCallbackAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void reload() {
        fragment.reloadData();
    }

    @Override
    public void refresh() {
        fragment.refreshContent(true);
    }

    @Override
    public void clear() {
        fragment.finishActionMode();
        fragment.onCleared();
    }
}
