package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Passes the exception from a failed open or upload to the callback unchanged.
 */
class DriveTaskFailureListener implements OnFailureListener {
    final CreateFileCallback owner;

    DriveTaskFailureListener(CreateFileCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        owner.callback.onError(e);
    }
}
