/*
 * Drives the lock screen as a user would, through Host: each test resets app state, points the
 * app's mail setting at a local relay, opens the lock screen or the main screen, draws patterns
 * with synthetic touches and taps PIN keys. It then checks the prompt text, toasts, the stored
 * password, the activity's result and the forms the relay received. The static helpers build on
 * each other: open() shows a lock screen, draw() and pin() feed it input and wait for it to
 * settle, and unlockFrom() hands the result back to the main screen. patternSet() must run before
 * open() for the screen to start in unlock mode rather than set-up mode.
 */
package com.ixnenix.fotoz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.ui.activities.LockActivity;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.fragments.AlbumFragment;
import com.ixnenix.fotoz.ui.fragments.MediaFragment;
import com.ixnenix.fotoz.ui.fragments.vaults.ForgotFragment;
import com.ixnenix.fotoz.ui.fragments.vaults.UnlockFragment;
import com.ixnenix.fotoz.util.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.MailRelay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen: pattern set-up and unlock, locked albums, the recovery PIN and its mail. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * A new relay for each test; its URL goes into the default shared preferences under
     * "mail_relay_url", and it is stopped after the test.
     */
    MailRelay relay;

    @Before
    public void setUp() throws Exception {
        // Runs before the preference write so the state reset from an earlier test cannot undo the
        // relay setting.
        Host.install();
        relay = new MailRelay();
        // commit() writes synchronously, so nothing is still pending when the first screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mail_relay_url", relay.getUrl()).commit();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed, so no relay is left running into the
        // next test.
        relay.stop();
    }

    static LockActivity open() {
        // Host.show also idles the main looper, so the first fragment and its prompt are in place
        // when this returns.
        return Host.show(LockActivity.class, new Intent(RuntimeEnvironment.getApplication(), LockActivity.class));
    }

    /** The state a first use leaves: pattern 0-1-2-5 saved. */
    static void patternSet() {
        // The stored password is the drawn dot numbers joined as digits, the same numbering draw()
        // uses; unlockFrom draws exactly these dots, 0-1-2-5.
        SettingsStore.setVaultPassword("0125");
        // With the first-time flag cleared, the lock screen asks to unlock ("Draw pattern to
        // unlock") instead of to set a pattern ("Draw pattern").
        SettingsStore.setVaultIsfirstTime(false);
    }

    /** Draws a pattern through the dots numbered row by row, 0 to 8, as a finger would. */
    static void draw(Activity lock, int viewId, int... dots) {
        View view = lock.findViewById(viewId);
        // In the set-up flow lock_view and again_lock_view take turns being shown; drawing on a
        // hidden one would test nothing.
        assertEquals(View.VISIBLE, view.getVisibility());
        // Each dot sits at the centre of one cell of a 3 by 3 grid over the view's measured size.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        // A zero width means the view was never laid out, and every touch would land at the
        // corner.
        assertTrue(w > 0);
        // Sends dots.length + 1 events: a down on the first dot, a move to each following dot, and
        // an up. For 0, 4, 8, 5 that is DOWN at 0, MOVE at 4, 8 and 5, then UP at 5.
        for (int i = 0; i <= dots.length; i++) {
            // Math.min makes the closing up event reuse the last dot instead of reading past the
            // array.
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x is (dot % 3 + .5) * w and y is (dot / 3 + .5) * h; on a 300 by 300 view dot 5 is
            // column 2, row 1, so (250, 150). The event time i keeps events in order.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, (dot % 3 + .5f) * w, (dot / 3 + .5f) * h, 0));
        }
        // 25 steps of 16 ms advance 400 ms of clock, past the fade.
        for (int i = 0; i < 25; i++) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); // the 300 ms fade
        // Then waits for whatever work the finished pattern started.
        Host.idle();
    }

    static void pin(Activity lock, String digits) {
        // Digits 1 to 9 are key children 0 to 8 and 0 is child 10, so child 9 is never tapped;
        // "1234" taps children 0, 1, 2 and 3.
        ViewGroup keys = lock.findViewById(R.id.pin_lock_view);
        for (char c : digits.toCharArray())
            keys.getChildAt(c == '0' ? 10 : c - '1').performClick();
        Host.idle();
    }

    static String info(Activity lock) {
        return ((TextView) lock.findViewById(R.id.show_info)).getText().toString();
    }

    static Fragment screen(LockActivity lock) {
        // The fragment now in the lock container tells which step is shown, such as unlock or
        // forgot.
        return lock.getSupportFragmentManager().findFragmentById(R.id.lock_container);
    }

    static void assertUnlocked(Activity lock) {
        // An unlock counts only if the screen finishes with RESULT_OK and the "unlock_success"
        // extra set to true.
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(shadowOf(lock).getResultIntent().getBooleanExtra("unlock_success", false));
    }

    static void waitFor(BooleanSupplier done) {
        // Each round is a full Host.idle, so this gives work on other threads, such as the mail
        // request, up to 100 rounds; the assertion after the loop fails the test if the condition
        // never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Host.idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void firstUseSetsPatternAndUnlocks() {
        LockActivity lock = open();
        assertEquals("Draw pattern", info(lock));
        draw(lock, R.id.lock_view, 0, 4, 8, 5);
        assertEquals("Confirm pattern", info(lock));
        draw(lock, R.id.again_lock_view, 0, 4, 8, 5);
        assertUnlocked(lock);
        // Dots 0, 4, 8, 5 are saved as "0485".
        assertEquals("0485", SettingsStore.getVaultPassword());
    }

    @Test
    public void wrongPatternsDoNotUnlock() {
        LockActivity lock = open();
        draw(lock, R.id.lock_view, 0, 1, 2);
        // The confirm pattern 0-1-5 differs from 0-1-2, so set-up starts over and no password is
        // saved.
        draw(lock, R.id.again_lock_view, 0, 1, 5);
        assertEquals("Pattern match failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Draw pattern", info(lock));
        assertFalse(lock.isFinishing());
        assertEquals("", SettingsStore.getVaultPassword());

        patternSet();
        lock = open();
        assertEquals("Draw pattern to unlock", info(lock));
        // 0-1-2 does not match the saved 0-1-2-5.
        draw(lock, R.id.lock_view, 0, 1, 2);
        assertEquals("Wrong pattern", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
    }

    /** Taps the row's "more" button, then the item of its popup (lock and unlock are hidden there). */
    static void albumMenu(MainActivity main, AlbumFragment albums, int row, int item) {
        // row is a child index of the laid-out list, so row 0 is the first album on screen.
        AlbumsTest.list(albums).getChildAt(row).findViewById(R.id.alb_more).performClick();
        Host.idle();
        // The popup the more button opened is the last view added to the window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ListAdapter adapter = Host.find(windows.get(windows.size() - 1), ListView.class).getAdapter();
        // A ListView with headers or footers wraps its adapter; unwrapping reaches the menu
        // adapter underneath.
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        // Runs the item through its menu rather than by tapping a row, which works also for the
        // hidden lock and unlock items; true means the item was found and handled.
        assertTrue(((MenuAdapter) adapter).getAdapterMenu().performIdentifierAction(item, 0));
        Host.idle();
    }

    /** The lock screen the main screen started: the user draws the pattern and it answers. */
    static void unlockFrom(MainActivity main) {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
        LockActivity lock = Host.show(LockActivity.class, started);
        draw(lock, R.id.lock_view, 0, 1, 2, 5);
        assertUnlocked(lock);
        // Hands the lock screen's result back to the main screen as on return from it; without
        // this the main screen never learns of the unlock and its pending action does not run.
        shadowOf(main).receiveResult(started, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        Host.idle();
    }

    static int lockIcon(AlbumFragment albums, int row) {
        return AlbumsTest.list(albums).getChildAt(row).findViewById(R.id.album_lock).getVisibility();
    }

    @Test
    public void lockedAlbumAsksForPatternUntilUnlocked() throws Exception {
        // Camera's photo has the later time; the test expects Camera in row 0 and Trips in row 1.
        File camera = Host.image("DCIM/Camera/a.jpg", Color.RED, 2000000).getParentFile();
        Host.image("DCIM/Trips/b.jpg", Color.BLUE, 1000000);
        patternSet();
        MainActivity main = Host.launch();
        AlbumFragment albums = AlbumsTest.openAlbums(main);
        assertEquals("Camera", ((TextView) AlbumsTest.list(albums).getChildAt(0).findViewById(R.id.album_name)).getText());

        albumMenu(main, albums, 0, R.id.album_lock);
        unlockFrom(main);
        assertEquals("Album locked", ShadowToast.getTextOfLatestToast());
        // Locked albums are the rows with MediaMode 4; the one row's guid is the Camera folder
        // path.
        List<MediaItem> locked = new MediaDbHelper(main).queryItems(null, "MediaMode = ?", new String[]{"4"});
        assertEquals(1, locked.size());
        assertEquals(camera.getPath(), locked.get(0).getGuid());
        // albums is reassigned later, so the lambda needs this final copy; the same holds for
        // again below.
        AlbumFragment shown = albums;
        waitFor(() -> lockIcon(shown, 0) == View.VISIBLE); // the list reloads in the background
        assertEquals(View.GONE, lockIcon(albums, 1));

        RecyclerView list = AlbumsTest.list(albums);
        // Opening a locked album also goes through the lock screen before its media are shown.
        list.getChildAt(0).findViewById(R.id.item_click).performClick();
        Host.idle();
        unlockFrom(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MediaFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        Host.idle();

        // A fresh album list after returning, since the back stack pop replaced the earlier
        // fragment's views.
        albums = AlbumsTest.openAlbums(main);
        albumMenu(main, albums, 0, R.id.album_unlock);
        unlockFrom(main);
        assertEquals("Album unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new MediaDbHelper(main).queryItems(null, "MediaMode = ?", new String[]{"4"}).size());
        AlbumFragment again = albums;
        waitFor(() -> lockIcon(again, 0) == View.GONE);
        AlbumsTest.list(albums).getChildAt(0).findViewById(R.id.item_click).performClick();
        Host.idle();
        // Drains every started intent; none may be the lock screen. Intents with no component are
        // compared as null.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; )
            assertFalse(LockActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MediaFragment);
    }

    @Test
    public void recoveryPinIsMailedThenOpensNewPattern() {
        LockActivity lock = open();
        lock.findViewById(R.id.forgot_pattern).performClick();
        Host.idle();
        // The forgot step on first use asks for a new recovery PIN, then an address to mail it to.
        assertEquals(lock.getString(R.string.enter_pin), info(lock));
        pin(lock, "1234");
        ((EditText) lock.findViewById(R.id.enter_email)).setText("me@example.com");
        lock.findViewById(R.id.email_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email sent successfully", ShadowToast.getTextOfLatestToast());
        // The relay received one form, url-encoded, with '@' as %40 and the typed PIN.
        assertEquals("email=me%40example.com&pin=1234", relay.getForms().get(0));
        assertTrue(screen(lock) instanceof UnlockFragment);
        // Once the mail is sent the screen moves on to drawing a new pattern.
        assertEquals("Draw new pattern", info(lock));

        // Later the pattern is forgotten: the PIN, when it matches, lets a new one be drawn.
        patternSet();
        lock = open();
        lock.findViewById(R.id.forgot_pattern).performClick();
        Host.idle();
        // With a pattern saved, forgot now asks for the stored PIN instead of a new one.
        assertEquals(lock.getString(R.string.pin_change), info(lock));
        pin(lock, "9999");
        // A wrong PIN only shows a toast; the same screen takes the right one next.
        assertEquals(lock.getString(R.string.pin_match_failed), ShadowToast.getTextOfLatestToast());
        pin(lock, "1234");
        assertEquals("Draw new pattern", info(lock));
        draw(lock, R.id.lock_view, 6, 7, 8);
        draw(lock, R.id.again_lock_view, 6, 7, 8);
        assertUnlocked(lock);
        // Dots 6, 7, 8 are saved as "678".
        assertEquals("678", SettingsStore.getVaultPassword());
    }

    @Test
    public void mailErrorsKeepOrReturnToPin() {
        // Every request to the relay now gets status 500.
        relay.setStatus(500);
        LockActivity lock = open();
        lock.findViewById(R.id.forgot_pattern).performClick();
        Host.idle();
        pin(lock, "1234");
        // With the address still empty, submit only sets the field's error; the single form
        // counted below shows this press sent nothing.
        lock.findViewById(R.id.email_submit).performClick();
        assertEquals("Email is empty", String.valueOf(((TextInputLayout) lock.findViewById(R.id.email_input_layout)).getError()));
        ((EditText) lock.findViewById(R.id.enter_email)).setText("me@example.com");
        lock.findViewById(R.id.email_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email failed to sent", ShadowToast.getTextOfLatestToast());
        assertEquals(1, relay.getForms().size());
        // After the failure the forgot step stays shown and the mail-notify setting is still
        // false.
        assertTrue(screen(lock) instanceof ForgotFragment);
        assertFalse(SettingsStore.getMailNotify());
    }

    /** The user leaves the mail screen before the relay's answer, a failure, comes back. */
    @Test
    public void mailFailureAfterTheScreenIsLeft() {
        relay.setStatus(500);
        // The controller is kept so the activity's lifecycle can be ended while the request is
        // still out.
        ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockActivity.class)).setup();
        LockActivity lock = controller.get();
        lock.findViewById(R.id.forgot_pattern).performClick();
        Host.idle();
        pin(lock, "1234");
        ((EditText) lock.findViewById(R.id.enter_email)).setText("me@example.com");
        lock.findViewById(R.id.email_submit).performClick();
        // The activity is destroyed before the relay's answer arrives; the test still expects the
        // failure toast.
        controller.pause().stop().destroy();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email failed to sent", ShadowToast.getTextOfLatestToast());
    }
}
