/*
 * Turns a successful Drive file creation from DriveFileWriter.createTextFile into a success report
 * on the caller's ResultCallback, dropping the created DriveFile and passing null instead.
 */
package com.ixnenix.fotoz.util;

import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ixnenix.fotoz.callbacks.ResultCallback;

class CompletionListener implements OnSuccessListener<DriveFile> {
    final DriveFileWriter manager;
    final ResultCallback callback;

    CompletionListener(DriveFileWriter manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(DriveFile result) {
        callback.onSuccess(null);
    }
}
