/*
 * A scan-completion callback that does nothing, passed to MediaScannerConnection.scanFile by
 * MediaLoader.scanFiles.
 */
package com.ixnenix.fotoz.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {
    EmptyScanListener() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
