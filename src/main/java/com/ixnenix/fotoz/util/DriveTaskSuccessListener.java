/*
 * Relays success of the final upload task to the owning CreateFileCallback's callback, with null,
 * since the commit task carries no result.
 */
package com.ixnenix.fotoz.util;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Ends the upload: the contents were committed.
 */
class DriveTaskSuccessListener implements OnSuccessListener<Void> {
    final CreateFileCallback owner;

    DriveTaskSuccessListener(CreateFileCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void result) {
        owner.callback.onSuccess(null);
    }
}
