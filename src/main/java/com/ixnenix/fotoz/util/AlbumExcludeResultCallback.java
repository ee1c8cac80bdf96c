/*
 * Reports the outcome of excluding an album selection's media back to the album menu listener that
 * started it, reading that listener's adapter and activity fields to update the list and show a
 * toast.
 */
package com.ixnenix.fotoz.util;

import com.ixnenix.fotoz.callbacks.FlagCallback;

class AlbumExcludeResultCallback implements FlagCallback {
    final AlbumMenuListener menuListener;

    AlbumExcludeResultCallback(AlbumMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onResult(boolean result) {
        // On success the list is refreshed before the selection is cleared; on failure only the
        // selection is cleared, so the shown content stays as it was.
        if (result) {
            this.menuListener.adapter.refresh();
            this.menuListener.adapter.clear();
            AppUtils.showToast(this.menuListener.activity, 0, "All media excluded successfully");
            return;
        }
        this.menuListener.adapter.clear();
        AppUtils.showToast(this.menuListener.activity, 1, "Failed to exclude media");
    }
}
