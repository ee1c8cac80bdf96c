package com.ixnenix.fotoz.ui.fragments.dialogs;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;

/**
 * Saves the tapped image as the cover for the album named in the fragment arguments, then closes
 * the picker.
 */
class AlbumCoverClickListener implements ItemClickListener {

    final AlbumCoverPickerFragment owner;

    AlbumCoverClickListener(AlbumCoverPickerFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onItemClick(View v, int pos) {
        if (v.getId() == R.id.photos_cover) {
            MediaItem item = owner.adapter.getItem(pos);
            MediaDbHelper helper = new MediaDbHelper(owner.getContext());
            // listener is the static ContentControls set by newInstance, and it must still be set
            // here.
            Runnable reload = AlbumCoverPickerFragment.listener::refresh;
            // Database work runs on AsyncTask's background executor, not on the UI thread. The
            // helper is closed by the task that uses it, not while it runs.
            AsyncTask.execute(() -> {
                // With an empty name or path nothing is written, but the picker still
                // dismisses.
                if (!TextUtils.isEmpty(owner.albumName) && !TextUtils.isEmpty(owner.albumPath)) {
                    item.setDisplayName(owner.albumName);
                    item.setComment(owner.albumPath);
                    // Updates the existing record for this album path; otherwise inserts a new
                    // one.
                    if (helper.existsItem(item.getComment(), 6, "AlbumPath")) {
                        helper.updateMediaRecord(item.getGuid(), 6, item.getComment(), false, 6);
                    } else {
                        item.setHeight(5);
                        helper.insertItem(item);
                    }
                }
                helper.close();
                // The albums reload on the main thread once the cover is written.
                new Handler(Looper.getMainLooper()).post(reload);
            });
            owner.dismiss();
        }
    }

    @Override
    public void onItemLongClick(View view, int adapterPosition) {

    }
}
