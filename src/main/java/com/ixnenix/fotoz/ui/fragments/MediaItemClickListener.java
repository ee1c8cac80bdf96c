/*
 * Routes taps and long presses on MediaFragment's list. In selection mode a tap only updates the
 * action mode: an empty selection ends it and reloads data, otherwise the title is refreshed.
 * Otherwise a cover tap opens the media viewer over the fragment's items, and a row tap opens a
 * new MediaFragment for the item's title. A header long press starts tag removal, and an item or
 * cover long press starts a multi-select action mode.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.data.tasks.TagRemovalTask;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.SettingsStore;

class MediaItemClickListener implements ItemClickListener {

    final MediaFragment mediaFragment;

    MediaItemClickListener(MediaFragment parent) {
        mediaFragment = parent;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Every tap in selection mode returns from this branch, so no viewer or new fragment opens
        // while selecting.
        if (mediaFragment.adapter.isSelectionMode()) {
            if (mediaFragment.isActionModeActive()) {
                // With nothing left selected, the action mode is closed and the list reloaded,
                // rather than showing an empty selection title.
                if (mediaFragment.adapter.getSelectedItems().size() == 0) {
                    mediaFragment.finishActionMode();
                    mediaFragment.reloadData();
                } else {
                    String string = mediaFragment.getSelectionTitle();
                    mediaFragment.setActionModeTitle(string);
                    return;
                }
            }
            return;
        }

        MediaItem item = mediaFragment.adapter.getItem(position);

        // Checked after getItem, so a detached fragment still looks up the item but does nothing
        // more.
        if (mediaFragment.getActivity() == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.photos_cover:
                AppUtils.filterMedia(mediaFragment.items);
                // Find the clicked item's position in the full media list
                for (int i = 0; i < mediaFragment.items.size(); i++) {
                    String temp = mediaFragment.items.get(i).getGuid();
                    // Empty guids are skipped. Matching uses contains, so the first item whose
                    // guid is a substring of the clicked guid wins. If none match, pendingPosition
                    // keeps its earlier value.
                    if (!TextUtils.isEmpty(item.getGuid()) && !TextUtils.isEmpty(temp)) {
                        if (item.getGuid().contains(temp)) {
                            mediaFragment.pendingPosition = i;
                            break;
                        }
                    }
                }

                // In view 0 or home mode, the adapter position is replaced by the matched index,
                // or by 0 when pendingPosition is -1. For example, a match at 5 opens the viewer
                // at 5. In other views, the adapter position is passed unchanged.
                if (SettingsStore.getPhotosView() == 0 || mediaFragment.homeMode) {
                    position = mediaFragment.pendingPosition != -1 ?
                            mediaFragment.pendingPosition : 0;
                }

                AppUtils.openMediaViewer(mediaFragment.getMainActivity(),
                        position, mediaFragment.items, false);
                break;
            case R.id.root_view:
                // The current photos view is saved in lastPhotosView and temp views before switching
                // to view 1. The tag's list then opens in the main container.
                int containerId = mediaFragment.getMainActivity().getContainerId();
                mediaFragment.lastPhotosView = SettingsStore.getPhotosView();
                SettingsStore.setTempViews(mediaFragment.lastPhotosView);
                SettingsStore.setPhotosView(1);
                mediaFragment.getMainActivity().replaceFragmentWithBackStack(containerId,
                        MediaFragment.newInstance(false, null, null,
                        1, item.getTitle(), 0, true,
                        mediaFragment.hiddenFlag));
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        switch (view.getId()) {
            // After the task starts, TagRemovalCallback shows a toast and restarts the fragment's
            // loader so the list reloads.
            case R.id.header_click:
                MediaItem item = mediaFragment.adapter.getItem(position);
                TagRemovalTask task = new TagRemovalTask(mediaFragment.getContext(),
                        item.getTitle(),
                        new TagRemovalCallback(this));
                task.execute();
                break;
            case R.id.item_click:
            // Both item and cover long presses set the multi-select menu before starting the
            // action mode, so the action mode uses that menu.
            case R.id.photos_cover:
                mediaFragment.setMenuId(R.menu.multi_menu);
                mediaFragment.startActionMode();
                break;
        }
    }
}
