/*
 * Checks the database helper with Robolectric: a size stored by insertItem comes back through both
 * query methods, and the context wrapper's four-argument open puts the database file in the
 * pictures directory rather than the app's private database folder.
 */
package com.ixnenix.fotoz.db;

import android.app.Application;

import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.util.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaDbHelperTest {

    /**
     * Robolectric gives each test a fresh application, so the database starts empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The size written by insertItem is the size queryItems and queryItem read back. */
    @Test
    public void insertedSizeReadsBack() {
        MediaItem item = new MediaItem();
        item.setGuid("/sdcard/DCIM/a.jpg");
        item.setSize(4096);
        MediaDbHelper db = new MediaDbHelper(app);
        db.insertItem(item);
        // With one inserted row and no selection, index 0 of the list and the single-item query
        // must both be that row.
        assertEquals(4096, db.queryItems(null, null, null).get(0).getSize());
        assertEquals(4096, db.queryItem(null, null, null).getSize());
    }

    /** The wrapper's four-argument open makes the database under the pictures path. */
    @Test
    public void wrapperOpensUnderThePicturesPath() {
        // The file is checked only after close, so the test covers a database that was really
        // created and not just left open.
        new DbContextWrapper(app).openOrCreateDatabase("Test", 0, null, null).close();
        assertTrue(new File(FileHelper.getPicturesPath(), "Test").exists());
    }
}
