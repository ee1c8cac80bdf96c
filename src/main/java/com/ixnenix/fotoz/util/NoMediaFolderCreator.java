/*
 * When run, creates a named folder under the public DCIM directory, with an empty .nomedia file
 * inside it when createNoMedia is set. Nothing happens if the folder already exists, so this code
 * never adds a .nomedia file to an existing folder.
 */
package com.ixnenix.fotoz.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

final class NoMediaFolderCreator implements Runnable {

    final String folderName;
    final boolean createNoMedia;

    NoMediaFolderCreator(String folderName, boolean createNoMedia) {
        this.folderName = folderName;
        this.createNoMedia = createNoMedia;
    }

    @Override
    public void run() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + folderName);
        if (!folder.exists()) {
            if (folder.mkdirs() && createNoMedia) {
                File noMedia = new File(folder.getAbsolutePath(), ".nomedia");
                try {
                    noMedia.createNewFile();
                } catch (IOException e) {
                    // A failed .nomedia creation is only logged; the new folder stays.
                    e.printStackTrace();
                }
            }
        }
    }
}
