/*
 * Robolectric tests that drive the settings screen by tapping preference rows, then read the
 * results back from SettingsStore, Config, AppUtils, toasts, the media database and the theme's
 * window background. open() prepares the host and brings SettingsActivity to the resumed state.
 * tap() looks up a row by key in whichever PreferenceFragment is in settings_container at that
 * moment. Each test therefore taps a category row (style_pref, general_pref, video_pref) before
 * the rows inside it. Dialogs raised by a tap are reached through the fragment manager or the
 * latest shadow dialog, and driven through their buttons or list views.
 */
package com.ixnenix.fotoz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.ui.activities.SettingsActivity;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixnenix.fotoz.Host.find;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The Robolectric application, used as the context for colour lookups, Config reads and the
     * database helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Host.install() runs before the activity is built, and Host.idle() runs after setup(), so a
     * caller gets an activity whose queued work has already been run.
     */
    static ActivityController<SettingsActivity> open() {
        Host.install();
        // No bottom bar on these screens; Robolectric's recreate needs frames to run at once.
        ShadowChoreographer.setPaused(false);
        // setup() moves the activity through create, start and resume and makes it visible, all in
        // this one call.
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup();
        Host.idle();
        return c;
    }

    /** Taps the row of the preference {@code key} on the settings screen shown. */
    static void tap(Activity activity, String key) {
        // The fragment is read on every call, so after a category tap replaces it, the next tap
        // searches the sub-screen's rows.
        PreferenceFragment shown = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
        ListView list = shown.getView().findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        // A linear scan over the adapter; items that are not Preferences are skipped, and if two
        // rows share a key, the first one wins.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
                // The click is dispatched with a null view, using the row's position and id, the
                // same way the list's item click listener would receive it.
                list.performItemClick(null, i, rows.getItemId(i));
                // Each successful tap runs queued work before returning, so callers can assert
                // straight after tap().
                Host.idle();
                return;
            }
        }
        // When no row has the key, the test fails with the missing key in the message instead of
        // silently doing nothing.
        throw new AssertionError("no row " + key);
    }

    /**
     * Resolves the theme's windowBackground attribute with references followed; when the
     * background is a colour, value.data is that colour int, which the tests compare with
     * ContextCompat.getColor.
     */
    private static int windowBackground(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.data;
    }

    /** Style: the primary colour picked is stored; the dark, then the black theme recreate the screen in it. */
    @Test
    public void styleStoresThePickedColourAndTheThemes() {
        ActivityController<SettingsActivity> c = open();
        // Before any theme is chosen, the light screen's background is white.
        assertEquals(ContextCompat.getColor(app, R.color.white), windowBackground(c.get()));
        tap(c.get(), "style_pref");
        tap(c.get(), "primary_color");
        ColorChooserDialog chooser = null;
        // The colour chooser is a support DialogFragment; the last one found is used, and chooser
        // stays null if none was added.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ColorChooserDialog) {
                chooser = (ColorChooserDialog) f;
            }
        }
        MaterialDialog colours = (MaterialDialog) chooser.getDialog();
        // The hex typed has no alpha digits, so "F44336" is stored fully opaque as 0xFFF44336.
        find(colours.getCustomView(), EditText.class).setText("F44336");
        colours.getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle();
        // The colour is read under the "light_theme" key because the dark theme has not been
        // switched on yet.
        assertEquals(0xFFF44336, Config.primaryColor(app, "light_theme"));

        tap(c.get(), "dark_theme");
        assertTrue(SettingsStore.getDarkTheme());
        // The assertion reads the theme of the activity the controller holds after the switch.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimaryDarkDark), windowBackground(c.get()));

        tap(c.get(), "colored_status_bar");
        // Once the dark theme is on, the status bar switch is read under the "dark_theme" key.
        assertFalse(Config.coloredStatusBar(app, "dark_theme"));

        tap(c.get(), "black_theme");
        // Choosing black turns the dark flag off, so the two themes are never both stored as on.
        assertFalse(SettingsStore.getDarkTheme());
        assertEquals(ContextCompat.getColor(app, R.color.black), windowBackground(c.get()));
    }

    /** General: the switches and the slideshow delay are stored; excluded media come back once. */
    @Test
    public void generalStoresChoicesAndRestoresExcludedMedia() {
        // A database row for a file in Camera, which the all_exclude tap is expected to bring
        // back.
        MediaItem excluded = new MediaItem();
        excluded.setGuid(Host.storage() + "/DCIM/Camera/a.jpg");
        excluded.setName("a");
        excluded.setHeight(1);
        new MediaDbHelper(app).insertItem(excluded);
        ActivityController<SettingsActivity> c = open();
        tap(c.get(), "general_pref");
        // Each switch is tapped once; the assertions below give the value stored after that single
        // tap.
        tap(c.get(), "change_brightness");
        tap(c.get(), "media_decoding");
        tap(c.get(), "mediaview_gesture");
        assertTrue(SettingsStore.getChangeBrightness());
        assertFalse(SettingsStore.getMediaDecoding());
        assertTrue(SettingsStore.getMediaviewGesture());

        tap(c.get(), "slideshow_delay");
        MaterialDialog delays = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 2 of the delay list is "10 sec", which AppUtils turns into 10000 ms.
        delays.setSelectedIndex(2);
        delays.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("10 sec", SettingsStore.getSlideshowDelay());
        assertEquals(10000, AppUtils.getSlideshowInterval());

        tap(c.get(), "all_exclude");
        assertEquals("All photos, album restored in the app", ShadowToast.getTextOfLatestToast());
        // After the restore, no row with MediaMode = 1 is left.
        assertTrue(new MediaDbHelper(app).queryItems(null, "MediaMode = 1", null).isEmpty());
        // A second restore finds nothing to bring back and shows the other toast.
        tap(c.get(), "all_exclude");
        assertEquals("No photos, album found excluded", ShadowToast.getTextOfLatestToast());
    }

    /** Video: the rotation and seek control picked in the lists are what the player reads. */
    @Test
    public void videoStoresRotationAndGesture() {
        ActivityController<SettingsActivity> c = open();
        tap(c.get(), "video_pref");
        tap(c.get(), "video_rotation");
        // Position 2 of the rotation list stores "0", so the stored value is not the row position.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        tap(c.get(), "video_gesture");
        // Position 3 of the gesture list stores "3"; Host.idle() runs once, after both picks.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
        Host.idle();
        assertEquals("0", SettingsStore.getVideoRotation());
        assertEquals("3", SettingsStore.getVideoGesture());
    }

    /**
     * Font: the list previews each font, checks the stored one and draws it in the typeface the
     * app applies. (Picking a row restarts the app, which exits the process: not tapped here.)
     */
    @Test
    public void fontListPreviewsTheStoredFont() {
        // The font is stored before the screen opens, so the list opens with row 2 checked.
        SettingsStore.setFontOptions("2");
        ActivityController<SettingsActivity> c = open();
        tap(c.get(), "style_pref");
        tap(c.get(), "font_options");
        AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = fonts.getListView().getAdapter();
        assertEquals(5, rows.getCount());
        for (int i = 0; i < 5; i++) {
            // getView with a null convertView builds a fresh row; its text1 is the CheckedTextView
            // that carries the check mark and the typeface.
            CheckedTextView row = rows.getView(i, null, fonts.getListView()).findViewById(android.R.id.text1);
            assertEquals(i == 2, row.isChecked());
            if (i == 2) {
                assertEquals("Maven Pro", row.getText().toString());
                assertEquals(AppUtils.getSelectedTypeface(app), row.getTypeface());
            }
        }
    }
}
