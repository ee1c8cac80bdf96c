/*
 * Checks the app's helper classes one rule at a time: the per-item key and cipher in MediaCrypto,
 * the MediaStore selection that follows the filter setting, the date and size formats, saving and
 * restoring the last item in SettingsStore, the cache cleaner, the scale-out animation and the
 * permission checks. Settings changed by one test are set up again by the next, as each test gets
 * a fresh application. Items are made with a guid path only, through the at helper.
 */
package com.ixnenix.fotoz.util;

import android.Manifest;
import android.app.Application;
import android.view.View;

import com.ixnenix.fotoz.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the guid is set, so each test shows which other fields it needs.
     */
    private static MediaItem at(String path) {
        MediaItem item = new MediaItem();
        item.setGuid(path);
        return item;
    }

    /** The vault key cannot be recomputed from the file's name; what it encrypts it decrypts. */
    @Test
    public void vaultKeyAndCipherRoundTrip() throws Exception {
        SecretKey key = MediaCrypto.deriveKey(at("/sdcard/DCIM/beach.jpg"));
        // Two keys derived for the same path differ, so a key must be stored with its item and
        // cannot be recomputed from the path.
        assertFalse(Arrays.equals(key.getEncoded(), MediaCrypto.deriveKey(at("/sdcard/DCIM/beach.jpg")).getEncoded()));
        assertEquals(32, key.getEncoded().length);
        // Keys for different paths also differ, and each key is 32 bytes.
        assertFalse(Arrays.equals(key.getEncoded(), MediaCrypto.deriveKey(at("/sdcard/DCIM/hill.jpg")).getEncoded()));

        byte[] photo = "not really a jpeg, but bytes all the same".getBytes("UTF-8");
        byte[] sealed = MediaCrypto.encryptWithKey(key, photo);
        // The sealed bytes must differ from the input, so the encryption is not a pass-through.
        assertFalse(Arrays.equals(photo, sealed));
        // Decryption takes the raw key bytes, as read back from storage, rather than the SecretKey
        // object.
        assertArrayEquals(photo, MediaCrypto.decryptWithKeyBytes(key.getEncoded(), sealed));
    }

    /** The media filter setting picks the MediaStore media types queried. */
    @Test
    public void filterSettingSelectsMediaTypes() {
        // By default both MediaStore types are selected, 3 for video and 1 for images; each filter
        // value then keeps one of them.
        assertEquals("media_type = 3 OR media_type = 1", MediaLoader.getMediaSelection());
        SettingsStore.setFilterData("Photos");
        assertEquals("media_type = 1", MediaLoader.getMediaSelection());
        SettingsStore.setFilterData("Videos");
        assertEquals("media_type = 3", MediaLoader.getMediaSelection());
    }

    @Test
    public void dateAndSizeFormats() {
        // Calendar months count from zero, so 2 is March.
        long time = new GregorianCalendar(2024, 2, 5, 10, 0).getTimeInMillis();
        // The second argument picks the format: 5 gives day, month and year, and 3 gives month and
        // year only.
        assertEquals("05 Mar, 2024", AppUtils.formatDate(time, 5));
        assertEquals("Mar, 2024", AppUtils.formatDate(time, 3));
        // A time of 0 gives "Unknown" rather than a 1970 date.
        assertEquals("Unknown", AppUtils.formatDate(0, 5));
        // The group header takes seconds, so the current time is divided by 1000 to get "Today".
        assertEquals("Today", AppUtils.formatGroupHeader(System.currentTimeMillis() / 1000));
        // 1536 / 1024 is 1.5, and each size is shown with two decimals in the largest unit that
        // fits, e.g. 3 * 1024^3 bytes gives "3.00 Gb".
        assertEquals("1.50 Kb", AppUtils.formatFileSize(1536));
        assertEquals("5.00 Mb", AppUtils.formatFileSize(5L * 1024 * 1024));
        assertEquals("3.00 Gb", AppUtils.formatFileSize(3L * 1024 * 1024 * 1024));
    }

    /** The last viewed photo comes back with the name, size and path it was saved with. */
    @Test
    public void savedMediaItemIsRestored() {
        MediaItem photo = at("/sdcard/DCIM/beach.jpg");
        photo.setMimeType("640");
        photo.setAlbum("480");
        photo.setName("beach");
        SettingsStore.saveMediaItem(photo);
        MediaItem restored = SettingsStore.getMediaItem();
        // Each value must come back through the same getter it went in by, so swapped fields would
        // fail the list comparison.
        assertEquals(Arrays.asList("/sdcard/DCIM/beach.jpg", "640", "480", "beach"),
                Arrays.asList(restored.getGuid(), restored.getMimeType(), restored.getAlbum(), restored.getName()));
    }

    @Test
    public void cacheCleanerEmptiesTheCache() throws IOException {
        File cached = new File(app.getCacheDir(), "decrypted.jpg");
        assertTrue(cached.createNewFile());
        new CacheCleaner(app).run();
        // The whole cache directory must be empty afterwards, not just the file made here.
        assertEquals(0, app.getCacheDir().listFiles().length);
    }

    @Test
    public void scaleOutShrinksTheView() {
        View view = new View(app);
        SlideAnimator.animateScaleOut(view, false);
        // One second of looper time lets the animation reach its end value.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, view.getScaleX(), 0f);
        assertEquals(0f, view.getScaleY(), 0f);
    }

    @Test
    public void deniedPermissionIsNotGranted() {
        // Robolectric grants no runtime permission until the test grants it, so both checks start
        // false.
        assertFalse(PermissionHelper.hasCameraPermission(app));
        assertFalse(PermissionHelper.hasReadStoragePermission(app));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(PermissionHelper.hasCameraPermission(app));
        assertTrue(PermissionHelper.hasReadStoragePermission(app));
    }
}
