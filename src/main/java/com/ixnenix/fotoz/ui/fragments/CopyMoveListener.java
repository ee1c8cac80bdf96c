/*
 * Menu callback for one file row in the folder list: a copy or move choice puts only the clicked
 * item into the shared media cache, then asks the folder fragment to show its copy/move bar in
 * mode 0.
 */
package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.PhotoMenuCallback;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.state.MediaItemCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Only onCopyOrMove acts here. Swipe off and slideshow are ignored.
 */
class CopyMoveListener implements PhotoMenuCallback {

    final FolderItemClickListener holder;

    CopyMoveListener(FolderItemClickListener holder){
        this.holder = holder;
    }
    @Override
    public void onSwipeOff() {

    }

    @Override
    public void onCopyOrMove(boolean move) {
        List<MediaItem> selected = new ArrayList<>();
        selected.add(holder.fragment.clickedItem);
        MediaItemCache.replaceItems(selected);
        holder.fragment.onCopyMoveRequested(move,0);
    }

    @Override
    public void onSlideshow() {

    }
}
