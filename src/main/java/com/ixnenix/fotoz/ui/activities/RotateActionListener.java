package com.ixnenix.fotoz.ui.activities;

import com.ixnenix.fotoz.callbacks.MediaTypeListener;
import com.ixnenix.fotoz.util.AppUtils;

class RotateActionListener implements MediaTypeListener {

    final MediaActivity activity;

    RotateActionListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideo() {
        // A video is not rotated: only a notice is shown.
        AppUtils.showToast(activity, 2, "Not available for videos");
    }

    @Override
    public void onImage() {
        // Set before rotateFragment turns the page.
        activity.photoDeleted = true;
        activity.rotateFragment();
    }

}
