package com.ixnenix.fotoz.util;

import android.view.Menu;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.callbacks.MediaTypeListener;

/**
 * Shows or hides the "use as" menu item depending on which callback fires.
 */
final class PhotoMenuVisibility implements MediaTypeListener { // hide use_as menu item for gif
    final MediaItem needle;
    final Menu needle2;

    PhotoMenuVisibility(MediaItem photo, Menu menu) {
        this.needle = photo;
        this.needle2 = menu;
    }

    @Override
    public void onVideo() {
        this.needle2.findItem(R.id.photo_use_as).setVisible(false);
    }

    @Override
    public void onImage() {
        // endsWith is case-sensitive, so a guid ending in "GIF" keeps the item visible.
        this.needle2.findItem(R.id.photo_use_as).setVisible(!this.needle.getGuid().endsWith("gif"));
    }
}
