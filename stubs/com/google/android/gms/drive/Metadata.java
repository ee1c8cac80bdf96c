// Stand-in for play-services-drive's Metadata: a local Drive file's title and id. The local
// folder has no trash, so every entry is valid and untrashed.
package com.google.android.gms.drive;

import java.io.File;

public class Metadata {
    private final File file;

    Metadata(File file) {
        this.file = file;
    }

    public boolean isDataValid() {
        return true;
    }

    public boolean isTrashed() {
        return false;
    }

    public String getTitle() {
        return file.getName();
    }

    public DriveId getDriveId() {
        return new DriveId(file);
    }
}
