package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.PlaybackCallback;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.state.MediaItemCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Only onPlayStateChanged acts here. Play and pause are ignored.
 */
class CopyMoveListener implements PlaybackCallback {

    final FolderItemClickListener holder;

    CopyMoveListener(FolderItemClickListener holder){
        this.holder = holder;
    }
    @Override
    public void onPlay() {

    }

    @Override
    public void onPlayStateChanged(boolean isReady) {
        // The cache is replaced with just the clicked item and mode 0 is passed on, so the next
        // file operation covers that single item.
        List<MediaItem> selected = new ArrayList<>();
        selected.add(holder.fragment.clickedItem);
        MediaItemCache.replaceItems(selected);
        holder.fragment.onProgress(isReady,0);
    }

    @Override
    public void onPause() {

    }
}
