/*
 * Drives each entry of an album's menu in the main screen's albums tab through Robolectric, then
 * checks the result on disk, in the media database and in the list shown. setUp builds Camera,
 * with a.jpg and b.jpg, and Trips, with c.jpg, under DCIM. It then launches MainActivity and opens
 * the tab, so row 0 is Camera and row 1 is Trips in the default order. Helpers tap a row's popup
 * item (menu), wait for a bottom sheet to fill (sheet), hold the background executor during a tap
 * (afterBusyDisk) and run the service request the app started (runService). Tests that start a
 * file operation call runService before checking files.
 */
package com.ixnenix.fotoz;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.services.BackgroundService;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.activities.MediaActivity;
import com.ixnenix.fotoz.ui.adapters.CommonAdapter;
import com.ixnenix.fotoz.ui.fragments.AlbumFragment;
import com.ixnenix.fotoz.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.ixnenix.fotoz.Host.laidOut;
import static com.ixnenix.fotoz.AlbumsTest.list;
import static com.ixnenix.fotoz.AlbumsTest.popup;
import static com.ixnenix.fotoz.AlbumsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album menu (the row's popup and the selection bar) on albums Camera (2 photos) and Trips. */
@RunWith(RobolectricTestRunner.class)
public class AlbumMenuTest {

    /**
     * The Camera and Trips folders, kept so tests can check their contents after a rename, move or
     * delete.
     */
    File camera, trips;
    MainActivity main;
    /**
     * Set anew by setUp before each test.
     */
    AlbumFragment albums;

    @Before
    public void setUp() throws Exception {
        Host.install();
        Host.image("DCIM/Camera/a.jpg", Color.RED, 1000000);
        camera = Host.image("DCIM/Camera/b.jpg", Color.BLUE, 2000000).getParentFile();
        trips = Host.image("DCIM/Trips/c.jpg").getParentFile();
        main = Host.launch();
        // openAlbums switches the home pager to its albums page and returns that fragment.
        albums = AlbumsTest.openAlbums(main);
    }

    /** Taps the row's "more" button, then the item of its popup. */
    void menu(int row, int item) {
        // The row index is a child index of the laid-out list, so it follows the order shown: 0 is
        // Camera and 1 is Trips until a test reorders them.
        list(albums).getChildAt(row).findViewById(R.id.alb_more).performClick();
        // Idles before popup reads the window list, because popup taps the window added last.
        Host.idle();
        popup(main, item);
    }

    /** The list of the bottom sheet shown under the tag, once its loader has filled n rows. */
    RecyclerView sheet(FragmentManager manager, String tag, int n) {
        // Both the fragment lookup and getDialog assume the sheet is already showing under that
        // tag. A wrong tag ends in a NullPointerException, not an assertion.
        RecyclerView rv = ((DialogFragment) manager.findFragmentByTag(tag)).getDialog().findViewById(R.id.photos_rv);
        // Idles at most 25 times and stops once n rows are laid out. A slower loader returns a
        // short list, and the caller's getChildAt then fails.
        for (int i = 0; i < 25 && laidOut(rv).getChildCount() < n; i++) Host.idle();
        return rv;
    }

    MaterialDialog dialog() {
        // Returns whatever dialog was shown last, so callers open the dialog just before reading
        // it.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    List<MediaItem> rowsOfMode(int mode) {
        // Uses a new helper on each call, so it sees only rows the app has already written; the
        // pin and cover tests therefore wait until afterBusyDisk has released the write.
        return new MediaDbHelper(main).queryItems(null, "MediaMode = ?", new String[]{String.valueOf(mode)});
    }

    /**
     * Holds AsyncTask's serial executor, as a busy disk would, until the tap's reload has run: the
     * database write queued meanwhile ends after it.
     */
    void afterBusyDisk(Runnable tap) {
        CountDownLatch disk = new CountDownLatch(1);
        // The blocker is queued on AsyncTask's serial executor before the tap, so any task the tap
        // queues there runs after it. The latch counts one, and the blocker gives up after ten
        // seconds if it is never released.
        AsyncTask.execute(() -> {
            try {
                disk.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        // The tap's main-thread work, including the list reload, runs while the blocker still
        // holds the executor.
        tap.run();
        Host.idle();
        // Releasing the latch lets the queued database write run; callers then wait for the rows
        // with shows or a polling loop.
        disk.countDown();
    }

    /** Renames the first album (Camera) to the name typed in the menu's rename box. */
    void rename(String name) {
        // Row 0 is Camera in the default order.
        menu(0, R.id.album_rename);
        ((EditText) dialog().getCustomView().findViewById(R.id.media_rename)).setText(name);
        // getLatestDialog again returns the rename dialog, now holding the typed name.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle();
    }

    /** Runs the file operation the app asked the service for, as Android would, until it reports. */
    void runService() {
        // getNextStartedService takes the oldest recorded start not yet read, so each call
        // consumes one request.
        Intent op = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("FILE_OP", op.getAction());
        // The toast count before the run is the baseline. The loop below stops when the service
        // adds a toast, or after 50 idles.
        int toasts = ShadowToast.shownToastCount();
        // Robolectric records started services without running them, so the service is built from
        // the app's Intent and its start command is run directly with start id 1.
        Robolectric.buildService(BackgroundService.class, op).create().startCommand(0, 1);
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == toasts; i++) Host.idle();
    }

    @Test
    public void pinToTopPutsAlbumFirstUntilUnpinned() {
        // Trips (row 1) is pinned; it moves to the top although Camera is first by default.
        afterBusyDisk(() -> menu(1, R.id.album_pin_top));
        shows(albums, "Trips 1", "Camera 2");
        // Pinning leaves exactly one row with MediaMode 6.
        assertEquals(1, rowsOfMode(6).size());
        assertEquals(View.VISIBLE, list(albums).getChildAt(0).findViewById(R.id.album_pin).getVisibility());
        // Trips is now row 0, so unpin is asked from row 0; afterwards no MediaMode 6 row remains.
        afterBusyDisk(() -> menu(0, R.id.album_unpin_top));
        shows(albums, "Camera 2", "Trips 1");
        assertEquals(0, rowsOfMode(6).size());
    }

    @Test
    public void changeCoverShowsChosenPhoto() {
        menu(0, R.id.album_changeCover);
        RecyclerView grid = sheet(albums.getFragmentManager(), "change_album_cover", 3);
        CommonAdapter photos = (CommonAdapter) grid.getAdapter();
        // The sheet's order is not relied on: a.jpg's index is found by the suffix of its guid.
        int red = 0;
        while (!photos.getItem(red).getGuid().endsWith("Camera/a.jpg")) red++;
        // The tap on a.jpg's cover is held behind the busy disk, so the list reloads before the
        // database write lands.
        afterBusyDisk(grid.getChildAt(red).findViewById(R.id.photos_cover)::performClick);
        String chosen = new File(camera, "a.jpg").getPath();
        CommonAdapter shown = (CommonAdapter) list(albums).getAdapter();
        // Polls up to 25 idles until Camera's row, still first, takes a.jpg as its item.
        for (int i = 0; i < 25 && !chosen.equals(shown.getItem(0).getGuid()); i++) Host.idle();
        assertEquals(chosen, shown.getItem(0).getGuid());
        // The chosen cover is kept as a MediaMode 5 row whose guid is a.jpg's path.
        assertEquals(chosen, rowsOfMode(5).get(0).getGuid());
    }

    @Test
    public void renameRenamesFolder() {
        rename("Holidays");
        // The folder itself is renamed on disk: Camera's path is gone and Holidays holds both
        // photos.
        assertFalse(camera.exists());
        assertEquals(2, new File(camera.getParentFile(), "Holidays").list().length);
        shows(albums, "Holidays 2", "Trips 1");
    }

    @Test
    public void renameToExistingAlbumFails() {
        rename("Trips");
        // A name already used by a sibling folder is refused with the rename_failed toast, and
        // both folders keep their files.
        assertEquals(main.getString(R.string.rename_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, camera.list().length);
        assertEquals(1, trips.list().length);
    }

    @Test
    public void excludeRemovesAlbum() {
        menu(1, R.id.album_exclude);
        shows(albums, "Camera 2");
        // Excluding Trips records c.jpg's path in a MediaMode 1 row.
        assertEquals(new File(trips, "c.jpg").getPath(), rowsOfMode(1).get(0).getGuid());
    }

    @Test
    public void hideAddsNomediaFile() {
        menu(1, R.id.album_hide);
        // Hiding asks for confirmation; the positive button writes .nomedia into Trips, which then
        // drops out of the list.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle();
        assertTrue(new File(trips, ".nomedia").exists());
        shows(albums, "Camera 2");
    }

    @Test
    public void deleteRemovesFolderAfterConfirm() {
        menu(0, R.id.album_delete);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle();
        // The folder is removed only once the service request is run, after the confirmation.
        runService();
        assertFalse(camera.exists());
        shows(albums, "Trips 1");
    }

    @Test
    public void shareOffersAlbumMedia() {
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "a.share.app";
        app.activityInfo.name = "Share";
        // Resolves the share intent to one activity, so the app finds a target to offer.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, app);
        menu(0, R.id.album_share);
        // The app wraps its share in a chooser, and the inner intent carries one stream per photo
        // in Camera: 2 here.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void moveTakesAlbumIntoPickedAlbum() {
        menu(1, R.id.album_move);
        // Child 1 of the album picker sheet is tapped once 3 rows are loaded; the asserts below
        // show that the pick puts Trips inside Camera.
        sheet(main.getSupportFragmentManager(), "album_copy_move", 3).getChildAt(1).findViewById(R.id.item_click).performClick();
        Host.idle();
        runService();
        assertFalse(trips.exists());
        assertTrue(new File(camera, "Trips/c.jpg").exists());
    }

    @Test
    public void slideshowOpensViewerThatAdvances() {
        menu(0, R.id.album_slideshow);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertTrue(viewer.getBooleanExtra("photos_slideshow", false));
        // Host.show brings up MediaActivity from the intent the menu started.
        MediaActivity media = Host.show(MediaActivity.class, viewer);
        ViewPager pager = media.findViewById(R.id.photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Advancing the main looper by one slideshow interval plus 100 ms lets the timer fire
        // once, moving the pager from item 0 to item 1.
        ShadowLooper.idleMainLooper(AppUtils.getSlideshowInterval() + 100, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void selectionBarCopiesSelectedAlbums() {
        // A long press on Trips starts selection mode and shows the contextual bar.
        list(albums).getChildAt(1).findViewById(R.id.item_click).performLongClick();
        Host.idle();
        Toolbar cab = main.findViewById(R.id.cab_stub);
        assertEquals(View.VISIBLE, cab.getVisibility());
        assertEquals("1 selected", cab.getTitle().toString());
        // Copy from the bar opens the same album picker sheet as move.
        cab.getMenu().performIdentifierAction(R.id.album_copy, 0);
        Host.idle();
        sheet(main.getSupportFragmentManager(), "album_copy_move", 3).getChildAt(1).findViewById(R.id.item_click).performClick();
        Host.idle();
        runService();
        assertTrue(new File(trips, "c.jpg").exists());
        // Copying leaves c.jpg in Trips and adds Camera/Trips/c.jpg.
        assertTrue(new File(camera, "Trips/c.jpg").exists());
    }
}
