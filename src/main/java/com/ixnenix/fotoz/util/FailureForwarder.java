/*
 * Forwards a failure to fetch the Drive root folder during a title lookup to the lookup's
 * ResultCallback.onError, so the caller sees the original exception.
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.ixnenix.fotoz.callbacks.ResultCallback;

class FailureForwarder implements OnFailureListener {
    final DriveFileWriter manager;
    final ResultCallback callback;

    FailureForwarder(DriveFileWriter owner, ResultCallback callback) {
        manager = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        callback.onError(e);
    }
}
