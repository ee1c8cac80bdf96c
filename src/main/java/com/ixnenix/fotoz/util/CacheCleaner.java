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
        // Nothing is deleted in vault mode. Otherwise each entry of the cache directory is passed
        // by name to deleteFile.
        if (!SettingsStore.getVaultMode()) {
            File[] cachedImages = new File(this.context.getCacheDir().getAbsolutePath()).listFiles();
            if (cachedImages.length > 0) {
                for (File image : cachedImages) {
                    if (image.exists()) {
                        this.context.deleteFile(image.getName());
                    }
                }
            }
        }
    }
}
