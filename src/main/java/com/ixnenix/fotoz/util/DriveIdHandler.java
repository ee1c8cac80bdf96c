/*
 * Restores a local file from Drive. onSuccess opens the file with the given id read-only, reads
 * all its bytes and decodes them from Base64 into the local file, then discards the opened
 * contents. The callback gets null on success or the first error.
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.tasks.Task;
import com.ixnenix.fotoz.callbacks.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Receives the looked-up file id and saves that file's Base64 text, decoded, into the local file.
 */
class DriveIdHandler implements ResultCallback<DriveId> {
    final DriveFileWriter manager;
    final File file;
    final ResultCallback callback;

    DriveIdHandler(DriveFileWriter manager, File file, ResultCallback callback) {
        this.manager = manager;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void onSuccess(DriveId driveId) {
        Task<Void> readTask = manager.drive
                .openFile(driveId.asDriveFile(), DriveFile.MODE_READ_ONLY)
                .continueWithTask(task -> {
                    DriveContents contents = task.getResult();
                    // The whole encoded text is held in memory, so the local file is written only
                    // after the full read.
                    byte[] encoded = ByteStreamReader.readFully(contents::getInputStream);
                    // try-with-resources closes the stream even when the write fails. That failure
                    // fails readTask and reaches callback.onError.
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(Base64.decode(encoded, Base64.DEFAULT));
                    }
                    return manager.drive.discardContents(contents);
                });
        readTask.addOnSuccessListener(result -> callback.onSuccess(null));
        readTask.addOnFailureListener(callback::onError);
    }

    @Override
    public void onError(@NonNull Exception e) {
        callback.onError(e);
    }
}
