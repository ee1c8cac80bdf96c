package com.ixnenix.fotoz.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets folders through, and files whose lowercased name ends in one of the media extensions.
 * Hidden entries (a leading dot) pass only while the folder tab's "show hidden" is on.
 */
public class MediaFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        if (file.isHidden() && !SettingsStore.getShowHiddenFolder()) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String extension : MediaConstants.MEDIA_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
