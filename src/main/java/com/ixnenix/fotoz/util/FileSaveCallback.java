/*
 * Second step of a save. It waits until the titled file exists, then writes the local file under
 * that title. An error in the earlier step goes straight to the caller's callback.
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;

import com.ixnenix.fotoz.callbacks.ResultCallback;

import java.io.File;

/**
 * Once the titled file exists, writes the local file into it.
 */
class FileSaveCallback implements ResultCallback<Void> {
    final DriveFileWriter manager;
    final File file;
    final String fileName;
    final ResultCallback callback;

    FileSaveCallback(DriveFileWriter manager, File file, String fileName, ResultCallback callback) {
        this.manager = manager;
        this.file = file;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void result) {
        // The same callback is passed on, so the caller hears only how the write ended.
        manager.writeFileToDrive(file, fileName, callback);
    }

    @Override
    public void onError(@NonNull Exception e) {
        callback.onError(e);
    }
}
