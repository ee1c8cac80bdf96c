/*
 * Adds the system window insets to the existing padding of the app bar (left, top, right) and the
 * nav menu (left, right, bottom), so that neither sits under the system bars, then consumes the
 * insets.
 */
package com.ixnenix.fotoz.ui.activities;

import android.view.View;
import android.view.WindowInsets;

class InsetsListener implements View.OnApplyWindowInsetsListener {

    final MediaActivity activity;

    InsetsListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        activity.appBarLayout.setPadding(
                activity.appBarLayout.getPaddingStart() + insets.getSystemWindowInsetLeft(),
                activity.appBarLayout.getPaddingTop() + insets.getSystemWindowInsetTop(),
                activity.appBarLayout.getPaddingEnd() + insets.getSystemWindowInsetRight(),
                activity.appBarLayout.getPaddingBottom()
        );
        activity.navMenu.setPadding(
                activity.navMenu.getPaddingStart() + insets.getSystemWindowInsetLeft(),
                activity.navMenu.getPaddingTop(),
                activity.navMenu.getPaddingEnd() + insets.getSystemWindowInsetRight(),
                activity.navMenu.getPaddingBottom() + insets.getSystemWindowInsetBottom());
        // Padding is added to the current padding, so a second pass would count the insets twice:
        // a top padding of 8 with an inset of 24 becomes 32, then 56. Removing the listener keeps
        // it to a single pass.
        activity.photoBg.setOnApplyWindowInsetsListener(null);
        return insets.consumeSystemWindowInsets();
    }

}
