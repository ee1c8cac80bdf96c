package com.ixnenix.fotoz;

import android.app.Activity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

/**
 * Starts the app as Android would, on the media of a folder:
 * {@code mvn -q test -Dtest=StartApp -Dmedia=/path/to/folder}. The folder's files are copied into
 * the emulated external storage under DCIM/ (its sub-folders become albums); the screens shown are
 * saved as PNGs under target/start/. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        String media = System.getProperty("media");
        if (media != null && !media.isEmpty()) {
            File source = new File(media);
            FileUtils.copyDirectory(source, new File(Host.storage(), "DCIM/" + source.getName()));
        }
        Host.install();
        Activity main = Host.launch();
        Host.idle();
        File png = Host.screenshot(main, new File(System.getProperty("start.out", "target/start"), "main.png"));
        System.out.println("Main screen saved to " + png.getAbsolutePath());
    }
}
