// Stand-in for play-services-drive's DriveContents: the bytes read from a local Drive file, or
// the bytes written for it until they are committed or a file is created from them.
package com.google.android.gms.drive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {
    final File file;
    private final byte[] data;
    final ByteArrayOutputStream written = new ByteArrayOutputStream();

    DriveContents(File file, byte[] data) {
        this.file = file;
        this.data = data;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(data);
    }

    public OutputStream getOutputStream() {
        return written;
    }
}
