/*
 * Continues a write once the title lookup reports a DriveId: it opens that Drive file write-only,
 * chains UploadContentsContinuation to upload the stored local file, and attaches success and
 * failure listeners to the combined task. A lookup error, including the not-found case from
 * MetadataMatchListener, goes straight to the caller's callback, so this path does not create a
 * missing file.
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;

import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.tasks.Task;
import com.ixnenix.fotoz.callbacks.ResultCallback;

import java.io.File;

class CreateFileCallback implements ResultCallback<DriveId> {
    final DriveFileWriter manager;
    final File file;
    final ResultCallback callback;

    CreateFileCallback(DriveFileWriter manager, File file, ResultCallback callback) {
        this.manager = manager;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void onSuccess(DriveId driveId) {
        DriveFile driveFile = driveId.asDriveFile();

        // The continuation runs even if openFile fails; its getResult call then throws, so the
        // combined task fails and reaches DriveTaskFailureListener.
        Task twoTasks = manager.drive
                .openFile(driveFile, DriveFile.MODE_WRITE_ONLY)
                .continueWithTask(new UploadContentsContinuation(this));

        twoTasks.addOnSuccessListener(new DriveTaskSuccessListener(this));
        twoTasks.addOnFailureListener(new DriveTaskFailureListener(this));
    }

    @Override
    public void onError(@NonNull Exception e) {
        callback.onError(e);
    }
}
