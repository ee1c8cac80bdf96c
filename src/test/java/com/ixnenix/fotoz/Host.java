package com.ixnenix.fotoz;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnenix.fotoz.state.AppFlags;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.state.MediaListCache;
import com.ixnenix.fotoz.state.ProgressDialogHolder;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.activities.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import host.BillingService;
import host.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What Android gives the app on a device, done here as the host would: the media database, files
 * in external storage, the user's answer to the permission request, and the launch itself.
 */
public final class Host {

    private Host() {
    }

    /**
     * Registers the device's media database and Play's billing service (neither is part of the
     * app), and lets the display draw a
     * frame only as time passes, as a device does (the bottom bar asks for a new layout at each
     * layout pass, which Robolectric's default would run without end).
     */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        IBinder billing = Robolectric.setupService(BillingService.class).onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", BillingService.class.getName()), billing);
        ShadowChoreographer.setPaused(true);
        // Each test is a new process on new storage: what the app and FileProvider keep for the
        // life of the process starts anew.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setField(ProgressDialogHolder.INSTANCE, "showing", false);
        ReflectionHelpers.setField(ProgressDialogHolder.INSTANCE, "dialog", null);
        for (String flag : new String[]{"move", "loading", "saving"}) {
            ReflectionHelpers.setField(AppFlags.INSTANCE, flag, false);
        }
        MediaItemCache.clear();
        MediaListCache.clear();
    }

    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /** Writes a real JPEG of one colour at {@code path} under external storage, dated {@code time}. */
    public static File image(String path, int color, long time) throws IOException {
        File file = new File(storage(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(time);
        return file;
    }

    public static File image(String path) throws IOException {
        return image(path, Color.rgb(path.length() * 40 % 256, 120, 200), System.currentTimeMillis());
    }

    /**
     * Starts the launcher activity as Android does; on the first start the app asks for the storage
     * permissions and the user allows them. Returns the main screen, created and shown.
     */
    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        if (next == null || !PermissionActivity.class.getName().equals(next.getComponent().getClassName())) {
            return first.get();
        }
        ActivityController<PermissionActivity> permission = Robolectric.buildActivity(PermissionActivity.class, next).setup();
        allow(permission.get());
        // The system's permission screen was answered by allow(); the next screen is the app's.
        Intent main = shadowOf(permission.get()).getNextStartedActivity();
        while (main != null && main.getComponent() == null) {
            main = shadowOf(permission.get()).getNextStartedActivity();
        }
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity shown = show(MainActivity.class, main);
        shadowOf(shown).clearNextStartedActivities();
        return shown;
    }

    /** The user allows every permission the activity asked for. */
    public static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked", request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Grants the storage permissions without asking, as after an earlier start. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs what the main looper has queued until the app's background work (loaders, tasks on
     * their own threads) has stopped posting to it.
     */
    public static void idle() {
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 5; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        ShadowLooper.idleMainLooper();
    }

    /** The first view of this type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the list out on a phone-sized screen, so its rows are there to read and tap. */
    public static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    /** Taps the item with this id in the popup menu shown last (a sub-menu opens a new popup). */
    public static void pick(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = find(popup.getContentView(), ListView.class);
        int at = 0;
        while (!(menu.getAdapter().getItem(at) instanceof MenuItem)
                || ((MenuItem) menu.getAdapter().getItem(at)).getItemId() != id) {
            at++;
        }
        menu.performItemClick(null, at, menu.getItemIdAtPosition(at));
        idle();
    }

    /** Saves what the activity's window shows as a PNG. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
