/*
 * Slide-out end callback used by cancelFileOps; its end handler does nothing.
 */
package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.OnEndListener;

class FileOpEndListener implements OnEndListener {

    final FolderFragment fragment;

    FileOpEndListener(FolderFragment fragment){
        this.fragment = fragment;

    }
    @Override
    public void end() {

    }
}
