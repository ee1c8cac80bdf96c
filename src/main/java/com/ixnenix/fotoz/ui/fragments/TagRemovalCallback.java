package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.StartStopListener;
import com.ixnenix.fotoz.util.AppUtils;

/**
 * Passed to TagRemovalTask on a header long press. It shows a toast and reloads through
 * restartLoader.
 */
class TagRemovalCallback implements StartStopListener {
    final MediaItemClickListener parent;

    TagRemovalCallback(MediaItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        AppUtils.showToast(parent.mediaFragment.getContext(),
                0, "Tag removed");
        parent.mediaFragment.restartLoader();
    }

    @Override
    public void onStop() {
    }
}
