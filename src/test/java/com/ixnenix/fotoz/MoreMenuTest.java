/*
 * Opens each row of the bottom bar's More popup, and the camera button, from a freshly launched
 * main screen and checks what each one starts: plain activities, a share chooser, and two dialogs
 * whose confirm button starts a video player or a store page. pick() finds a row by its title and
 * returns the next started intent, which is null when the row opens a dialog instead. launch()
 * resets host state and drains the launch's own starts, so later intents come only from the test's
 * taps.
 */
package com.ixnenix.fotoz;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnenix.fotoz.ui.activities.AboutActivity;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.activities.SettingsActivity;
import com.ixnenix.fotoz.ui.activities.SupportActivity;
import com.ixnenix.fotoz.ui.activities.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    /** Taps More in the bottom bar, then the popup's row titled {@code title}; returns what started. */
    private static Intent pick(MainActivity main, String title) {
        // More opens a popup window; the latest one is read right after the idle.
        main.findViewById(R.id.nav_more).performClick();
        Host.idle();
        ListView rows = Host.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows are matched by their visible title, and each adapter item must be a MenuItem
            // for the cast.
            if (title.equals(((MenuItem) rows.getAdapter().getItem(i)).getTitle().toString())) {
                rows.performItemClick(null, i, rows.getAdapter().getItemId(i));
                Host.idle();
                // Null when the row showed a dialog instead of starting an activity.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static MaterialDialog confirm() {
        // The latest dialog is the one the last tap opened; its positive button is pressed and the
        // looper idled.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle();
        return dialog;
    }

    /** The main screen, with what the launch started (the permission request) already handled. */
    private static MainActivity launch() {
        Host.install();
        MainActivity main = Host.launch();
        // Empties the queue of started intents from the permission flow, so each later read sees
        // only what a tap started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drained
        }
        return main;
    }

    @Test
    public void moreMenuAndCameraOpenTheirScreens() {
        MainActivity main = launch();
        assertEquals(AboutActivity.class.getName(), pick(main, "About").getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), pick(main, "Settings").getComponent().getClassName());
        assertEquals(SupportActivity.class.getName(), pick(main, "Support").getComponent().getClassName());

        Intent chooser = pick(main, "Share app");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.ixnenix.fotoz"));

        // Network stream opens a dialog first; the address typed in its field goes to the player
        // on confirm.
        assertNull(pick(main, "Network stream"));
        MaterialDialog url = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) url.getCustomView().findViewById(R.id.media_rename)).setText("https://example.com/clip.mp4");
        confirm();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://example.com/clip.mp4", video.getStringExtra("video_path"));
        // The video_network extra marks the path as a stream rather than a file.
        assertTrue(video.getBooleanExtra("video_network", false));

        // Rate us also asks first; only confirming opens the store page as a view intent.
        assertNull(pick(main, "Rate us"));
        confirm();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixnenix.fotoz", store.getDataString());

        main.findViewById(R.id.nav_camera).performClick();
        // The camera button starts the still-image camera intent directly, with no dialog in
        // between.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** An empty address opens no player. */
    @Test
    public void emptyStreamAddressOpensNothing() {
        MainActivity main = launch();
        pick(main, "Network stream");
        MaterialDialog url = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) url.getCustomView().findViewById(R.id.media_rename)).setText("");
        // Confirming with an empty address starts nothing.
        confirm();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
