/*
 * Keeps a FolderFragment reference and implements OnEndListener with an empty end(), so completion
 * here leads to nothing further.
 */
package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.OnEndListener;

class SelectionClearedEndListener implements OnEndListener {

    final FolderFragment folderFragment;

    SelectionClearedEndListener(FolderFragment parent) {
        folderFragment = parent;
    }

    @Override
    public void end() {
    }
}
