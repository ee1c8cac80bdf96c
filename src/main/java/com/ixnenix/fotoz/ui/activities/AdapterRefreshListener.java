package com.ixnenix.fotoz.ui.activities;

import com.ixnenix.fotoz.callbacks.RenameListener;

class AdapterRefreshListener implements RenameListener {

    final MediaActivity activity;

    AdapterRefreshListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRenamed() {
        // Refreshes the whole adapter and the title on every rename.
        activity.pagerAdapter.notifyDataSetChanged();
        activity.refreshPhotoState(activity.currentPhoto);
    }

}
