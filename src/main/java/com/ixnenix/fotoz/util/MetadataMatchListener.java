/*
 * Picks out the DriveId whose title equals the searched name from a Drive children query and
 * reports it to the lookup callback. When nothing matches, it reports a FileNotFoundException that
 * carries the title.
 */
package com.ixnenix.fotoz.util;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ixnenix.fotoz.callbacks.ResultCallback;

import java.io.FileNotFoundException;

class MetadataMatchListener implements OnSuccessListener<MetadataBuffer> {
    final DriveFileWriter manager;
    final String title;
    final ResultCallback callback;

    MetadataMatchListener(DriveFileWriter owner, String title, ResultCallback callback) {
        this.manager = owner;
        this.title = title;
        this.callback = callback;
    }

    /**
     * Reports at most one id, or an error when no entry matches. The comparison is exact and
     * case-sensitive.
     */
    public void onSuccess(MetadataBuffer metaBuffer) {
        try {
            for (Metadata result : metaBuffer) {
                // Null, invalid and trashed entries are skipped, so a trashed file with the same
                // title does not count as found.
                if (result != null && result.isDataValid() && !result.isTrashed()) {
                    DriveId id = result.getDriveId();
                    String fileName = result.getTitle();
                    // If several entries share the title, the first valid one in buffer order
                    // wins.
                    if (fileName.equals(this.title)) {
                        callback.onSuccess(id);
                        return;

                    }
                }
            }
            // Reached only when nothing matched, an empty buffer included.
            callback.onError(new FileNotFoundException(title));
        } finally {
            // Runs after the early return and even if a callback throws, so the MetadataBuffer the
            // Drive API requires to be released is always freed.
            metaBuffer.release();
        }
    }
}
