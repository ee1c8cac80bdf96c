/*
 * Handles clicks and long clicks on album rows for an AlbumFragment, reading and writing the
 * fragment's package-level fields directly. In selection mode a click only updates action mode: it
 * ends action mode when nothing remains selected, and otherwise retitles it with the count.
 * Outside selection mode it records the clicked album and, depending on which child view was hit,
 * opens the album, routes through the lock screen, or shows the album menu. A long click on the
 * row or cover starts action mode with the album menu.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.util.MediaActions;
import com.ixnenix.fotoz.util.SettingsStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class AlbumItemListener implements ItemClickListener {

    /**
     * Fragment whose fields this listener reads and writes; it is held as a strong reference.
     */
    final AlbumFragment fragment;

    AlbumItemListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (fragment.adapter.isSelectionMode()) {
            if (fragment.isActionModeActive()){
                // Zero selected items ends action mode and clears the selection through
                // reloadData; otherwise the title shows the count, for example "2 selected".
                if (fragment.adapter.getSelectedItems().size() == 0){
                    fragment.finishActionMode();
                    fragment.reloadData();
                }else {
                    fragment.setActionModeTitle(fragment.getSelectionLabel());
                }
            }
        } else {
            // selectedAlbum is set before branching so that onActivityResult and the album menu
            // act on this row. The comment value serves as the album's path entry: it is checked
            // by hasPathEntry and passed to MediaFragment.
            fragment.selectedAlbum = fragment.adapter.getItem(pos);
            String mediaEntry = fragment.selectedAlbum.getComment();
            switch (view.getId()) {
                case R.id.item_click:
                case R.id.photos_cover:
                    // Nothing opens while the fragment is detached from its activities.
                    if (fragment.getMainActivity() == null || fragment.getActivity() == null){
                        return;
                    }
                    // View.findViewById also matches the view itself, so a click on the cover
                    // yields that same view.
                    fragment.coverImage = view.findViewById(R.id.photos_cover);
                    // When hasPathEntry holds, the name and path are stored, pendingAction is set
                    // to 0 and the lock screen starts; the album opens later in
                    // AlbumFragment.onActivityResult.
                    if (MediaActions.hasPathEntry(fragment.getContext(), mediaEntry, 4)){
                        SettingsStore.setAlbumNames(fragment.selectedAlbum.getDisplayName(), mediaEntry);
                        fragment.pendingAction = 0;
                        fragment.startLockActivity();
                    }else {
                        int containerId = fragment.getMainActivity().getContainerId();
                        List<Pair<View, String>> pairs = new ArrayList<>();
                        SettingsStore.setHeaderClick(true);
                        // A shared-element transition is used only when the cover has a transition
                        // name; otherwise the fragment is replaced on the back stack.
                        if (fragment.coverImage.getTransitionName() != null) {
                            pairs.add(new Pair<View, String>(fragment.coverImage, fragment.coverImage.getTransitionName()));
                            fragment.getMainActivity().transitionFragments(fragment.getMainActivity(), containerId, fragment, MediaFragment.newInstance(false, mediaEntry,
                                    fragment.selectedAlbum.getDisplayName(), SettingsStore.getPhotosView(), null, 0, true, fragment.selectedAlbum.isHidden()), pairs);
                        } else {
                            fragment.getMainActivity().replaceFragmentWithBackStack(containerId, MediaFragment.newInstance(false, mediaEntry,
                                    fragment.selectedAlbum.getDisplayName(), SettingsStore.getPhotosView(), null, 0, true, fragment.selectedAlbum.isHidden()));
                        }
                    }

                    break;

                case R.id.alb_more:
                    // Lock and unlock chosen from this menu act on selectedAlbum only, not on any
                    // selection.
                    fragment.applyToSelection = false;
                    WeakReference<Context> contextWeakReference = new WeakReference<>(fragment.getContext());
                    Context mContext = contextWeakReference.get();
                    // The menu is shown only while the fragment still has a context.
                    if (mContext != null){
                        MediaActions.showAlbumMenu(fragment, mContext, view, fragment.selectedAlbum, fragment.getCallback(),
                                fragment, false, fragment);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int pos) {
        // Only the row and the cover start selection; applyToSelection is set so that lock and
        // unlock act on the selected items, and setMenuId runs before startActionMode so the
        // action bar uses album_menu.
        switch (view.getId()) {
            case R.id.item_click:
            case R.id.photos_cover:
                fragment.applyToSelection = true;
                fragment.setMenuId(R.menu.album_menu);
                fragment.startActionMode();
                break;
            default:
                break;
        }
    }
}
