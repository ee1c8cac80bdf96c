package com.ixnenix.fotoz.ui.activities;

import com.ixnenix.fotoz.callbacks.VisibilityListener;
import com.ixnenix.fotoz.util.AppUtils;

class MediaActionListener implements VisibilityListener {

    final MediaActivity activity;

    MediaActionListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        // Showing the panel only displays a notice.
        AppUtils.showToast(activity, 2, "Not available for videos");
    }

    @Override
    public void onHide() {
        // Set before rotateFragment turns the page.
        activity.photoDeleted = true;
        activity.rotateFragment();
    }

}
