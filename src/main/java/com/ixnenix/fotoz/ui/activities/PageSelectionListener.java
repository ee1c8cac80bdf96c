package com.ixnenix.fotoz.ui.activities;

import android.support.v4.view.ViewPager;

class PageSelectionListener implements ViewPager.OnPageChangeListener {

    final MediaActivity activity;

    PageSelectionListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPosition in step with swipes, so a running slideshow continues from the
        // page chosen by hand.
        activity.currentPosition = position;
        // The rotation cycle belongs to the photo shown, so it starts again on another page.
        activity.rotationStep = 0;
        // The position comes from the pager and must stay within photoList.
        activity.currentPhoto = activity.photoList.get(activity.currentPosition);

        activity.refreshPhotoState(activity.currentPhoto);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

}
