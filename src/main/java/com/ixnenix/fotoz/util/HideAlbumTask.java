/*
 * Hides each selected album by creating an empty .nomedia file in the directory given by that
 * album's getComment() value. It then updates the list and shows one toast for the whole batch.
 * The work runs when execute is called through ActionCallback, using the albums, context and
 * adapter given to the constructor.
 */
package com.ixnenix.fotoz.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.callbacks.ContentControls;
import com.ixnenix.fotoz.callbacks.ActionCallback;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

final class HideAlbumTask implements ActionCallback {
    final List albums;
    final Context context;
    final ContentControls adapter;

    HideAlbumTask(List list, Context context, ContentControls playerControls) {
        this.albums = list;
        this.context = context;
        this.adapter = playerControls;
    }

    @Override
    public void execute() {
        // res turns true once any album gets a new .nomedia file. An album that already has one
        // (createNewFile returns false) or whose file throws leaves res as it was.
        boolean res = false;
        // A null or empty list returns at once, with no toast and the selection left untouched.
        if (this.albums != null && this.albums.size() > 0) {
            Iterator it = this.albums.iterator();
            while (it.hasNext()) {
                MediaItem album = (MediaItem) it.next();
                File noMedia = new File(album.getComment(), ".nomedia");
                try {
                    // createNewFile creates the file only when it is absent, so an album that
                    // already holds .nomedia counts as no change. Each new file is passed to the
                    // media scanner with a completion callback that does nothing.
                    if (noMedia.createNewFile()) {
                        res = true;
                        MediaScannerConnection.scanFile(context, new String[]{noMedia.getAbsolutePath()}, null, (path, uri) -> {});
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return;
        }
        // One new file is enough for success. For example, with three albums where two already
        // hold .nomedia and one gets a new file, the success toast shows.
        if (res) {
            this.adapter.refresh();
            this.adapter.clear();
            AppUtils.showToast(this.context, 0, "Album hide successfully");
            return;
        }
        this.adapter.clear();
        AppUtils.showToast(this.context, 1, "Album failed to hide");
    }
}
