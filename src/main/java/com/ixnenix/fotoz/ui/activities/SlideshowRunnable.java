package com.ixnenix.fotoz.ui.activities;

class SlideshowRunnable implements Runnable {

    final MediaActivity activity;

    SlideshowRunnable(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reschedules itself until the index reaches the list size, then clears the running flag.
        if (activity.currentPosition < activity.mediaItems.size()) {
            // The post-increment shows the current index and then advances it for the next run.
            activity.pager.setCurrentItem(activity.currentPosition++, true);
            activity.handler.postDelayed(activity.slideshowRunnable, activity.slideshowInterval);
        } else
            activity.slideshowRunning = false;
    }

}
