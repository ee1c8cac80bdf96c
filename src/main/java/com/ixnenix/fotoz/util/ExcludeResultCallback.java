/*
 * Reports the result of excluding the selected media back to MediaMenuListener, reading its
 * adapter and context fields. Success refreshes the list and then clears the selection; failure
 * only clears it. Each outcome shows its own toast.
 */
package com.ixnenix.fotoz.util;

import com.ixnenix.fotoz.callbacks.FlagCallback;

class ExcludeResultCallback implements FlagCallback {
    final MediaMenuListener menuListener;

    ExcludeResultCallback(MediaMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            this.menuListener.adapter.refresh();
            this.menuListener.adapter.clear();
            AppUtils.showToast(this.menuListener.context, 0, "All media excluded successfully");
            return;
        }
        this.menuListener.adapter.clear();
        AppUtils.showToast(this.menuListener.context, 1, "Failed to exclude media");
    }
}
