package com.ixnenix.fotoz.ui.activities;

class HideControlsRunnable implements Runnable {

    final VideoActivity activity;

    HideControlsRunnable(VideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Each run replaces all earlier visibility flags on the decor view.
     */
    @Override
    public void run() {
        // immersive fullscreen flags, as for the photo viewer
        activity.getWindow().getDecorView().setSystemUiVisibility(7942);
    }

}
