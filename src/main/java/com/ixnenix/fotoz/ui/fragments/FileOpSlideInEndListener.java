/*
 * Holds a FolderFragment reference and implements OnEndListener with an empty end(), so the end
 * signal it receives triggers no action.
 */
package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.OnEndListener;

class FileOpSlideInEndListener implements OnEndListener {

    final FolderFragment folderFragment;

    FileOpSlideInEndListener(FolderFragment parent) {
        folderFragment = parent;
    }

    @Override
    public void end() {
    }
}
