package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.OnEndListener;

/**
 * Keeps its FolderFragment, but end() has no effect.
 */
class FolderEndListenerOne implements OnEndListener {

    final FolderFragment folderFragment;

    FolderEndListenerOne(FolderFragment parent) {
        folderFragment = parent;
    }

    @Override
    public void end() {
    }
}
