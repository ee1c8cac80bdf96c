package com.ixnenix.fotoz.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.graphics.Palette;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import es.dmoral.toasty.Toasty;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ActionCallback;
import com.ixnenix.fotoz.misc.widgets.ColorPalette;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.services.BackgroundService;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.state.MediaListCache;
import com.ixnenix.fotoz.state.ProgressDialogHolder;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.activities.MediaActivity;
import com.ixnenix.fotoz.ui.activities.VideoActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public class AppUtils {

    private static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Convert exif int values to rotation degrees
     *
     * @param exifOrientation int value
     * @return rotation degrees
     */
    public static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else if (exifOrientation == ExifInterface.ORIENTATION_NORMAL) {
            return 0;
        } else {
            return 0;
        }

    }

    /**
     * Determine grid column count
     *
     * @param context application activity context
     * @return grid column size
     */
    public static int getColumnCount(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width in dp divided by 180 dp per column, truncated. For example, 1080 px at density 3
        // is 360 dp, which gives 2 columns. Screens narrower than 180 dp yield 0.
        return (int) ((displayMetrics.widthPixels / displayMetrics.density) / 180f);
    }

    /**
     * Internal font cache
     *
     * @param context application contect
     * @param name    font name
     * @return selected font typeface
     */
    public static Typeface getTypeface(Context context, String name) {
        // Fonts are cached by asset path for the life of the process. A failed load is not cached
        // and returns null, so it is retried on every call.
        Typeface typeface = typefaceCache.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                return null;
            }
            typefaceCache.put(name, typeface);
        }
        return typeface;
    }

    /**
     * Display info/loading dialog
     *
     * @param context  application activity Context
     * @param title    dialog title
     * @param contents dialog content
     * @return instance of the dialog
     */
    public static MaterialDialog showInfoDialog(@Nonnull Context context, String title, String contents) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(contents)
                .title(title)
                .cancelable(false)
                .progress(true, 100, true)
                .canceledOnTouchOutside(false)
                .autoDismiss(true)
                .positiveText("Run in the background")
                .onPositive((materialDialog, dialogAction) -> materialDialog.dismiss());
        builder.build();
        MaterialDialog dialog = builder.build();
        dialog.show();
        return dialog;
    }

    /**
     * @return Return today's date
     */
    public static String getTodayDate() {
        // Uses the same pattern as formatDate type 4, so the group header comparisons line up.
        return formatTimestamp(System.currentTimeMillis(), "dd MMM yyyy");
    }

    /**
     * Convert a double to shutter speed values
     *
     * @param shutterSpeedValue double value
     * @return shutter speed
     */
    public static String formatShutterSpeed(double shutterSpeedValue) {
        String shutterSpeed;
        if (shutterSpeedValue < 1) {
            // Values below one second become 1/n, rounded to the nearest n. For example, 0.004
            // gives 1/250. Zero divides to infinity, and the int cast turns that into
            // Integer.MAX_VALUE.
            shutterSpeed = String.format(Locale.getDefault(), "%d/%d", 1, (int) (1 / shutterSpeedValue + 0.5));
        } else {
            int shutterSpeedInt = (int) shutterSpeedValue;
            double roundsOff = shutterSpeedValue - shutterSpeedInt;
            shutterSpeed = String.format(Locale.getDefault(), "%d''", shutterSpeedInt);
            // Fractions under 0.0001 are dropped. For example, 2.5 gives 2'' 1/2, while 2.00001
            // gives 2''.
            if (roundsOff > 0.0001f)
                shutterSpeed += String.format(Locale.getDefault(), " %d/%d", 1, (int) (1 / roundsOff + 0.5));
        }
        return shutterSpeed;
    }

    /**
     * Format a duration given in milliseconds
     *
     * @param milliseconds duration in milliseconds
     * @return duration in appropriate format
     */
    public static String formatDuration(long milliseconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));

        // The hours field only appears when non-zero. For example, 3725000 ms gives 1:02:05, while
        // 65000 ms gives 01:05.
        if (hours > 0)
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);

        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * @param timestamp input timestamp
     * @param type      type of content to format
     *                  0 - DD
     *                  1 - MMM
     *                  2 - YYYY
     *                  3 - MMM, YYYY
     *                  4 - DD MMM YYYY
     *                  5 - DD MMM, YYYY
     * @return formatted date
     */
    public static String formatDate(long timestamp, int type) {
        String formatted = formatTimestamp(timestamp, "dd MMM yyyy");
        if (TextUtils.isEmpty(formatted))
            return "Unknown";
        // The pattern yields three space-separated parts: day, month abbreviation and year. A type
        // outside 0 to 5 returns an empty string.
        String[] data = formatted.split(" ");
        String date = data[0];
        String month = data[1];
        String year = data[2];
        switch (type) {
            case 0:
                return date;
            case 1:
                return month;
            case 2:
                return year;
            case 3:
                return month + ", " + year;
            case 4:
                return date + " " + month + " " + year;
            case 5:
                return date + " " + month + ", " + year;
            default:
                return "";
        }
    }

    /**
     * Format timestamp to appropriate date format
     *
     * @param timestamp  milliseconds in long
     * @param dateFormat format for which timestamp needs to be formatted to
     * @return formatted string
     */
    public static String formatTimestamp(long timestamp, String dateFormat) {
        // Zero means "no timestamp" and gives null, so the epoch itself can never be formatted.
        // formatDate turns that null into "Unknown". The default locale and time zone are used.
        if (timestamp == 0) {
            return null;
        }
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Wrap html text inside bold CDATA tags
     *
     * @param text input text
     * @return formatted text with bold CDATA tags
     */
    public static String wrapBoldCdata(String text) {
        return "<b><![CDATA[" + text + "]]></b>";
    }

    /**
     * Generate a encrypted string
     *
     * @param original   raw text
     * @param encryption encryption key
     * @return encrpyted string from the text
     */
    @Nonnull
    public static String xorString(@Nonnull String original, @Nonnull String encryption) {
        char[] a = original.toCharArray();
        int a_len = a.length;
        char[] b = encryption.toCharArray();
        int b_len = b.length;
        char[] xor = new char[a_len];
        for (int idx = 0; idx < a_len; idx++) {
            // The key repeats cyclically, so with a 3-character key, index 4 uses key character 1.
            // XOR is its own inverse, so calling this again with the same key returns the
            // original. An empty key throws ArithmeticException from the modulo.
            xor[idx] = (char) (a[idx] ^ b[idx % b_len]);
        }
        return new String(xor);
    }

    /**
     * Filter media items
     *
     * @param mediaMetadata source list
     * @return filtered list
     */
    public static List<MediaItem> filterMedia(@NonNull List<MediaItem> mediaMetadata) {
        for (int i = 0; i < mediaMetadata.size(); i++) {
            MediaItem item = mediaMetadata.get(i);
            if (item.getTitle() != null || item.isStarred()) {
                // The list is changed in place and the same instance is returned, so callers must
                // pass a mutable list. Items with a non-null title or a star are the ones dropped.
                mediaMetadata.remove(i);
                // stay on the same index, the next item has moved into it
                i--;
            }
        }
        return mediaMetadata;
    }

    /**
     * Open the device camera app
     *
     * @param activity application activity context
     */
    public static void openCamera(@NonNull Activity activity) {
        if (PermissionHelper.hasCameraPermission(activity)) {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // NEW_TASK together with CLEAR_TASK starts the camera in a fresh task, replacing
            // whatever that task held.
            activity.startActivity(intent);
        } else {
            // The camera is only launched when permission is already held; this method does not
            // request it.
            Toast.makeText(activity, "Camera permissions failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Open video using in-app video player
     *
     * @param context         application activity context
     * @param videoPath       path to video location
     * @param videoName       video name
     * @param isNetworkStream is the video path network or local
     */
    public static void openVideo(@NonNull Activity context, String videoPath, String videoName, boolean isNetworkStream) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, VideoActivity.class);
        bundle.putString("video_path", videoPath);
        bundle.putString("video_name", videoName);
        bundle.putBoolean("video_network", isNetworkStream);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Display toast
     *
     * @param context application activity context
     * @param type    toast style (0, 1 or 2), other values show nothing
     * @param message message to show
     */
    public static void showToast(@NonNull Context context, int type, String message) {
        Toast toast;
        switch (type) {
            case 2:
                toast = Toasty.warning(context, message, Toast.LENGTH_SHORT, true);
                break;
            case 1:
                toast = Toasty.error(context, message, Toast.LENGTH_SHORT, true);
                break;
            case 0:
                toast = Toasty.success(context, message, Toast.LENGTH_SHORT, true);
                break;
            default:
                // Any type other than 0, 1 or 2 shows nothing.
                return;
        }
        toast.show();
    }

    /**
     * Open in app viewer activity to show selected media
     *
     * @param context        application context
     * @param position       position of the current item
     * @param media          media list
     * @param isSlideshowReq slide show enabled
     */
    public static void openMediaViewer(@NonNull Context context, int position, @NonNull ArrayList<MediaItem> media, boolean isSlideshowReq) {
        Intent intent = new Intent(context, MediaActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("current_pos", position);
        extras.putBoolean("photos_slideshow", isSlideshowReq);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (MediaListCache.hasItems()) {
            // Both caches are emptied before the new list is stored, so the viewer never sees
            // items from an earlier selection. The list itself is handed over, not copied here.
            MediaListCache.takeItems().clear();
        }
        if (MediaItemCache.hasItems()) {
            MediaItemCache.takeItems().clear();
        }
        MediaListCache.replaceItems(media);
        context.startActivity(intent);
    }

    /**
     * Perform simple file operations
     * Copy media to selected folder
     * Move media to selected folder
     * Delete media from selected folder
     *
     * @param context      application activity context
     * @param mode         0 = file operation mode (move, copy) 1 = delete media
     * @param isMove       if file opearation, is move enabled
     * @param destDir      directory for the operation
     * @param intentData   source intent data
     * @param startLocalOp start dialog progress
     */
    public static void startFileOperation(@Nonnull Context context, int mode,
                                          boolean isMove, String destDir,
                                          ArrayList<MediaItem> intentData,
                                          boolean startLocalOp) {
        if (startLocalOp) {
            String title;
            if (mode == 0) {
                title = isMove ? "Moving media" : "Copying media";
            } else {
                title = "Deleting media";
            }
            // The progress dialog is shown before the service starts, so it is already up when the
            // operation begins.
            ProgressDialogHolder.toggleProgress(context, title, "Please wait...");
        }
        Intent intent = new Intent(context, BackgroundService.class);
        // The action and extra keys here are what BackgroundService reads. Mode 0 means copy or
        // move, decided by isMove; any other mode is treated as delete.
        intent.setAction("FILE_OP");
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putBoolean("ismove", isMove);
        bundle.putString("dir", destDir);
        bundle.putParcelableArrayList("data", intentData);
        intent.putExtras(bundle);
        BackgroundService.startService(context, intent);
    }

    /**
     * Apply different color onto bottom navigation views
     *
     * @param context         application activity context
     * @param navigationView  view where tint must be applied
     * @param isPhotosFrgment handle tint conditions based on active selected tab
     */
    public static void applyNavigationTint(@NonNull Context context, @NonNull BottomNavigationView navigationView, boolean isPhotosFrgment) {
        // set default colors
        boolean blackTheme = SettingsStore.getBlackTheme();
        // Dark or black themes, or the photos tab, force white for both states. Otherwise the
        // normal and pressed states get two different greys.
        int normalState = blackTheme || SettingsStore.getDarkTheme() || isPhotosFrgment ? Color.WHITE : Color.parseColor("#202020");
        int pressedState = blackTheme || SettingsStore.getDarkTheme() || isPhotosFrgment ? Color.WHITE : Color.parseColor("#737373");
        // Fetch selected theme color
        int checkedAccent = com.afollestad.appthemeengine.Config.accentColor(context, applyTheme(context));
        // A ColorStateList picks the first entry whose states all match the view, so state_checked
        // must stay first for the selected tab to get the accent. The color arrays below are
        // matched to this array by index.
        int[][] stateArray = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_pressed},
        };
        int[] textColorArray = new int[]{
                checkedAccent,
                pressedState,
                pressedState,
                pressedState,
                pressedState
        };
        int[] iconColorArray = new int[]{
                checkedAccent,
                normalState,
                normalState,
                normalState,
                normalState
        };
        ColorStateList textColorStateList = new ColorStateList(stateArray, textColorArray);
        ColorStateList iconColorStateList = new ColorStateList(stateArray, iconColorArray);
        // Apply changes to bottom navigation view
        navigationView.setItemTextColor(textColorStateList);
        navigationView.setItemIconTintList(iconColorStateList);
    }

    /**
     * Open the media in an external editor
     *
     * @param context       application activity context
     * @param mediaMetadata media metadata object
     */
    public static void openMediaEditor(@NonNull Context context, @NonNull MediaItem mediaMetadata) {
        Intent editIntent = new Intent(android.content.Intent.ACTION_EDIT);
        if (editIntent.getAction() != null) {
            // The authority string must match the FileProvider declared in the manifest, or
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, "com.ixnenix.fotoz", new File(mediaMetadata.getGuid()));
            FileHelper.routeByMediaType(mediaMetadata.getGuid(), new MediaTypeSetter(editIntent, uri));
            editIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // setFlags replaces any flags already on the intent. The read and write grants let the
            // receiving editor open the content URI and save its result back to it.
            editIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            // Checking resolution first avoids ActivityNotFoundException when no app handles the
            // edit intent.
            if (editIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(editIntent, context.getString(R.string.edit_with)));
            } else {
                showToast(context, 1, " Something wrong !!!");
            }
        } else {
            showToast(context, 2, "No media editor found");
        }
    }

    /**
     * Start an activity in a new task, clearing activities on top of it
     *
     * @param context  application activity context
     * @param activity class of activity
     */
    public static void startActivityNewTask(@NonNull Context context, @NonNull Class activity) {
        Intent intent = new Intent(context, activity);
        // CLEAR_TOP brings an existing instance forward and finishes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Display confirm dialog
     *
     * @param context   application activity context
     * @param title     dialog title
     * @param content   ddialog content
     * @param onConfirm listener callback
     */
    public static void showConfirmDialog(@NonNull Context context, String title, String content, ActionCallback onConfirm) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).title(title)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .content(content)
                .onPositive((materialDialog, dialogAction) -> {
                    // The callback runs before the dialog is dismissed. A null onConfirm throws
                    // only when the user confirms.
                    onConfirm.execute();
                    materialDialog.dismiss();
                }).onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                .autoDismiss(true);
        builder.build();
        builder.show();
    }

    /**
     * Start a new media encryption queue
     *
     * @param context        application activity context
     * @param isModeEncrypt  encrypt or decrypt mode
     * @param intentData     source intent data
     * @param choice         choice mode
     * @param startLocalQeue start a new queue and display progress dialog
     */
    public static void startEncryptOperation(@Nonnull Context context, boolean isModeEncrypt,
                                             ArrayList<MediaItem> intentData, boolean choice,
                                             boolean startLocalQeue) {
        if (startLocalQeue) {
            String title = isModeEncrypt ? "Encrypting media" : "Decrypting media";
            ProgressDialogHolder.toggleProgress(context, title, "Please wait...");
        }
        Intent intent = new Intent(context, BackgroundService.class);
        // Same pattern as startFileOperation, with action "FILE_EN" and its own extra keys.
        intent.setAction("FILE_EN");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEncrypt", isModeEncrypt);
        bundle.putBoolean("choiceMode", choice);
        bundle.putParcelableArrayList("vault_data", intentData);
        intent.putExtras(bundle);
        BackgroundService.startService(context, intent);
    }

    /**
     * Apply tint color onto toolbar items
     *
     * @param toolbar application activity toolbar view
     * @param color   color for the toolbar items
     */
    public static void tintToolbar(@NonNull Toolbar toolbar, @ColorInt int color) {
        // MULTIPLY scales each icon pixel by the color, so white icons take the color exactly and
        // darker ones stay darker.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            // Check for ImageButton
            // Then set its color filter
            if (v instanceof ImageButton) {
                ImageButton btn = (ImageButton) v;
                // This assumes every ImageButton in the toolbar has a drawable; a null one throws
                // here.
                btn.getDrawable().setColorFilter(colorFilter);
            }
            // Check for ActionMenuView
            if (v instanceof ActionMenuView) {
                for (int j = 0; j < ((ActionMenuView) v).getChildCount(); j++) {
                    // Apply the specified color filter for menu items
                    View innerView = ((ActionMenuView) v).getChildAt(j);
                    if (innerView instanceof ActionMenuItemView) {
                        ActionMenuItemView amiv = (ActionMenuItemView) innerView;
                        Drawable[] drawables = amiv.getCompoundDrawables();
                        for (int k = 0; k < drawables.length; k++) {
                            if (drawables[k] != null)
                                innerView.post(new ColorFilterRunnable(innerView, k, colorFilter));
                        }
                    }
                }
            }
        }

        Drawable overflow = toolbar.getOverflowIcon();
        if (overflow != null) {
            overflow.setColorFilter(colorFilter);
            // The filtered drawable is set back so the toolbar uses the tinted overflow icon.
            toolbar.setOverflowIcon(overflow);
        }
    }

    /**
     * Show more menu when more is selected in bottom navigation
     * @param contextWeakReference weakrefernce activity context
     * @param anchorView anchor view for the popup
     */
    public static void showMoreMenu(@NonNull WeakReference<MainActivity> contextWeakReference, View anchorView) {
        // The weak reference must still hold the activity when this runs. The vault entry is
        // hidden from this menu every time it is shown.
        PopupMenu popupMenu = new PopupMenu(contextWeakReference.get(), anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.app_nav_more_menu, popupMenu.getMenu());
        MenuItem hiddenItem = popupMenu.getMenu().findItem(R.id.media_vault);
        hiddenItem.setVisible(false);
        popupMenu.setOnMenuItemClickListener(new PopupMenuListener(contextWeakReference));
        popupMenu.show();
    }

    /**
     * @param context application context
     * @param intent either implicit or explicit intent to validate
     * @return true if the intent can resolve to an activity
     */
    public static boolean isIntentResolvable(@NonNull Context context, @NonNull Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        if (context.getPackageManager() != null) {
            // True as soon as at least one activity matches; no match flags are applied.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            return activities.size() > 0;
        }
        return false;
    }

    /**
     * Check is service is running and active
     * @param serviceClass The target service class which needs to be checked
     * @param context application context
     * @return true, if the service is running or active
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // On newer platform versions getRunningServices only reports the caller's own
            // services. Matching is by class name alone.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get colors from palette
     * @param context application context
     * @param palette input color palette
     * @return color array with respect to the palette
     */
    public static int[] getPaletteColors(@NonNull Context context, @NonNull Palette palette) {
        int[] colorPalette = new int[3];
        // Swatches are tried in order: vibrant, then dark vibrant, then dark muted. If none exist,
        // it falls back to the theme accent with white and dark grey. The result is always
        // {background, title text, body text}.
        if (palette.getVibrantSwatch() != null) {
            colorPalette[0] = palette.getVibrantSwatch().getRgb();
            colorPalette[1] = palette.getVibrantSwatch().getTitleTextColor();
            colorPalette[2] = palette.getVibrantSwatch().getBodyTextColor();
        } else if (palette.getDarkVibrantSwatch() != null) {
            colorPalette[0] = palette.getDarkVibrantSwatch().getRgb();
            colorPalette[1] = palette.getDarkVibrantSwatch().getTitleTextColor();
            colorPalette[2] = palette.getDarkVibrantSwatch().getBodyTextColor();
        } else if (palette.getDarkMutedSwatch() != null) {
            colorPalette[0] = palette.getDarkMutedSwatch().getRgb();
            colorPalette[1] = palette.getDarkMutedSwatch().getTitleTextColor();
            colorPalette[2] = palette.getDarkMutedSwatch().getBodyTextColor();
        } else if (palette.getDarkVibrantSwatch() != null) {
            colorPalette[0] = palette.getDarkVibrantSwatch().getRgb();
            colorPalette[1] = palette.getDarkVibrantSwatch().getTitleTextColor();
            colorPalette[2] = palette.getDarkVibrantSwatch().getBodyTextColor();
        } else {
            colorPalette[0] = com.afollestad.appthemeengine.Config.accentColor(context, applyTheme(context));
            colorPalette[1] = Color.WHITE;
            colorPalette[2] = Color.DKGRAY;
        }
        return colorPalette;
    }

    /**
     * Stop the background service if it is running
     * @param context application activity context
     */
    public static void stopBackgroundService(@Nonnull Context context) {
        // Stopping is skipped when the service is not found among the running services.
        if (AppUtils.isServiceRunning(BackgroundService.class, context)) {
            Intent intent = new Intent(context, BackgroundService.class);
            context.stopService(intent);
        }
    }

    /**
     * Get total frame time of each slideshow items
     * @return frame time
     */
    public static int getSlideshowInterval() {
        // 3000 is used when the setting is empty or matches none of the listed labels.
        int interval = 3000;
        if (!TextUtils.isEmpty(SettingsStore.getSlideshowDelay())) {
            switch (SettingsStore.getSlideshowDelay()) {
                case "3 sec":
                    interval = 3000;
                    break;
                case "5 sec":
                    interval = 5000;
                    break;
                case "10 sec":
                    interval = 10000;
                    break;
                case "15 sec":
                    interval = 15000;
                    break;
                case "30 sec":
                    interval = 30000;
                    break;
                case "1 min":
                    interval = 60000;
                    break;
            }
        }
        return interval;
    }

    /**
     * Get total grid width based on screen density
     * @param context application activity context
     * @return grid width
     */
    public static int getPhotoGridSize(@Nonnull Context context) {
        int columnSize = AppUtils.getColumnCount(context);
        int gridWidth = 100;
        // A setting equal to the current column count, or equal to 2, wins over the table below
        // and gives 400. For example, a setting of 3 on a 3-column screen gives 400, not 350.
        // Settings 3 to 7 step down by 50 from 350; any other value keeps 100.
        if (!(SettingsStore.getAlbumGridSize() == columnSize || SettingsStore.getAlbumGridSize() == 2)) {
            if (SettingsStore.getAlbumGridSize() == 3) {
                gridWidth = 350;
            } else if (SettingsStore.getAlbumGridSize() == 4) {
                gridWidth = 300;
            } else if (SettingsStore.getAlbumGridSize() == 5) {
                gridWidth = 250;
            } else if (SettingsStore.getAlbumGridSize() == 6) {
                gridWidth = 200;
            } else if (SettingsStore.getAlbumGridSize() == 7) {
                gridWidth = 150;
            }
        } else {
            gridWidth = 400;
        }
        return gridWidth;
    }

    /**
     * Build a date header for a timestamp in seconds, grouped by the selected sort
     * @param timestamp input timestamp
     * @return group header
     */
    public static String formatGroupHeader(long timestamp) {
        String header = "";
        // Convert seconds to milliseconds
        timestamp = timestamp * 1000;
        String sort = SettingsStore.getTimelineAlSort();
        // Switching on a String throws NullPointerException if the setting is null. An
        // unrecognised sort value returns an empty header.
        switch (sort) {
            case "day": {
                if (formatDate(timestamp, 4).equalsIgnoreCase(AppUtils.getTodayDate())) {
                    return "Today";
                }
                if (formatDate(timestamp, 4).equalsIgnoreCase(AppUtils.getYesterdayDate())) {
                    return "Yesterday";
                }
                header = formatDate(timestamp, 5);
            }
            break;
            case "month":
                // Month and year
                header = formatDate(timestamp, 3);

                break;
            case "year":
                header = formatDate(timestamp, 2);
                break;
            default:
                break;

        }
        return header;
    }

    /**
     * Uppercase the first two characters of a string
     * @param original raw string
     * @return transformed string
     */
    public static String upperCaseFirstTwo(@NonNull String original) {
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            // Only the first two characters are returned, for example "photos" gives "PH". Strings
            // shorter than two characters throw StringIndexOutOfBoundsException.
            stringBuffer.append(String.valueOf(original.charAt(i)).toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * Show web dialog
     * @param context application activity context
     * @param title dialog title
     * @param url target web url which needs to be shown
     * @param onClickListener listener callback
     */
    public static void showWebDialog(@NonNull Context context, String title, String url, ActionCallback onClickListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).title(title);
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        builder.positiveText(android.R.string.ok);
        builder.onPositive((dialog, which) -> {
            // Here the dialog is dismissed first and the callback runs afterwards. The page starts
            // loading before the dialog is shown.
            dialog.dismiss();
            onClickListener.execute();
        }).customView(webView, false).build();

        builder.show();
    }

    /**
     * Fill an array with colors from the shared color generator
     * @param paletteCount total number of palettes
     * @return color array
     */
    public static int[] generateRandomColors(int paletteCount) {
        // A negative count throws NegativeArraySizeException; zero returns an empty array.
        int[] arr = new int[paletteCount];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = ColorPalette.DEFAULT.pickColor();
        }
        return arr;
    }

    /**
     * Get total grid width based on screen density
     * @param context application activity context
     * @return grid width
     */
    public static int getVideoGridSize(@Nonnull Context context) {
        int gridWidth = 100;
        int columnSize = AppUtils.getColumnCount(context);
        // Same mapping as getPhotoGridSize, but driven by the moment grid setting.
        if (!(SettingsStore.getMomentGridSize() == columnSize || SettingsStore.getMomentGridSize() == 2)) {
            if (SettingsStore.getMomentGridSize() == 3) {
                gridWidth = 350;
            } else if (SettingsStore.getMomentGridSize() == 4) {
                gridWidth = 300;
            } else if (SettingsStore.getMomentGridSize() == 5) {
                gridWidth = 250;
            } else if (SettingsStore.getMomentGridSize() == 6) {
                gridWidth = 200;
            } else if (SettingsStore.getMomentGridSize() == 7) {
                gridWidth = 150;
            }
        } else {
            gridWidth = 400;
        }
        return gridWidth;
    }

    /**
     * Parse Exif image date
     * @param exifDate exif image date param string
     * @return formatted date in long
     */
    public static long parseExifDate(String exifDate) {
        Date date = null;
        // This matches the EXIF "yyyy:MM:dd HH:mm:ss" layout and is read in the default time zone.
        // Unparseable input returns 0, which formatTimestamp treats as no date.
        SimpleDateFormat sync = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        try {
            date = sync.parse(exifDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : 0L;
    }

    /**
     * Get yesterday's date
     * @return yesterday's date
     */
    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls across month and year boundaries, so 1 March gives the last day of
        // February.
        calendar.add(Calendar.DATE, -1);
        return formatTimestamp(calendar.getTimeInMillis(), "dd MMM yyyy");
    }

    /**
     * Build a date header for a timestamp in seconds, grouped by the selected timeline sort
     * @param timestamp input timestamp
     * @return group header
     */
    public static String formatTimelineGroupHeader(long timestamp) {
        String header = "";
        // Convert seconds to milliseconds
        timestamp = timestamp * 1000;
        String sort = SettingsStore.getTimelineSort();
        // Same rules as formatGroupHeader, but driven by the timeline sort setting instead of the
        // album one.
        switch (sort) {
            case "day": {
                if (formatDate(timestamp, 4).equalsIgnoreCase(AppUtils.getTodayDate())) {
                    return "Today";
                }
                if (formatDate(timestamp, 4).equalsIgnoreCase(AppUtils.getYesterdayDate())) {
                    return "Yesterday";
                }
                header = formatDate(timestamp, 5);
            }
            break;
            case "month":
                // Month and year
                header = formatDate(timestamp, 3);

                break;
            case "year":
                header = formatDate(timestamp, 2);
                break;
            default:
                break;

        }
        return header;
    }

    /**
     * Format file size in KB, MB, GB
     * @param bytes input byte size
     * @return format bytes in the selected format (KB, MB, GB)
     */
    public static String formatFileSize(long bytes) {
        String size;
        DecimalFormat dec = new DecimalFormat("0.00");

        if (bytes < 1024 * 1024) { // KiloBytes
            float kbs = (float) bytes / 1024f;
            size = dec.format(kbs).concat(" Kb");
        } else if (bytes < 1024 * 1024 * 1024) { // MegaBytes
            float mbs = (float) bytes / (float) (1024 * 1024);
            size = dec.format(mbs).concat(" Mb");
        } else if (bytes < 1024L * 1024 * 1024 * 1024) { // GigaBytes
            float gbs = (float) bytes / (float) (1024 * 1024 * 1024);
            size = dec.format(gbs).concat(" Gb");
        } else {
            size = "";
        }
        return size;
    }

    /**
     * Apply app themes
     * @param context application activity context
     * @return theme name
     */
    public static String applyTheme(@NonNull Context context) {
        //Dark Theme
        if (SettingsStore.getDarkTheme()) {
            // set theme as dark
            SettingsStore.setBlackTheme(false);
            SettingsStore.setLightTheme(false);
            return "dark_theme";
        }
        //black theme
        else if (SettingsStore.getBlackTheme()) {
            //set theme as black
            SettingsStore.setDarkTheme(false);
            SettingsStore.setLightTheme(false);
            return "black_theme";
        }
        //set light theme
        else {
            //set theme as light
            SettingsStore.setDarkTheme(false);
            SettingsStore.setBlackTheme(false);
            return "light_theme";
        }
    }

    /**
     * Apply different fonts based on user selection
     * @param context application activity context
     * @return font typeface instance
     */
    public static Typeface getSelectedTypeface(@NonNull Context context) {
        Typeface typeface;
        // An unknown option, or a font asset that fails to load, gives null.
        switch (SettingsStore.getFontOptions()) {
            case "0":
                typeface = Typeface.DEFAULT;
                break;
            case "1":
                typeface = AppUtils.getTypeface(context, "fonts/Roboto.ttf");
                break;
            case "2":
                typeface = AppUtils.getTypeface(context, "fonts/MavenPro.ttf");
                break;
            case "3":
                typeface = AppUtils.getTypeface(context, "fonts/RobotoCondensed.ttf");
                break;
            case "4":
                typeface = AppUtils.getTypeface(context, "fonts/Exo.ttf");
                break;
            default:
                typeface = null;
                break;
        }
        return typeface;
    }

    /**
     * Restart the app
     * @param context application activity context
     */
    public static void restartApp(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                Intent mainIntent = Intent.makeRestartActivityTask(intent.getComponent());
                // The restart activity must be started before the process exits. If the package
                // has no launch intent, nothing happens.
                context.startActivity(mainIntent);
                // This ends the whole process immediately, so any pending work in it is lost.
                Runtime.getRuntime().exit(0);
            }
        }
    }

    /**
     * Default app sharing function
     * @param context application activity context
     */
    public static void shareApp(@NonNull Context context) {
        // Any failure, including having no share target, is only logged.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            String shareMessage = "\n Checkout Fotoz - " + context.getString(R.string.app_desc) + " \n\n";
            shareMessage = shareMessage + " https://play.google.com/store/apps/details?id=com.ixnenix.fotoz \n\n";
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            context.startActivity(Intent.createChooser(intent, "share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
