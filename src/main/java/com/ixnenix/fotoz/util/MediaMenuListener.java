/*
 * Runs the contextual action bar shown while individual media items are selected. onCabCreated
 * sets which actions appear based on lockedMode, onCabItemClicked runs the chosen action against
 * the shared selection list, and onCabFinished reloads the adapter when the bar closes. Each
 * action refuses an empty selection with a "No media selected" toast. Exclude reports back through
 * ExcludeResultCallback, which reads this object's adapter and context fields. Copy, move and
 * add-tags pass the selection through MediaItemCache to a listener.
 */
package com.ixnenix.fotoz.util;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialcab.MaterialCab;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.data.tasks.ExcludeMediaTask;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.callbacks.ContentControls;
import com.ixnenix.fotoz.callbacks.CopyMoveRequestListener;
import com.ixnenix.fotoz.callbacks.AddTagsListener;
import com.ixnenix.fotoz.model.MediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Contextual action bar for selected media. The flag lockedMode switches the menu between the
 * remove_vault action and the exclude/fav/copy/move group.
 */
final class MediaMenuListener implements MaterialCab.Callback {
    final boolean lockedMode;
    /**
     * Held by reference and cast element by element to MediaItem, so it must hold only MediaItem
     * instances.
     */
    final List selectedList;
    final Context context;
    final ContentControls adapter;
    final CopyMoveRequestListener progressListener;
    /**
     * Only onAddTags is called on it, and only after the selection has been placed in
     * MediaItemCache.
     */
    final AddTagsListener refreshListener;

    MediaMenuListener(boolean lockedMode, List list, Context context, ContentControls playerControls, CopyMoveRequestListener progressListener, AddTagsListener refreshListener) {
        this.lockedMode = lockedMode;
        this.selectedList = list;
        this.context = context;
        this.adapter = playerControls;
        this.progressListener = progressListener;
        this.refreshListener = refreshListener;
    }

    @Override
    public boolean onCabItemClicked(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.exclude_photos:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.context, 2, "No media selected");
                    break;
                } else {
                    // Unlike the album menu, the selected items are excluded directly, with no
                    // expansion into children. The list goes in through the constructor and
                    // execute gets an empty array.
                    new ExcludeMediaTask(this.context, this.selectedList, new ExcludeResultCallback(this)).execute(new MediaItem[0]);
                }
                break;
            case R.id.photo_delete:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.context, 2, "No media selected");
                    break;
                } else {
                    MediaActions.confirmDelete(this.context.getString(R.string.delete_msg), this.context, this.selectedList, true);
                }
                break;
            case R.id.photos_add_tags:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.context, 2, "No media selected");
                } else {
                    // The cache is filled first because onAddTags receives no list of its own.
                    MediaItemCache.replaceItems(this.selectedList);
                    this.refreshListener.onAddTags();
                }
                break;
            case R.id.photos_copy:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.context, 2, "No media selected");
                } else {
                    MediaItemCache.replaceItems(this.selectedList);
                    // false marks a copy; photos_move makes the same call with true.
                    this.progressListener.onCopyMoveRequested(false, 0);
                }
                break;
            case R.id.photos_encrypt:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.context, 2, "No media selected");
                    break;
                } else {
                    // A copy of the selection is handed over, so later changes to selectedList do
                    // not alter what the operation receives. Encrypt passes true and false as the
                    // second and fourth arguments, and remove_vault passes them swapped.
                    ArrayList encryptList = new ArrayList(this.selectedList);
                    AppUtils.startEncryptOperation(this.context, true, encryptList, false, true);
                }
                break;
            case R.id.photos_fav:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.context, 2, "No media selected");
                } else {
                    // A fresh helper is opened for each click, and each selected item gets one
                    // insertItem call; three selected items mean three inserts.
                    MediaDbHelper dbHelper = new MediaDbHelper(this.context);
                    try {
                        boolean res = false;
                        Iterator it = this.selectedList.iterator();
                        while (it.hasNext()) {
                            dbHelper.insertItem(((MediaItem) it.next()));
                            res = true;
                        }
                        // On success the selection is cleared before the list is refreshed, the
                        // reverse of the order used by the exclude callback.
                        if (res) {
                            AppUtils.showToast(this.context, 0, "Fav added successfully");
                            this.adapter.clear();
                            this.adapter.refresh();
                            break;
                        } else {
                            AppUtils.showToast(this.context, 2, "Failed to add fav");
                            this.adapter.clear();
                        }
                    } finally {
                        // The finally block also runs on the break after success and when
                        // insertItem throws, so the helper is closed on every path.
                        dbHelper.close();
                    }
                }
                break;
            case R.id.photos_move:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.context, 2, "No media selected");
                } else {
                    MediaItemCache.replaceItems(this.selectedList);
                    this.progressListener.onCopyMoveRequested(true, 0);
                }
                break;
            case R.id.photos_share:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.context, 2, "No media selected");
                } else {
                    // Items are shared exactly as selected, without the starred-children expansion
                    // used in the album menu.
                    MediaActions.shareMedia(this.context, this.selectedList);
                }
                break;
            case R.id.remove_vault:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.context, 2, "No media selected");
                } else {
                    ArrayList removeList = new ArrayList(this.selectedList);
                    AppUtils.startEncryptOperation(this.context, false, removeList, true, true);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onCabFinished(MaterialCab cab) {
        if (this.adapter != null) {
            this.adapter.reload();
        }
        return true;
    }

    @Override
    public boolean onCabCreated(MaterialCab cab, Menu menu) {
        // Encrypt and add-tags are always hidden. remove_vault shows only when lockedMode is true, and
        // exclude, fav, copy and move only when it is false. Delete and share keep the menu's
        // default.
        menu.findItem(R.id.remove_vault).setVisible(this.lockedMode);
        menu.findItem(R.id.photos_encrypt).setVisible(false);
        menu.findItem(R.id.exclude_photos).setVisible(!this.lockedMode);
        menu.findItem(R.id.photos_add_tags).setVisible(false);
        menu.findItem(R.id.photos_fav).setVisible(!this.lockedMode);
        menu.findItem(R.id.photos_copy).setVisible(!this.lockedMode);
        menu.findItem(R.id.photos_move).setVisible(!this.lockedMode);
        return true;
    }
}
