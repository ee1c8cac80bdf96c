/*
 * Handles taps and long presses on folder-list rows for the folder fragment, reading and writing
 * its fields directly. In selection mode a tap only updates the action mode title, or ends action
 * mode when nothing stays selected. Otherwise the tapped entry becomes the fragment's clicked item
 * and current directory: alb_more opens a folder or file menu, and a row tap either opens the
 * media viewer for a file or stores a new folder path and reloads. A long press on the row starts
 * action mode with the album menu.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.MediaActions;
import com.ixnenix.fotoz.util.SettingsStore;

import java.io.File;
import java.lang.ref.WeakReference;

class FolderItemClickListener implements ItemClickListener {

    final FolderFragment fragment;

    FolderItemClickListener(FolderFragment fragment){
        this.fragment = fragment;

    }
    @Override
    public void onItemClick(View view, int pos) {
        if (fragment.adapter.isSelectionMode()) {
            if (fragment.isActionModeActive()) {
                // Once the last selected row is deselected, action mode ends and the adapter
                // redraws without a selection.
                if (fragment.adapter.getSelectedItems().size() == 0) {
                    fragment.finishActionMode();
                    fragment.reloadData();
                } else {
                    fragment.setActionModeTitle(fragment.getSelectionTitle());
                }
            }
        } else {
            fragment.clickedItem = fragment.adapter.getItem(pos);
            // The entry's guid is used as its file path.
            fragment.currentDir = new File(fragment.clickedItem.getGuid());
            switch (view.getId()) {
                case R.id.alb_more:
                    WeakReference<Context> wContext = new WeakReference<>(fragment.getContext());
                    Context context = wContext.get();
                    // A null context means the fragment is not attached, so no menu is shown.
                    if (context == null) return;
                    if (fragment.currentDir.isDirectory()) {
                        MediaActions.showAlbumMenu(fragment, context, view, fragment.clickedItem, fragment.getCallback(), null, true, fragment);
                        // Makes the next back press return false from onBackPressed instead of going up
                        // a directory.
                        fragment.skipBack = true;
                    } else {
                        // Files get the single-item media menu, whose copy or move choice goes
                        // through CopyMoveListener and whose rename result goes through
                        // MenuDismissListener.
                        MediaActions.showMediaMenu(true, wContext, view, fragment.clickedItem, new CopyMoveListener(this), fragment.getCallback(), new MenuDismissListener(this), false);
                    }
                    break;
                case R.id.item_click:
                    if (fragment.getMainActivity() == null || fragment.getActivity() == null)
                        return;
                    if (fragment.searchActive) {
                        fragment.getMainActivity().closeSearch();
                        fragment.searchActive = false;
                    }
                    // An unstarred entry is opened in the media viewer; a starred one is entered
                    // by storing its path and reloading.
                    if (!fragment.clickedItem.isStarred()) {
                        AppUtils.filterMedia(fragment.items);
                        // Finds the first listed entry whose guid is contained in the clicked
                        // guid; for example, a clicked "/a/b.jpg" matches a listed "/a/b.jpg" but
                        // would first match an earlier "/a/b".
                        for (int index = 0; index < fragment.items.size(); index++) {
                            String guid = fragment.items.get(index).getGuid();
                            if (!TextUtils
                                    .isEmpty(fragment.clickedItem.getGuid()) && !TextUtils.isEmpty(guid)) {
                                if (fragment.clickedItem.getGuid().contains(guid)) {
                                    fragment.matchIndex = index;
                                    break;
                                }
                            }
                        }
                        // Stores the file's folder so the next initData opens the folder holding
                        // it.
                        SettingsStore.setLastFolderPath(fragment.currentDir.getParent());
                        AppUtils.openMediaViewer(fragment.getActivity(), fragment.matchIndex, fragment.items, false);
                    } else {
                        // Row 0 only sets the scroll flag; other rows store the position and clear
                        // the flag, and onLoadFinished scrolls only when both are set.
                        if (pos == 0) {
                            fragment.scrollPending = true;
                        } else {
                            fragment.pendingScrollPos = pos;
                            fragment.scrollPending = false;
                        }
                        String path = Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath();
                        // Entering the storage's parent directory is handed to the activity's back
                        // handling instead of being loaded.
                        if (fragment.currentDir.getAbsolutePath().equalsIgnoreCase(path)) {
                            if (fragment.getMainActivity() != null)
                                fragment.getMainActivity().onBackPressed();
                        } else {
                            SettingsStore.setLastFolderPath(fragment.currentDir.getAbsolutePath());
                            fragment.reload();
                        }
                    }

                    break;
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Only a long press on the row itself starts action mode.
        if (view.getId() == R.id.item_click) {
            fragment.setMenuId(R.menu.album_menu);
            fragment.startActionMode();
        }
    }
}
