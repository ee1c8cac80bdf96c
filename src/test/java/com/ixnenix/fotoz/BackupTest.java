/*
 * Exercises the settings screen's Drive backup and restore of the media database, answering Google
 * sign-in by hand through Robolectric's activity results. Tests seed rows with row, tap
 * preferences through SettingsTest and feed the sign-in screen a result with signIn. Backup writes
 * drive/db under the app's files directory, and restore reads it back into MediaDb. Restored vault
 * rows are then sent to the service in a FILE_EN request. Rows are compared as "guid:height"
 * strings built by paths.
 */
package com.ixnenix.fotoz;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.state.ProgressDialogHolder;
import com.ixnenix.fotoz.ui.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * The Robolectric application, also used to open the database helpers the asserts read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Inserts one row with the path as guid and the file name as name; the mode is stored in the
     * item's height, which paths reads back.
     */
    private static void row(String path, int mode) {
        MediaItem item = new MediaItem();
        item.setGuid(path);
        item.setName(new File(path).getName());
        item.setHeight(mode);
        new MediaDbHelper(RuntimeEnvironment.getApplication()).insertItem(item);
    }

    private static List<String> paths(List<MediaItem> items) {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : items) {
            // For example, /vault/a.jpg with height 3 becomes "/vault/a.jpg:3".
            paths.add(item.getGuid() + ":" + item.getHeight());
        }
        return paths;
    }

    /** Taps {@code key}; Google's sign-in screen answers with {@code result}. */
    private static void signIn(Activity settings, String key, int code, Intent result) {
        SettingsTest.tap(settings, key);
        // The preference tap starts the sign-in activity; its recorded intent is answered with
        // code and result, as if the user had finished signing in.
        Intent signIn = shadowOf(settings).getNextStartedActivity();
        shadowOf(settings).receiveResult(signIn, code, result);
        Host.idle();
    }

    private static Intent signedIn() {
        // The extras the sign-in result is read from: a default account and a success status.
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault())
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    @Test
    public void backupThenRestoreRoundTripsTheRowsAndOpensTheVault() {
        row("/vault/a.jpg", 3);
        row("/sdcard/DCIM/b.jpg", 1);
        // Every row before the backup, compared later with the restored database.
        List<String> saved = paths(new MediaDbHelper(app).queryItems(null, null, null));
        SettingsActivity settings = SettingsTest.open().get();
        SettingsTest.tap(settings, "backup_restore_pref");

        signIn(settings, "backup_db", Activity.RESULT_OK, signedIn());
        assertEquals("Backup successfully", ShadowToast.getTextOfLatestToast());
        // The backup lands as a non-empty drive/db file in the app's files directory.
        assertTrue(new File(app.getFilesDir(), "drive/db").length() > 0);

        signIn(settings, "restore_db", Activity.RESULT_OK, signedIn());
        // The restored database, named MediaDb, holds the same rows as before the backup.
        assertEquals(saved, paths(new MediaDbHelper(app, "MediaDb").queryItems(null, null, null)));
        Intent decrypt = shadowOf(app).getNextStartedService();
        assertEquals("FILE_EN", decrypt.getAction());
        // Restoring starts a FILE_EN request with isEncrypt false; its vault_data holds only the
        // height-3 row, not the height-1 one.
        assertFalse(decrypt.getBooleanExtra("isEncrypt", true));
        List<MediaItem> vault = decrypt.getParcelableArrayListExtra("vault_data");
        assertEquals(Arrays.asList("/vault/a.jpg:3"), paths(vault));
        // Closes the "Decrypting media" progress (the service's result would), so no later test inherits it.
        ProgressDialogHolder.toggleProgress(settings, null, null);
    }

    /** A backup without vault rows: the restore's progress closes and nothing is decrypted. */
    @Test
    public void restoreWithoutVaultRowsClosesItsProgress() {
        // One row with height 0, so the backup has no vault rows.
        row("/sdcard/DCIM/b.jpg", 0);
        SettingsActivity settings = SettingsTest.open().get();
        SettingsTest.tap(settings, "backup_restore_pref");
        signIn(settings, "backup_db", Activity.RESULT_OK, signedIn());
        signIn(settings, "restore_db", Activity.RESULT_OK, signedIn());
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Restoring media please wait....", progress.getContentView().getText().toString());
        // The restore's progress dialog is closed, the row is restored and no decrypt request is
        // started.
        assertFalse(progress.isShowing());
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg:0"), paths(new MediaDbHelper(app, "MediaDb").queryItems(null, null, null)));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Drive holds no backup, then one whose download fails ("db" cannot be read): each restore's
     * progress closes and the failure shows.
     */
    @Test
    public void failedRestoreSaysSo() {
        SettingsActivity settings = SettingsTest.open().get();
        SettingsTest.tap(settings, "backup_restore_pref");
        // No drive/db file exists yet, so this first restore fails.
        signIn(settings, "restore_db", Activity.RESULT_OK, signedIn());
        assertEquals("Failed to restore", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A directory at drive/db makes the next restore's read fail.
        new File(app.getFilesDir(), "drive/db").mkdirs();
        signIn(settings, "restore_db", Activity.RESULT_OK, signedIn());
        // Two toasts by now, one per failed restore.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Failed to restore", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedSignInLeavesTheDatabaseUntouched() {
        row("/vault/a.jpg", 3);
        SettingsActivity settings = SettingsTest.open().get();
        SettingsTest.tap(settings, "backup_restore_pref");
        signIn(settings, "restore_db", Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        assertEquals("Failed to login", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("/vault/a.jpg:3"), paths(new MediaDbHelper(app).queryItems(null, null, null)));
        // Besides the unchanged rows, no Fotoz/MediaDb file appears in the files directory and no
        // service is started.
        assertFalse(new File(app.getFilesDir(), "Fotoz/MediaDb").exists());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
