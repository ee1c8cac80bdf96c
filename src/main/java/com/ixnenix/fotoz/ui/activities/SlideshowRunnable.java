package com.ixnenix.fotoz.ui.activities;

class SlideshowRunnable implements Runnable {

    final MediaActivity activity;

    SlideshowRunnable(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reschedules itself until the last page is shown, then clears the running flag.
        if (activity.currentPosition + 1 < activity.photoList.size()) {
            // onPageSelected sets currentPosition to the page shown, so the next run moves on from it.
            activity.pager.setCurrentItem(activity.currentPosition + 1, true);
            activity.handler.postDelayed(activity.slideshowRunnable, activity.slideshowInterval);
        } else
            activity.slideshowRunning = false;
    }

}
