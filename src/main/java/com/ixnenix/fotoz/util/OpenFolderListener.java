/*
 * Second step of a title lookup: once the root folder arrives, it runs the child-title query in
 * that folder through DriveFileWriter.findFileInFolder, passing the same name and callback along.
 */
package com.ixnenix.fotoz.util;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ixnenix.fotoz.callbacks.ResultCallback;

class OpenFolderListener implements OnSuccessListener<DriveFolder> {
    final DriveFileWriter manager;
    final String fileName;
    final ResultCallback callback;

    OpenFolderListener(DriveFileWriter owner, String fileName, ResultCallback callback) {
        this.manager = owner;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onSuccess(DriveFolder folder) {
        DriveFileWriter.findFileInFolder(this.manager, folder, fileName, callback);
    }
}
