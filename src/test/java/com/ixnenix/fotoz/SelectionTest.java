/*
 * Exercises multi-selection on the timeline. Each test launches on three photos in two folders,
 * long-presses a cell to show the contextual bar, then checks tapping, going to the background,
 * favourite, exclude, share, delete and move against the list, the database rows and the files.
 * The helpers find the timeline MediaFragment inside the home pager, lay its list out so cells
 * exist, and read the adapter's items as file names. Delete and move finish only when runService()
 * runs the BackgroundService the action started.
 */
package com.ixnenix.fotoz;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.services.BackgroundService;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.activities.MediaActivity;
import com.ixnenix.fotoz.ui.adapters.CommonAdapter;
import com.ixnenix.fotoz.ui.fragments.HomePagerFragment;
import com.ixnenix.fotoz.ui.fragments.MediaFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Long press on the timeline, then the contextual bar's actions. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    /**
     * A new main screen for each test, set by setUp and replaced in the background test.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = launchOnThreePhotos();
    }

    /** Starts the app on Camera/a and b (5 March 2024) and Trip/c (20 July 2024). */
    static MainActivity launchOnThreePhotos() throws Exception {
        Host.install();
        // GregorianCalendar months count from 0; a and b fall on the same day two hours apart, c
        // on a later day.
        Host.image("DCIM/Camera/a.jpg", Color.RED, new GregorianCalendar(2024, 2, 5, 10, 0).getTimeInMillis());
        Host.image("DCIM/Camera/b.jpg", Color.GREEN, new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis());
        Host.image("Pictures/Trip/c.jpg", Color.BLUE, new GregorianCalendar(2024, 6, 20, 9, 0).getTimeInMillis());
        MainActivity main = Host.launch();
        // A further idle lets the timeline finish loading the three photos.
        Host.idle();
        return main;
    }

    static MediaFragment timeline(MainActivity main) {
        HomePagerFragment home = (HomePagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The timeline is a child fragment of the home pager; the first MediaFragment among the
        // children is taken.
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof MediaFragment) return (MediaFragment) f;
        throw new AssertionError("no timeline");
    }

    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (MediaItem item : ((CommonAdapter) rv.getAdapter()).items)
            names.add(item.getId() == 0 ? "#" : new File(item.getGuid()).getName());
        return names;
    }

    /** The photo of the media cell of this file on the timeline. */
    static View cell(MainActivity main, String name) {
        // Laying the list out creates its cells; findViewHolderForAdapterPosition gives nothing
        // for positions that were never laid out.
        RecyclerView rv = Host.laidOut(timeline(main).getView().findViewById(R.id.photos_rv));
        int at = names(rv).indexOf(name);
        assertTrue(name + " not in " + names(rv), at >= 0);
        return rv.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.photos_cover);
    }

    /** Long-presses the photo, then picks the action from the contextual bar. */
    static void act(MainActivity main, String name, int action) {
        cell(main, name).performLongClick();
        Host.idle();
        ((Toolbar) main.findViewById(R.id.cab_stub)).getMenu().performIdentifierAction(action, 0);
        Host.idle();
    }

    private List<String> shown() {
        return names(timeline(main).getView().findViewById(R.id.photos_rv));
    }

    private void runService() {
        // The action only started the service; it is built with that intent and given one start
        // command (flags 0, start id 1) so the work runs inside the test.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
        Host.idle();
    }

    @Test
    public void deselectingTheLastItemEndsSelectionSoATapOpensThePhoto() {
        // Drops the intents from the launch, so the null check below sees only this test's starts.
        shadowOf(main).clearNextStartedActivities();
        cell(main, "a.jpg").performLongClick();
        Host.idle();
        View cab = main.findViewById(R.id.cab_stub);
        assertEquals(View.VISIBLE, cab.getVisibility());
        // Tapping the only selected cell deselects it, which ends selection: the bar hides and
        // nothing starts.
        cell(main, "a.jpg").performClick();
        Host.idle();
        assertEquals(View.GONE, cab.getVisibility());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // With selection over, the next tap opens the viewer.
        cell(main, "a.jpg").performClick();
        assertEquals(MediaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app goes to the background during a selection and comes back; the selection ends and a tap opens the photo among the others. */
    @Test
    public void selectionOutlivesTheAppGoingToTheBackground() {
        // A controller of its own lets the test drive this activity's lifecycle; main now points
        // to it.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        main = app.get();
        Host.idle();
        cell(main, "a.jpg").performLongClick();
        Host.idle();
        // Background and back: the bar is still shown afterwards.
        app.pause().stop().restart().resume();
        Host.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cab_stub).getVisibility());
        // Tapping a deselects it and ends the selection.
        cell(main, "a.jpg").performClick();
        Host.idle();
        assertEquals(View.GONE, main.findViewById(R.id.cab_stub).getVisibility());
        cell(main, "b.jpg").performClick();
        // The viewer's title is the name without extension, and its pager holds all three photos.
        MediaActivity viewer = Host.show(MediaActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("b", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(3, ((ViewPager) viewer.findViewById(R.id.photo_pager)).getAdapter().getCount());
    }

    @Test
    public void favouriteAndExcludeWriteTheirRowsAndRestoreBringsItBack() {
        act(main, "a.jpg", R.id.photos_fav);
        // The favourite action writes one row with MediaMode 0 whose guid ends with the file's
        // path.
        List<MediaItem> favs = new MediaDbHelper(main).queryItems(null, "MediaMode = 0", null);
        assertEquals(1, favs.size());
        assertTrue(favs.get(0).getGuid().endsWith("DCIM/Camera/a.jpg"));

        act(main, "b.jpg", R.id.exclude_photos);
        assertEquals("All media excluded successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(shown().toString(), shown().contains("b.jpg"));
        assertTrue(shown().contains("a.jpg"));

        // Removing the exclude rows, MediaMode 1, and refreshing brings b back.
        new MediaDbHelper(main).deleteByMediaMode(1);
        timeline(main).onRefresh();
        Host.idle();
        assertTrue(shown().toString(), shown().contains("b.jpg"));
    }

    @Test
    public void shareSendsTheSelectedPhotos() {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.share";
        app.activityInfo.name = "Share";
        // Gives the package manager a receiver for a multi-file send of any type.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*"), app);
        cell(main, "a.jpg").performLongClick();
        // A tap during selection adds b, so two photos are selected.
        cell(main, "b.jpg").performClick();
        ((Toolbar) main.findViewById(R.id.cab_stub)).getMenu().performIdentifierAction(R.id.photos_share, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One stream URI for each selected photo.
        assertEquals(2, streams.size());
    }

    @Test
    public void deleteAndMoveRunThroughTheServiceOnTheFiles() {
        act(main, "a.jpg", R.id.photo_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        runService();
        assertFalse(new File(Host.storage(), "DCIM/Camera/a.jpg").exists());
        assertEquals(main.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(shown().contains("a.jpg"));

        act(main, "b.jpg", R.id.photos_move);
        // The move picker is a dialog fragment whose album list is laid out so its rows can be
        // tapped.
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("media_copy_move");
        RecyclerView albums = Host.laidOut(picker.getDialog().findViewById(R.id.photos_rv));
        int at = 0;
        while (!"Trip".equals(((CommonAdapter) albums.getAdapter()).items.get(at).getDisplayName())) at++;
        albums.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.item_click).performClick();
        runService();
        assertFalse(new File(Host.storage(), "DCIM/Camera/b.jpg").exists());
        // Moved into the Trip folder under its own name, and gone from Camera.
        assertTrue(new File(Host.storage(), "Pictures/Trip/b.jpg").exists());
        assertEquals(main.getString(R.string.move_success), ShadowToast.getTextOfLatestToast());
    }
}
