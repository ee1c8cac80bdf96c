package com.ixnenix.fotoz.util;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

public class CacheCleaner implements Runnable {
    private Context context;

    public CacheCleaner(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Nothing is deleted in vault mode. Otherwise each entry of the cache directory is deleted.
        if (!SettingsStore.getVaultMode()) {
            File[] cachedImages = new File(this.context.getCacheDir().getAbsolutePath()).listFiles();
            if (cachedImages.length > 0) {
                for (File image : cachedImages) {
                    if (image.exists()) {
                        image.delete();
                    }
                }
            }
        }
    }
}
