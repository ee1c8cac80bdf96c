/*
 * Sets whether the use_as action shows in a single item's menu, depending on which
 * MediaTypeListener callback fires. Videos always hide it, and images show it unless the guid ends
 * in gif.
 */
package com.ixnenix.fotoz.util;

import android.view.Menu;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.callbacks.MediaTypeListener;

final class PhotoMenuVisibility implements MediaTypeListener { // hide use_as menu item for gif
    final MediaItem photo;
    final Menu menu;

    PhotoMenuVisibility(MediaItem photo, Menu menu) {
        this.photo = photo;
        this.menu = menu;
    }

    @Override
    public void onVideo() {
        this.menu.findItem(R.id.photo_use_as).setVisible(false);
    }

    @Override
    public void onImage() {
        // endsWith is case-sensitive: a guid ending in "photo.gif" hides the item, but one ending
        // in "photo.GIF" leaves it shown.
        this.menu.findItem(R.id.photo_use_as).setVisible(!this.photo.getGuid().endsWith("gif"));
    }
}
