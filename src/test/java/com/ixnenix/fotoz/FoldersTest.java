/*
 * Checks the folders tab of MainActivity against a real directory tree. The tree holds DCIM/Camera
 * with a.jpg and b.jpg, Pictures with c.jpg and an empty .hidden folder at the storage root. setUp
 * opens the tab through the bottom navigation. Tests read the adapter's items as row texts and tap
 * rows by those names, checking the listing, search, sort, hidden folders, folder creation and the
 * copy/move file bar. Every listing shown starts with a "..." row, and the copy test runs
 * BackgroundService directly from its recorded Intent.
 */
package com.ixnenix.fotoz;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.services.BackgroundService;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.adapters.CommonAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ixnenix.fotoz.Host.find;
import static com.ixnenix.fotoz.Host.pick;

/** The folders tab: browsing, search, sort, hidden folders, new folder, the copy/move file bar. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.install();
        Host.image("DCIM/Camera/a.jpg");
        Host.image("DCIM/Camera/b.jpg");
        Host.image("Pictures/c.jpg");
        // An empty dot-named folder, listed only once hidden folders are shown.
        new File(Host.storage(), ".hidden").mkdirs();
        main = Host.launch();
        main.findViewById(R.id.nav_folder).performClick();
        Host.idle();
    }

    private Fragment folders() {
        // After the navigation tap, the folders tab is the fragment in main_container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private RecyclerView list() {
        return Host.laidOut(folders().getView().findViewById(R.id.photos_rv));
    }

    /** Row texts, folders by name, files by file name. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Rows come from the adapter's items, not from laid-out views. Items whose isStarred is
        // true use getDisplayName; the others use the last part of their guid path.
        for (MediaItem item : ((CommonAdapter) list().getAdapter()).items)
            rows.add(item.isStarred() ? item.getDisplayName() : new File(item.getGuid()).getName());
        return rows;
    }

    private View row(String name) {
        int at = rows().indexOf(name);
        assertTrue(name + " not in " + rows(), at >= 0);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would end in a NullPointerException here.
        return list().findViewHolderForAdapterPosition(at).itemView;
    }

    private void tap(String name) {
        row(name).performClick();
        Host.idle();
    }

    private void addFolder(String name) {
        folders().getView().findViewById(R.id.folder_add).performClick();
        // The add button opens a MaterialDialog with the same media_rename box as the album rename
        // dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.media_rename)).setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void browsingInAndUpAndCreatingAFolder() {
        // At the root the listing holds "..." then DCIM and Pictures; .hidden is left out.
        assertEquals(Arrays.asList("...", "DCIM", "Pictures"), rows());
        tap("DCIM");
        tap("Camera");
        assertEquals(Arrays.asList("...", "a.jpg", "b.jpg"), rows());
        // Back goes up one level, from Camera to DCIM.
        main.onBackPressed();
        Host.idle();
        assertEquals(Arrays.asList("...", "Camera"), rows());

        addFolder("Trips");
        assertTrue(new File(Host.storage(), "DCIM/Trips").isDirectory());
        assertEquals(Arrays.asList("...", "Camera", "Trips"), rows());
        // A second Trips in the same folder is refused with the album_already_exists toast.
        addFolder("Trips");
        assertEquals(main.getString(R.string.album_already_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchSortAndHiddenFolders() {
        shadowOf(main).clickMenuItem(R.id.folder_search);
        Host.idle();
        ((TextView) main.findViewById(R.id.search_input)).setText("pic");
        // Typing pic keeps Pictures, so the match ignores case; rows read the adapter without an
        // idle.
        assertEquals(Arrays.asList("...", "Pictures"), rows());
        // Closing search brings back the full listing before sorting.
        main.findViewById(R.id.search_back).performClick();
        Host.idle();

        main.findViewById(R.id.sorting).performClick();
        Host.idle();
        pick(R.id.media_sort);
        pick(R.id.sort_order_name);
        // Name order puts Pictures before DCIM, with "..." kept first.
        assertEquals(Arrays.asList("...", "Pictures", "DCIM"), rows());

        shadowOf(main).clickMenuItem(R.id.show_hidden);
        Host.idle();
        // .hidden is added at the end once hidden folders are shown.
        assertEquals(Arrays.asList("...", "Pictures", "DCIM", ".hidden"), rows());
    }

    /** Search opened and typed before the folder's listing has come back. */
    @Test
    public void searchBeforeTheListingHasLoaded() {
        main.findViewById(R.id.nav_home).performClick();
        Host.idle();
        main.findViewById(R.id.nav_folder).performClick();
        // Leaving for home and coming back rebuilds the tab; executePendingTransactions attaches
        // it without idling, so search runs before the folder's listing has loaded.
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(main).clickMenuItem(R.id.folder_search);
        ((TextView) main.findViewById(R.id.search_input)).setText("pic");
        Host.idle();
        // Once the load finishes, the full root listing is shown rather than the filtered one.
        assertEquals(Arrays.asList("...", "DCIM", "Pictures"), rows());
    }

    /** Long press a photo, Copy from the bar, close it, go to another folder, tap the file bar. */
    @Test
    public void fileBarCopiesThePickedPhotoIntoTheFolderShown() {
        tap("DCIM");
        tap("Camera");
        row("a.jpg").performLongClick();
        Toolbar cab = main.findViewById(R.id.cab_stub);
        cab.getMenu().performIdentifierAction(R.id.album_copy, 0);
        Host.idle();
        // Copy from the selection bar switches the tab's file bar into copy mode, labelled Copy.
        TextView bar = folders().getView().findViewById(R.id.folder_files_paste);
        assertEquals("Copy", bar.getText().toString());
        // The bar's ImageButton closes selection mode; the file bar keeps the copy.
        find(cab, ImageButton.class).performClick();
        main.onBackPressed();
        Host.idle();
        // Two back presses climb from Camera to the root.
        main.onBackPressed();
        Host.idle();
        tap("Pictures");

        // Tapping file_info pastes into the folder shown, Pictures, and starts the service request
        // run just below.
        folders().getView().findViewById(R.id.file_info).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
        Host.idle();
        assertEquals(main.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Host.storage(), "DCIM/Camera/a.jpg").exists());
        assertTrue(new File(Host.storage(), "Pictures/a.jpg").exists());
        // a.jpg stays in Camera, and Pictures now lists it beside c.jpg.
        assertEquals(Arrays.asList("...", "a.jpg", "c.jpg"), rows());
    }
}
