/*
 * Pads the video screen's top bar and player controller by the system window insets, adding them
 * to each view's current padding, then detaches itself from the root view and consumes the insets.
 */
package com.ixnenix.fotoz.ui.activities;

import android.view.View;
import android.view.WindowInsets;

class WindowInsetsListener implements View.OnApplyWindowInsetsListener {

    final VideoActivity activity;

    WindowInsetsListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // The top bar takes the top and side insets, and the player controller below takes the
        // sides and bottom.
        activity.topBar.setPadding(
                activity.topBar.getPaddingStart() + insets.getSystemWindowInsetLeft(),
                activity.topBar.getPaddingTop() + insets.getSystemWindowInsetTop(),
                activity.topBar.getPaddingEnd() + insets.getSystemWindowInsetRight(),
                activity.topBar.getPaddingBottom()
        );
        activity.videoController.setPadding(
                activity.videoController.getPaddingStart() + insets.getSystemWindowInsetLeft(),
                activity.videoController.getPaddingTop(),
                activity.videoController.getPaddingEnd() + insets.getSystemWindowInsetRight(),
                activity.videoController.getPaddingBottom() + insets.getSystemWindowInsetBottom());
        // The insets are added on top of the existing padding, so a second pass would add them
        // again: a top padding of 8 with a 24 inset becomes 32, then 56.
        activity.rootVideo.setOnApplyWindowInsetsListener(null);
        // Consumed insets are not passed on to child views.
        return insets.consumeSystemWindowInsets();
    }

}
