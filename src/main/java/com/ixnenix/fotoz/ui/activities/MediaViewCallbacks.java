/*
 * Maps photo menu callbacks onto MediaActivity. Swipe-off toggles pager paging, and slideshow
 * hands off to the activity. Copy or move stores the current item and the move flag in shared
 * state before it opens the album picker.
 */
package com.ixnenix.fotoz.ui.activities;

import com.ixnenix.fotoz.callbacks.PhotoMenuCallback;
import com.ixnenix.fotoz.state.AppFlags;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.ui.fragments.dialogs.AlbumPickerFragment;

class MediaViewCallbacks implements PhotoMenuCallback {

    final MediaActivity activity;

    MediaViewCallbacks(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeOff() {
        // Each call flips the current setting, so two calls restore it.
        activity.pager.setPagingEnabled(!activity.pager.isPagingEnabled());
    }

    @Override
    public void onCopyOrMove(boolean state) {
        // The current item and move flag are stored before the album picker opens.
        MediaItemCache.setItem(activity.currentPhoto);
        // PageRefreshControls.refresh reads this flag and drops the page when it is set.
        AppFlags.setMove(state);
        AlbumPickerFragment.newInstance().show(activity.getSupportFragmentManager(), "album_chooser");
    }

    @Override
    public void onSlideshow() {
        activity.startSlideshow();
    }

}
