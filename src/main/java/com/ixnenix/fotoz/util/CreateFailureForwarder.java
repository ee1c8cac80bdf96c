/*
 * Relays any failure of the file-creation task chain started by DriveFileWriter.createTextFile to
 * the caller's ResultCallback.onError, passing the original exception unchanged.
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.ixnenix.fotoz.callbacks.ResultCallback;

class CreateFailureForwarder implements OnFailureListener {
    final DriveFileWriter manager;
    final ResultCallback callback;

    CreateFailureForwarder(DriveFileWriter owner, ResultCallback callback) {
        this.manager = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        callback.onError(e);
    }
}
