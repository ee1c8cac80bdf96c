// Stand-in for play-services-drive's DriveFolder: the local Drive folder.
package com.google.android.gms.drive;

import java.io.File;

public class DriveFolder {
    final File dir;

    DriveFolder(File dir) {
        this.dir = dir;
    }
}
