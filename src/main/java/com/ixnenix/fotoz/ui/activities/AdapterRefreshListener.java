package com.ixnenix.fotoz.ui.activities;

import com.ixnenix.fotoz.callbacks.DismissListener;

class AdapterRefreshListener implements DismissListener {

    final MediaActivity activity;

    AdapterRefreshListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Refreshes the whole adapter and the title on every dismiss, whatever changed.
        activity.pagerAdapter.notifyDataSetChanged();
        activity.refreshPhotoState(activity.currentPhoto);
    }

}
