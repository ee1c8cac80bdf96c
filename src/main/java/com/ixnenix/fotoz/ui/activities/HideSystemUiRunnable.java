/*
 * When run, applies a fixed system UI visibility value to the decor view of the activity's window.
 */
package com.ixnenix.fotoz.ui.activities;

class HideSystemUiRunnable implements Runnable {

    final MediaActivity activity;

    HideSystemUiRunnable(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // immersive fullscreen flags
        activity.getWindow().getDecorView().setSystemUiVisibility(7942);
    }

}
