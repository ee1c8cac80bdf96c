/*
 * Text callback for the new-folder dialog: it tries to create a folder with the entered name under
 * the stored last folder path, and reloads the listing only when creation succeeds.
 */
package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.TextListener;
import com.ixnenix.fotoz.util.MediaActions;
import com.ixnenix.fotoz.util.SettingsStore;

class CreateFolderListener implements TextListener {

    final FolderFragment fragment;

    CreateFolderListener(FolderFragment fragment){
        this.fragment = fragment;

    }
    @Override
    public void onTextChanged(String text) {
        boolean created = MediaActions.createAlbumFolder(fragment.getContext(), text, SettingsStore.getLastFolderPath());
        if (created) {
            fragment.restartLoader();
        }
    }
}
