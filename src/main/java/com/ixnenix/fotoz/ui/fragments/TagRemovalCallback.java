package com.ixnenix.fotoz.ui.fragments;

import android.widget.Toast;

import com.ixnenix.fotoz.callbacks.StartStopListener;
import com.ixnenix.fotoz.util.AppUtils;

/**
 * Passed to TagRemovalTask on a header long press. It shows a toast and reloads through
 * restartLoader3.
 */
class TagRemovalCallback implements StartStopListener {
    final MediaItemClickListener parent;

    TagRemovalCallback(MediaItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        AppUtils.showToast(parent.mediaFragment.getContext(),
                Toast.LENGTH_SHORT, "Tag removed");
        parent.mediaFragment.restartLoader3();
    }

    @Override
    public void onStop() {
    }
}
