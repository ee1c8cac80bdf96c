/*
 * Starts BackgroundService's copy, move, delete and vault operations through AppUtils, as the app
 * starts them. It then runs each recorded request directly and checks the files, database rows and
 * result broadcast. setUp grants storage and registers a receiver that collects every
 * file_op_result and file_vault broadcast into a list. runService waits for that list to fill and
 * takes its newest entry. fileOp wraps one file operation and returns that broadcast's remove_data
 * code, or -1 when the extra is absent.
 */
package com.ixnenix.fotoz;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.loaders.EncryptedMediaLoader;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.services.BackgroundService;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.FileHelper;
import com.ixnenix.fotoz.util.MediaLoader;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BackgroundService's file operations and vault, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class FileOpsTest {

    private Application app;
    /**
     * Filled in arrival order by the receiver; runService takes entries from the end.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        Host.install();
        Host.grantStorage();
        app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter("file_op_result");
        filter.addAction("file_vault");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private static ArrayList<MediaItem> items(File... files) {
        ArrayList<MediaItem> items = new ArrayList<>();
        // Each file becomes a MediaItem built by MediaLoader from its absolute path.
        for (File f : files) items.add(MediaLoader.buildMediaItem(f.getAbsolutePath()));
        return items;
    }

    /** Runs the service request the app just started; returns the broadcast it ended with. */
    private Intent runService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric records started services without running them, so the service is created and
        // given start id 1 here.
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
        Host.idle();
        // The vault's key derivation can outlast one idle on a busy machine.
        for (int i = 0; i < 50 && broadcasts.isEmpty(); i++) Host.idle();
        assertFalse("no broadcast", broadcasts.isEmpty());
        return broadcasts.remove(broadcasts.size() - 1);
    }

    private int fileOp(int mode, boolean move, File dir, File... files) {
        // A null dir sends no target path, as the delete case does.
        AppUtils.startFileOperation(app, mode, move, dir == null ? null : dir.getAbsolutePath(), items(files), false);
        return runService().getIntExtra("remove_data", -1);
    }

    @Test
    public void copyMoveAndDeleteMoveRealFilesAndReportTheirCodes() throws Exception {
        File a = Host.image("DCIM/Camera/a.jpg");
        File backup = new File(Host.storage(), "Backup");
        File moved = new File(Host.storage(), "Moved");
        backup.mkdirs();
        moved.mkdirs();

        // Copy (mode 0, move false) reports 2 and leaves the source in place, with identical bytes
        // at the target.
        assertEquals(2, fileOp(0, false, backup, a));
        assertTrue(a.exists());
        assertArrayEquals(FileUtils.readFileToByteArray(a), FileUtils.readFileToByteArray(new File(backup, "a.jpg")));

        // The same mode with move true reports 1 and takes the file out of its folder.
        assertEquals(1, fileOp(0, true, moved, a));
        assertFalse(a.exists());
        assertTrue(new File(moved, "a.jpg").exists());

        // Mode 1 with no target deletes, and also reports 1.
        assertEquals(1, fileOp(1, false, null, new File(backup, "a.jpg")));
        assertFalse(new File(backup, "a.jpg").exists());

        // The file is gone: copying it again reports missing media.
        assertEquals(4, fileOp(0, false, backup, a));
    }

    /**
     * Encrypting puts "<name>.en" in the vault with a MediaMode 3 row and removes the original;
     * the vault loader decrypts it to the same bytes; decrypting those copies (the vault's
     * remove_vault) writes the original back.
     */
    @Test
    public void vaultEncryptsAndTheLoaderDecryptsTheSameBytes() throws Exception {
        File a = Host.image("DCIM/Camera/a.jpg");
        byte[] original = FileUtils.readFileToByteArray(a);

        AppUtils.startEncryptOperation(app, true, items(a), false, false);
        // Encrypting answers with a file_vault broadcast instead of file_op_result.
        assertEquals("file_vault", runService().getAction());
        File encrypted = new File(FileHelper.getVaultPath(), "a.jpg.en");
        assertTrue(encrypted.exists());
        assertFalse(a.exists());
        // The vault file's bytes differ from the photo's.
        assertFalse(Arrays.equals(original, FileUtils.readFileToByteArray(encrypted)));
        assertEquals(1, new MediaDbHelper(app).queryItems(null, "MediaMode = 3", null).size());

        // Reads MediaMode 3 rows newest first; each item's guid is then read as a file holding the
        // decrypted bytes.
        EncryptedMediaLoader loader = new EncryptedMediaLoader(app, "_id DESC", "MediaMode = 3 ");
        List<MediaItem> shown = loader.loadInBackground();
        assertEquals(1, shown.size());
        // Loaded again, the vault still shows its one item once.
        assertEquals(1, loader.loadInBackground().size());
        assertArrayEquals(original, FileUtils.readFileToByteArray(new File(shown.get(0).getGuid())));

        // The loaded items are passed back with the third flag true; the asserts below show a.jpg
        // restored and its vault file and row gone.
        AppUtils.startEncryptOperation(app, false, new ArrayList<>(shown), true, false);
        runService();
        assertArrayEquals(original, FileUtils.readFileToByteArray(a));
        assertFalse(encrypted.exists());
        assertTrue(new MediaDbHelper(app).queryItems(null, "MediaMode = 3", null).isEmpty());
    }
}
