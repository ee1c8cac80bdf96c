package com.ixnenix.fotoz.ui.activities;

import com.ixnenix.fotoz.callbacks.MediaTypeListener;
import com.ixnenix.fotoz.util.AppUtils;

class MediaActionListener implements MediaTypeListener {

    final MediaActivity activity;

    MediaActionListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideo() {
        // Showing the panel only displays a notice.
        AppUtils.showToast(activity, 2, "Not available for videos");
    }

    @Override
    public void onImage() {
        // Set before rotateFragment turns the page.
        activity.photoDeleted = true;
        activity.rotateFragment();
    }

}
