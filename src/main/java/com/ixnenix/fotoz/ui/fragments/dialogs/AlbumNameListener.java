/*
 * Receives the album name typed in the dialog opened for the Add album row and asks MediaActions
 * to create that folder. Only when creation reports success does it start the copy or move of the
 * picker's cachedAlbums into DCIM/<name>/ and close the sheet; otherwise the sheet stays open.
 */
package com.ixnenix.fotoz.ui.fragments.dialogs;

import android.os.Environment;

import com.ixnenix.fotoz.callbacks.TextListener;
import com.ixnenix.fotoz.state.AppFlags;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.MediaActions;

class AlbumNameListener implements TextListener {

    final AlbumPickerClickListener picker;
    final String defaultPath;

    AlbumNameListener(AlbumPickerClickListener picker, String defaultPath) {
        this.picker = picker;
        this.defaultPath = defaultPath;
    }

    @Override
    public void onTextChanged(String newName) {
        // picker.picker is the AlbumPickerFragment behind the click listener. For the name Trips
        // the target becomes the DCIM directory's absolute path followed by /Trips/.
        boolean newAlbum = MediaActions.createAlbumFolder(picker.picker.getContext(), newName, defaultPath);
        // pass this new album as a file operation target
        String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + newName + "/";
        if (newAlbum) {
            AppUtils.startFileOperation(picker.picker.getContext(), 0, AppFlags.isMove(),
                    newPath, picker.picker.cachedAlbums, true);
            picker.picker.dismiss();
        }
    }
}
