/*
 * Tests the photo viewer opened from the timeline: paging, favourites, deleting page after page,
 * the share, open-with, edit, copy, crop, rotate, details and rename actions, and view intents
 * from other apps. The setup writes three camera photos and one Trip album photo, taps a timeline
 * item and builds MediaActivity from the captured intent, so every test starts on a four-page
 * pager. Helpers such as more, confirm and delete go through the same menus and dialogs a user
 * would. Work the viewer hands to BackgroundService is run by building the service from the
 * started intent, and only after that are the files and toasts checked.
 */
package com.ixnenix.fotoz.ui.activities;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnenix.fotoz.Host;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.services.BackgroundService;
import com.ixnenix.fotoz.ui.adapters.CommonAdapter;
import com.ixnenix.fotoz.ui.fragments.HomePagerFragment;
import com.ixnenix.fotoz.ui.fragments.MediaFragment;
import com.ixnenix.fotoz.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewer, opened by tapping a photo on the timeline. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * The application holds the shadow package manager and the started-service queue that the
     * helpers read from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so that a test can drive the viewer's lifecycle, as in the return
     * from a share.
     */
    private ActivityController<MediaActivity> controller;
    private MediaActivity viewer;

    @Before
    public void open() throws Exception {
        Host.install();
        for (String name : new String[]{"a", "b", "c"}) {
            // The third argument grows by 60000 per letter ('a' is 97, so a gets +5,820,000, b
            // +5,880,000 and c +5,940,000), giving each camera photo a distinct value one minute
            // apart.
            Host.image("DCIM/Camera/" + name + ".jpg", Color.RED, 1700000000000L + name.charAt(0) * 60000L);
        }
        // The Trip photo makes a second album, which the copy test needs as a target, and adds the
        // fourth page.
        Host.image("Pictures/Trip/t.jpg", Color.BLUE, 1600000000000L);
        MainActivity main = Host.launch();
        Host.idle();
        HomePagerFragment home = (HomePagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        MediaFragment timeline = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MediaFragment) timeline = (MediaFragment) f;
        }
        RecyclerView list = timeline.getView().findViewById(R.id.photos_rv);
        // Tapping the second child view's cover opens the viewer; the click only records the
        // started intent, which is read next.
        list.getChildAt(1).findViewById(R.id.photos_cover).performClick();
        Host.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), intent.getComponent().getClassName());
        // The timeline goes to the background, as on a device.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        controller = Robolectric.buildActivity(MediaActivity.class, intent).setup();
        viewer = controller.get();
        // Idling after setup lets the pager's pages and the current item settle before any test
        // reads currentPhoto.
        Host.idle();
    }

    private File current() {
        // The guid is the file path, so the photo on screen can be checked on disk.
        return new File(viewer.currentPhoto.getGuid());
    }

    /** Taps the item in the viewer's "more" menu. */
    private void more(int id) {
        viewer.findViewById(R.id.photo_more).performClick();
        Host.idle();
        // The more button opens a popup menu, and pick then chooses the item with this id in it.
        Host.pick(id);
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle();
    }

    /** Another app that takes this action and type. */
    private void installApp(String action, String type) throws Exception {
        // The class name is built from the action, so each installApp call adds a separate
        // activity.
        ComponentName app = new ComponentName("other.app", "other.app." + action.replace('.', '_'));
        IntentFilter filter = new IntentFilter(action);
        // The default category is added because implicit intents started through a chooser are
        // only matched against filters that have it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** The chooser just started, and the intent it offers. */
    private Intent chosen(String action) {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertNotNull("no chooser for " + action, chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT; the tests check the uri and flags
        // there.
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, offered.getAction());
        return offered;
    }

    @Test
    public void swipeFavouriteAndDeletePageAfterPage() {
        // Four pages: the three camera photos and the Trip photo.
        assertEquals(4, viewer.pager.getAdapter().getCount());
        File first = current();
        viewer.pager.setCurrentItem(1);
        Host.idle();
        File second = current();
        assertFalse(first.equals(second));
        // The title follows the page shown and is the file name without ".jpg".
        assertEquals(second.getName().replace(".jpg", ""), viewer.toolbar.getTitle().toString());

        viewer.findViewById(R.id.nav_fav).performClick();
        assertEquals(app.getString(R.string.fav_success), ShadowToast.getTextOfLatestToast());
        // Favouriting adds one row with MediaMode = 0, and the second tap removes it, so the
        // toggle leaves the database as it was.
        assertEquals(1, new MediaDbHelper(app).queryItems(null, "MediaMode = 0", null).size());
        viewer.findViewById(R.id.nav_fav).performClick();
        assertEquals(app.getString(R.string.fav_removed), ShadowToast.getTextOfLatestToast());
        assertTrue(new MediaDbHelper(app).queryItems(null, "MediaMode = 0", null).isEmpty());

        // Deleting the first page removes that one photo (and page) only; the page now shown
        // becomes the item and the title.
        viewer.pager.setCurrentItem(0);
        Host.idle();
        // Deleting the first page leaves the second photo on screen, as the remaining pages shift
        // down by one.
        delete();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(3, viewer.pager.getAdapter().getCount());
        assertEquals(3, viewer.photoList.size());
        assertEquals(second, current());
        assertEquals(second.getName().replace(".jpg", ""), viewer.toolbar.getTitle().toString());
        assertFalse(viewer.isFinishing());
        assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // The next delete takes that photo; the viewer stays open until the last page goes, the
        // last page of two included.
        delete();
        assertFalse(second.exists());
        viewer.pager.setCurrentItem(1);
        Host.idle();
        delete();
        assertEquals(1, viewer.photoList.size());
        assertFalse(viewer.isFinishing());
        delete();
        // Only deleting the very last page finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    /** Deletes the photo shown, confirmed, and lets the service run. */
    private void delete() {
        viewer.findViewById(R.id.photo_delete).performClick();
        confirm();
        // The delete is handed to BackgroundService; the test reads the started intent from the
        // application.
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and its command run here; without it the file would still exist when
        // checked.
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
        Host.idle();
    }

    /** Share, open with and edit offer the photo's content uri, edit to write too; slideshow, swipe-off and copy still work after the share returns. */
    @Test
    public void moreMenuActionsWorkBeforeAndAfterTheShareReturns() throws Exception {
        // Without matching activities no chooser would be started, and chosen would fail on a null
        // intent.
        installApp(Intent.ACTION_SEND_MULTIPLE, "*/*");
        installApp(Intent.ACTION_VIEW, "image/*");
        installApp(Intent.ACTION_EDIT, "image/*");
        // Only the last segment and the authority are compared below, so the rest of the path this
        // uri shows is not checked.
        Uri uri = Uri.parse("content://com.ixnenix.fotoz/external_files/DCIM/Camera/" + current().getName());

        viewer.findViewById(R.id.photo_share).performClick();
        ArrayList<Uri> streams = chosen(Intent.ACTION_SEND_MULTIPLE).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(uri.getLastPathSegment(), streams.get(0).getLastPathSegment());
        assertEquals("com.ixnenix.fotoz", streams.get(0).getAuthority());
        // Pausing, stopping, restarting and resuming mimic the return from the share, so the menu
        // actions after it test a viewer that went through that cycle.
        controller.pause().stop().restart().resume();
        Host.idle();

        more(R.id.photo_open_with);
        // Open with offers the same content uri the share gave, not a file uri.
        assertEquals(streams.get(0), chosen(Intent.ACTION_VIEW).getData());
        more(R.id.photo_edit);
        Intent edit = chosen(Intent.ACTION_EDIT);
        assertEquals(streams.get(0), edit.getData());
        // The editor may save its result back to the photo.
        assertTrue((edit.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        more(R.id.swipe_off);
        // The swipe-off item turns the pager's paging off.
        assertFalse(viewer.pager.isPagingEnabled());
        more(R.id.photo_slideshow);
        assertTrue(viewer.isSlideshowRunning());
        // Copy: the album picker lists the albums; tapping one copies the photo there.
        File photo = current();
        more(R.id.photo_copy);
        DialogFragment picker = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("album_chooser");
        RecyclerView albums = picker.getDialog().findViewById(R.id.photos_rv);
        // The scan starts at position 1, skipping the adapter's first entry, and stops at the
        // album whose comment ends with "Trip".
        int trip = 1;
        while (!((MediaItem) ((CommonAdapter) albums.getAdapter()).items.get(trip)).getComment().endsWith("Trip")) trip++;
        albums.findViewHolderForAdapterPosition(trip).itemView.findViewById(R.id.item_click).performClick();
        // The copy runs in BackgroundService too and must be driven by hand before the files are
        // checked.
        Robolectric.buildService(BackgroundService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Host.idle();
        // The source is checked to still exist, so the operation is a copy and not a move.
        assertTrue(photo.exists());
        assertTrue(new File(Host.storage(), "Pictures/Trip/" + photo.getName()).exists());
        assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        // The tag item is sent straight to onOptionsItemSelected; the check is that a fragment
        // with the "photos_tag_view" tag is added.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.nav_tag));
        Host.idle();
        assertNotNull(viewer.getSupportFragmentManager().findFragmentByTag("photos_tag_view"));
    }

    @Test
    public void cropRotateDetailsAndRename() throws Exception {
        File photo = current();
        viewer.findViewById(R.id.photo_crop).performClick();
        // The crop is started for a result, so the viewer can take the cropped image back when the
        // crop activity returns.
        ShadowActivity.IntentForResult crop = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(3233, crop.requestCode);
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.getComponent().getClassName());

        // One rotation of a freshly written photo stores an EXIF orientation that exifToDegrees
        // reads as 270.
        assertEquals(270, rotate(photo));
        // Each photo starts its own cycle.
        viewer.pager.setCurrentItem(1);
        Host.idle();
        photo = current();
        // The second photo also reads 270 after one rotation, so the rotation state is not shared
        // across pages.
        assertEquals(270, rotate(photo));

        more(R.id.photo_details);
        assertEquals(app.getString(R.string.detail), ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());

        // The current page's fragment is kept to show that rename replaces it rather than reusing
        // it.
        Fragment page = viewer.pagerAdapter.getFragment(viewer.pager.getCurrentItem());
        rename("renamed.jpg");
        assertFalse(photo.exists());
        // The new name keeps the photo's folder; only the file name changes.
        assertTrue(new File(photo.getParentFile(), "renamed.jpg").exists());
        assertEquals(app.getString(R.string.rename_success), ShadowToast.getTextOfLatestToast());
        // The pages are rebuilt, and the item and title follow the new name.
        assertNotSame(page, viewer.pagerAdapter.getFragment(viewer.pager.getCurrentItem()));
        assertEquals(new File(photo.getParentFile(), "renamed.jpg"), current());
        assertEquals("renamed", viewer.toolbar.getTitle().toString());
    }

    /** Another app opens a photo, then a file whose name has no extension. */
    @Test
    public void viewIntentOfAnotherApp() throws Exception {
        MediaActivity other = Host.show(MediaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(Host.storage(), "Pictures/Trip/t.jpg"))));
        assertEquals("t", other.toolbar.getTitle().toString());
        assertEquals(1, other.pager.getAdapter().getCount());
        // A file with no extension gives an empty pager, and the activity still builds.
        other = Host.show(MediaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(Host.image("Pictures/plain"))));
        assertEquals(0, other.pager.getAdapter().getCount());
    }

    /** Renames the photo shown to {@code name} in the viewer's rename box. */
    private void rename(String name) {
        more(R.id.media_rename);
        ((EditText) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.media_rename)).setText(name);
        confirm();
    }

    /** Rotates the photo shown and reads the angle stored on disk. */
    private int rotate(File photo) throws Exception {
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.rotate_photo));
        Host.idle();
        // With -1 as the default, a photo without an orientation tag gives a value that is not an
        // EXIF orientation.
        return AppUtils.exifToDegrees(new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
    }

    /**
     * Renaming onto another photo's name fails and keeps both; renaming a photo gone from disk
     * says so; EXIF "normal" is 0 degrees.
     */
    @Test
    public void renameOntoAnotherOrOfAMissingFileAndRules() {
        File photo = current();
        // The target is whichever of a.jpg and b.jpg is not the photo shown, so the name always
        // belongs to another existing file.
        File other = new File(photo.getParentFile(), photo.getName().equals("a.jpg") ? "b.jpg" : "a.jpg");
        rename(other.getName());
        assertEquals(app.getString(R.string.rename_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(photo.exists() && other.exists());
        // The file is removed behind the viewer's back, so the next rename attempt finds it gone.
        assertTrue(current().delete());
        more(R.id.media_rename);
        assertEquals(app.getString(R.string.media_not_exists), ShadowToast.getTextOfLatestToast());
        // ORIENTATION_NORMAL is the unrotated case and maps to 0.
        assertEquals(0, AppUtils.exifToDegrees(ExifInterface.ORIENTATION_NORMAL));
    }
}
