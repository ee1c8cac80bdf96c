/*
 * Tests tagging from the selection menu and from the viewer. Before each test, setUp() prepares
 * the host, adds two photos in Camera and launches MainActivity. The tag pickers are
 * DialogFragments found by fragment tag: "Tag" in MainActivity and "photos_tag_view" in
 * MediaActivity. tags() lays out the picker's list, labels() reads the TagAdapter entries, and
 * row() finds a view inside a labelled row. Stored tags are database rows with MediaMode = 2,
 * whose subtitle is the tag name and whose guid is the photo's path. SelectionTest.act and
 * SelectionTest.cell open the selection action and the grid cell.
 */
package com.ixnenix.fotoz;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.loaders.StorageLoader;
import com.ixnenix.fotoz.model.AppEntry;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.activities.MediaActivity;
import com.ixnenix.fotoz.ui.adapters.TagAdapter;
import com.ixnenix.fotoz.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tags. The selection's photos_add_tags and the viewer's nav_tag are hidden menu items in this
 * version; the tests pick them through the menus all the same.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    /**
     * Set fresh by setUp() for each test.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.install();
        Host.image("DCIM/Camera/a.jpg");
        Host.image("DCIM/Camera/b.jpg");
        main = Host.launch();
        Host.idle();
    }

    private static RecyclerView tags(android.support.v4.app.FragmentActivity activity, String tag) {
        // getDialog() is only non-null while the picker is showing, so callers must open it first.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return Host.laidOut(picker.getDialog().findViewById(R.id.photos_rv));
    }

    private static List<String> labels(RecyclerView tags) {
        List<String> labels = new ArrayList<>();
        for (AppEntry entry : ((TagAdapter) tags.getAdapter()).items) labels.add(entry.getLabel());
        return labels;
    }

    private static View row(RecyclerView tags, String label, int id) {
        // Only rows that have been bound after layout have a view holder, so the label's position
        // must fall inside the laid-out list.
        int at = labels(tags).indexOf(label);
        assertTrue(label + " not in " + labels(tags), at >= 0);
        return tags.findViewHolderForAdapterPosition(at).itemView.findViewById(id);
    }

    @Test
    public void taggingTheSelectionStoresATagRow() {
        SelectionTest.act(main, "a.jpg", R.id.photos_add_tags);
        row(tags(main, "Tag"), "Food", R.id.tag_item_click).performClick();
        Host.idle();
        assertEquals("Tag added", ShadowToast.getTextOfLatestToast());
        // Rows with MediaMode = 2 are the stored tags.
        List<MediaItem> rows = new MediaDbHelper(main).queryItems(null, "MediaMode = 2", null);
        assertEquals(1, rows.size());
        assertEquals("Food", rows.get(0).getSubtitle());
        assertTrue(rows.get(0).getGuid().endsWith("/a.jpg"));
    }

    /** Opens a.jpg in the viewer and taps its tag button. */
    private MediaActivity viewerWithTagPicker() {
        SelectionTest.cell(main, "a.jpg").performClick();
        MediaActivity viewer = Host.show(MediaActivity.class, shadowOf(main).getNextStartedActivity());
        // Picks the hidden menu item by id through the shadow, then runs queued work so the picker
        // is showing.
        shadowOf(viewer).clickMenuItem(R.id.nav_tag);
        Host.idle();
        return viewer;
    }

    @Test
    public void viewerTagBarShowsTheTagAndATapRemovesIt() {
        MediaActivity viewer = viewerWithTagPicker();
        row(tags(viewer, "photos_tag_view"), "Nature", R.id.tag_item_click).performClick();
        assertEquals("Tag added", ShadowToast.getTextOfLatestToast());
        // The bar slides in (200 ms): frames run as time passes.
        for (int i = 0; i < 30; i++) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        View bar = null;
        // The bar is taken from the last fragment whose tag_root_view is visible.
        for (Fragment f : viewer.getSupportFragmentManager().getFragments())
            if (f.getView() != null && f.getView().findViewById(R.id.tag_root_view).getVisibility() == View.VISIBLE)
                bar = f.getView().findViewById(R.id.tag_root_view);
        assertEquals("Nature", ((TextView) bar.findViewById(R.id.tag_title)).getText().toString());

        bar.findViewById(R.id.tag_item_click).performClick();
        Host.idle();
        assertEquals("Tag removed successfully", ShadowToast.getTextOfLatestToast());
        // Removing the tag hides the bar and deletes its database row.
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(new MediaDbHelper(main).queryItems(null, "MediaMode = 2", null).isEmpty());
    }

    /** The tag list loaded again lists each tag once. */
    @Test
    public void tagListLoadedAgainListsEachTagOnce() {
        // Both loads run directly on the test thread; equal sizes mean a second load does not add
        // the tags again.
        StorageLoader loader = new StorageLoader(main, false);
        int tags = loader.loadInBackground().size();
        assertEquals(tags, loader.loadInBackground().size());
    }

    /** A picker closed just as the next one opens leaves the new one its listener. */
    @Test
    public void pickerClosedAsTheNextOpensLeavesItsListener() {
        MediaActivity viewer = viewerWithTagPicker();
        ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("photos_tag_view")).dismiss();
        shadowOf(viewer).clickMenuItem(R.id.nav_tag);
        Host.idle();
        row(tags(viewer, "photos_tag_view"), "Nature", R.id.tag_item_click).performClick();
        assertEquals("Tag added", ShadowToast.getTextOfLatestToast());
    }

    /** The first custom tag comes after the nine built-in rows (0 is "add"); its close icon deletes it. */
    @Test
    public void customTagIsAddedAndTheFirstOneCanBeDeleted() {
        SelectionTest.act(main, "a.jpg", R.id.photos_add_tags);
        // Row 0 is the "add" entry; tapping it opens a MaterialDialog whose media_rename field
        // takes the new name.
        tags(main, "Tag").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag_item_click).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.media_rename)).setText("Beach");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle();
        // The picker is read again after the dialog closes, so the index reflects the rebuilt
        // list.
        assertEquals(9, labels(tags(main, "Tag")).indexOf("Beach"));
        assertTrue(SettingsStore.getUserTags().contains("Beach"));

        View close = row(tags(main, "Tag"), "Beach", R.id.tag_close_icon);
        // The close icon is visible on this custom row.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        Host.idle();
        assertEquals("custom tag deleted successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsStore.getUserTags().contains("Beach"));
    }
}
