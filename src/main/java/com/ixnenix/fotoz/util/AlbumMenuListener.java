/*
 * Runs the contextual action bar shown while albums are selected in the main activity.
 * onCabCreated decides which album actions are visible, onCabItemClicked runs the chosen one
 * against the shared selection list, and onCabFinished reloads the adapter when the bar closes.
 * Every action first refuses an empty selection with a "No media selected" toast. Copy and move
 * hand the selection over through MediaItemCache, while exclude and share expand albums into their
 * children. Exclude reports back through AlbumExcludeResultCallback, which reads this object's
 * adapter and activity fields directly.
 */
package com.ixnenix.fotoz.util;

import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialcab.MaterialCab;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.data.tasks.ExcludeMediaTask;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.callbacks.AlbumLockListener;
import com.ixnenix.fotoz.callbacks.ContentControls;
import com.ixnenix.fotoz.callbacks.CopyMoveRequestListener;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

final class AlbumMenuListener implements MaterialCab.Callback {
    final boolean lockedMode;
    /**
     * Held by reference, not copied, and cast element by element to MediaItem in the exclude and
     * share cases, so it must hold only MediaItem instances.
     */
    final List selectedList;
    /**
     * The fields are package-private; AlbumExcludeResultCallback reads activity and adapter
     * straight from this object.
     */
    final MainActivity activity;
    final ContentControls adapter;
    final CopyMoveRequestListener progressListener;
    final AlbumLockListener toggleListener;

    AlbumMenuListener(boolean lockedMode, List list, MainActivity mainActivity, ContentControls playerControls, CopyMoveRequestListener progressListener, AlbumLockListener toggleListener) {
        this.lockedMode = lockedMode;
        this.selectedList = list;
        this.activity = mainActivity;
        this.adapter = playerControls;
        this.progressListener = progressListener;
        this.toggleListener = toggleListener;
    }

    @Override
    public boolean onCabItemClicked(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.album_copy:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.activity, 2, "No media selected");
                } else {
                    // The selection goes into MediaItemCache before the listener fires, because
                    // onCopyMoveRequested receives only the move flag (false here, true for
                    // album_move) and 0, never the items themselves.
                    MediaItemCache.replaceItems(this.selectedList);
                    this.progressListener.onCopyMoveRequested(false, 0);
                }
                break;
            case R.id.album_delete:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.activity, 2, "No media selected");
                } else {
                    MediaActions.confirmDelete(this.activity.getString(R.string.delete_msg), this.activity, this.selectedList, true);
                }
                break;
            case R.id.album_exclude:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.activity, 2, "No media selected");
                } else {
                    // Albums are not excluded as entries; their children are gathered into one
                    // flat list. For example, two albums with 3 and 5 children give 8 items.
                    List excludeList = new ArrayList();
                    for (MediaItem album : (List<MediaItem>) this.selectedList) {
                        excludeList.addAll(album.getChildren());
                    }
                    // If every selected album has no children, no task starts, no toast shows and
                    // the selection stays as it is.
                    if (excludeList.size() > 0) {
                        // The items reach the task through its constructor and execute gets an
                        // empty array; the callback holds this listener so it can reach the
                        // adapter and activity once the task reports.
                        new ExcludeMediaTask(this.activity, excludeList, new AlbumExcludeResultCallback(this)).execute(new MediaItem[0]);
                    }
                }
                break;
            case R.id.album_hide:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.activity, 2, "No media selected");
                } else {
                    MediaActions.showHideAlbumDialog(this.activity, this.selectedList, this.adapter);
                }
                break;
            case R.id.album_lock:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.activity, 2, "No media selected");
                } else {
                    // Lock and unlock only signal the lock listener, then clear the
                    // selection.
                    toggleListener.onLockAlbums(true);
                    this.adapter.clear();
                }
                break;
            case R.id.album_move:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.activity, 2, "No media selected");
                } else {
                    MediaItemCache.replaceItems(this.selectedList);
                    this.progressListener.onCopyMoveRequested(true, 0);
                }
                break;
            case R.id.album_share:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.activity, 2, "No media selected");
                } else {
                    List shareList = new ArrayList();
                    // Starred entries contribute their children and other entries are shared as
                    // they are. For example, a starred album with 4 children plus one unstarred
                    // item gives 5 entries.
                    for (MediaItem selected : (List<MediaItem>) this.selectedList) {
                        if (selected.isStarred()) {
                            shareList.addAll(selected.getChildren());
                        } else {
                            shareList.add(selected);
                        }
                    }
                    // When the expanded list ends up empty, such as only starred albums without
                    // children, nothing is shared and no toast shows.
                    if (shareList.size() > 0) {
                        MediaActions.shareMedia(this.activity, shareList);
                    }
                }
                break;
            case R.id.album_unlock:
                if (this.selectedList.size() <= 0) {
                    AppUtils.showToast(this.activity, 2, "No media selected");
                } else {
                    toggleListener.onUnlockAlbums(true);
                    this.adapter.clear();
                }
                break;
        }
        // True is returned for every id, including ids no case matches, so MaterialCab treats each
        // click as handled.
        return true;
    }

    @Override
    public boolean onCabFinished(MaterialCab cab) {
        // adapter may be null. reload() reloads the list once the action mode ends.
        if (this.adapter != null) {
            this.adapter.reload();
        }
        return true;
    }

    @Override
    public boolean onCabCreated(MaterialCab cab, Menu menu) {
        // Every album action listed here is hidden, except exclude, which shows only when lockedMode
        // is false. Copy, delete, hide, move and share keep the menu's default.
        menu.findItem(R.id.album_rename).setVisible(false);
        menu.findItem(R.id.album_details).setVisible(false);
        menu.findItem(R.id.album_changeCover).setVisible(false);
        menu.findItem(R.id.album_slideshow).setVisible(false);
        menu.findItem(R.id.album_unlock).setVisible(false);
        menu.findItem(R.id.album_lock).setVisible(false);
        menu.findItem(R.id.album_exclude).setVisible(!this.lockedMode);
        menu.findItem(R.id.album_pin_top).setVisible(false);
        menu.findItem(R.id.album_unpin_top).setVisible(false);
        return true;
    }
}
