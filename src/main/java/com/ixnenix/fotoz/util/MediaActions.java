/*
 * Static helpers behind the gallery's album and media menus: they build popup and
 * contextual-action callbacks and route each chosen entry to sharing, renaming, cropping,
 * wallpaper, delete, exclude, hide, pin or details. Database work uses a short-lived MediaDbHelper
 * per action, closed either in a finally block or at the end of its background task. Album copy
 * and move, and media delete, pass their items on through MediaItemCache. A rename runs in this
 * order: dialog, then file rename, then refreshPaths and a media scan, then the caller's callback
 * with the new path.
 */
package com.ixnenix.fotoz.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.media.ExifInterface;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialcab.MaterialCab;
import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.appthemeengine.Config;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.RenameListener;
import com.ixnenix.fotoz.callbacks.AlbumLockListener;
import com.ixnenix.fotoz.callbacks.FlagCallback;
import com.ixnenix.fotoz.callbacks.PhotoMenuCallback;
import com.ixnenix.fotoz.callbacks.ContentControls;
import com.ixnenix.fotoz.callbacks.CopyMoveRequestListener;
import com.ixnenix.fotoz.callbacks.AddTagsListener;
import com.ixnenix.fotoz.callbacks.TextListener;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.data.tasks.ExcludeMediaTask;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.activities.SettingsActivity;
import com.ixnenix.fotoz.ui.fragments.dialogs.AlbumCoverPickerFragment;
import com.yalantis.ucrop.UCrop;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nonnull;

/**
 * Holds no state; every member is static, so callers pass in the context, listeners and items each
 * action needs.
 */
public class MediaActions {

    /**
     * Wraps the selection, the locked flag and the three listeners in a MediaMenuListener for the
     * contextual action bar; the list reference is passed as given.
     */
    public static MaterialCab.Callback createMediaCabCallback(@NonNull Context context, ContentControls playerControls,
                                           boolean lockedMode, @Nonnull List<MediaItem> item,
                                           CopyMoveRequestListener progressListener,
                                           AddTagsListener refreshListener) {
        return new MediaMenuListener(lockedMode, item, context, playerControls,
                progressListener, refreshListener);
    }

    /**
     * Builds an AlbumMenuListener that uses the main activity as its context, together with the
     * selection and the lock, copy/move and player listeners.
     */
    public static MaterialCab.Callback createAlbumCabCallback(@NonNull MainActivity mainActivity,
                                              @NonNull List<MediaItem> item,
                                              ContentControls playerControls, AlbumLockListener dualToggleListener,
                                              CopyMoveRequestListener progressListener,
                                              boolean lockedMode, String albumPath) {
        return new AlbumMenuListener(lockedMode, item, mainActivity,
                playerControls, progressListener, dualToggleListener);
    }

    /**
     * Fills the given item in place from the file's EXIF tags and returns that same instance. A
     * missing tag leaves its field unchanged. Width and height are always written once the file
     * opens, as "0" when absent, into the mime type and album fields. An IOException stops reading
     * and keeps whatever was set so far. Several values go into reused fields: ISO into extension,
     * latitude into thumbnail path, f-number into bucket, focal length into resolution.
     */
    public static MediaItem loadExifData(@NonNull Context context, MediaItem item) {
        try {
            // The item's guid is read as a file path here.
            ExifInterface exif = new ExifInterface(item.getGuid());
            String tempVal;
            tempVal = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            if (tempVal != null)
                item.setCaption(AppUtils.formatShutterSpeed(Double.valueOf(tempVal)));
            tempVal = exif.getAttribute(ExifInterface.TAG_ISO_SPEED);
            if (tempVal != null)
                item.setExtension(tempVal);
            // Gps latitude
            tempVal = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            if (tempVal != null)
                item.setThumbnailPath(tempVal);
            // Gps altitude
            tempVal = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
            if (tempVal != null)
                item.setAltitude(tempVal);

            tempVal = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
            if (tempVal != null)
                item.setBucket(tempVal);
            // Description
            tempVal = exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION);
            if (tempVal != null)
                item.setDescription(tempVal);

            tempVal = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            if (tempVal != null)
                item.setResolution(tempVal);

            // Width
            item.setMimeType(
                    String.valueOf(
                            exif.getAttributeInt(
                                    ExifInterface.TAG_IMAGE_WIDTH, 0)
                    )
            );
            // Height
            item.setAlbum(
                    String.valueOf(
                            exif.getAttributeInt(
                                    ExifInterface.TAG_IMAGE_LENGTH, 0)
                    )
            );
            // The original capture time goes into modified undivided; the DATETIME tag below is
            // divided by 1000 for dateAdded, so a parse result of 1500000000000 is stored there as
            // 1500000000.
            tempVal = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (tempVal != null && !tempVal.isEmpty()) {
                item.setModified(AppUtils.parseExifDate(tempVal.trim()));
            }
            tempVal = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (tempVal != null && !tempVal.isEmpty()) {
                item.setDateAdded(AppUtils.parseExifDate(tempVal.trim()) / 1000);
            }

        } catch (IOException ignored) {

        }
        return item;
    }

    /**
     * Opens a helper for a single query and closes it in finally, so it is released even when
     * queryItem throws.
     */
    public static MediaItem queryMediaItem(@NonNull Context context, String sortOrder, String selection, String[] selectionArgs) {
        MediaDbHelper mediaDbHelper = new MediaDbHelper(context);
        try {
            return mediaDbHelper.queryItem(sortOrder, selection, selectionArgs);
        } finally {
            mediaDbHelper.close();
        }
    }

    /**
     * Toolbar and status bar take the theme's primary color, with a 3x3 grid and free-style
     * cropping. Output is PNG only when the source name ends in ".png", and the check is
     * case-sensitive, so "a.PNG" is saved as JPEG.
     */
    private static UCrop.Options buildCropOptions(@NonNull Context context, File file) {
        int color = Config.primaryColor(context, AppUtils.applyTheme(context));
        UCrop.Options options = new UCrop.Options();
        options.setCropGridColumnCount(3);
        options.setToolbarTitle(context.getString(R.string.crop));
        options.setFreeStyleCropEnabled(true);
        options.setStatusBarColor(color);
        options.setToolbarColor(color);
        options.setShowCropGrid(true);
        options.setCropGridRowCount(3);
        options.setImageToCropBoundsAnimDuration(200);
        options.setCompressionFormat(file.getName().endsWith(".png") ?
                Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        return options;
    }

    /**
     * Needs both read and write storage permission; without either, only a toast shows. The result
     * is written next to the source as "cropped_" plus the name, so /x/a.jpg gives
     * /x/cropped_a.jpg, and an older file with that name is deleted first. The crop screen starts
     * on the given activity, and its result comes back there under request code 3233.
     */
    public static void startCrop(@NonNull Context context, @NonNull Uri sourceUri, Activity activity) {
        if (PermissionHelper.hasReadStoragePermission(context) && PermissionHelper.hasWriteStoragePermission(context)) {
            // getPath() can return null for an opaque URI, and then nothing happens.
            String uriString = sourceUri.getPath();
            if (uriString != null) {
                File inputFile = new File(uriString);
                File destFile = new File(inputFile.getParent(),
                        "cropped_" + inputFile.getName());
                if (destFile.exists()) {
                    destFile.delete();
                }
                UCrop ucrop = UCrop.of(Uri.fromFile(inputFile), Uri.fromFile(destFile));
                ucrop.useSourceImageAspectRatio();
                ucrop.withOptions(buildCropOptions(context, inputFile)).start(activity, 3233);
            }
        } else {
            AppUtils.showToast(context, 1, "Permissions not granted");
        }
    }

    public static void setAsWallpaper(@NonNull Context context, @NonNull String path) {
        // The path is turned into a content URI through FileProvider with authority
        // "com.ixnenix.fotoz", so the wallpaper app gets a URI rather than a raw file path.
        Uri photoURI = FileProvider.getUriForFile(context, "com.ixnenix.fotoz",
                new File(path));
        WallpaperManager wpm = WallpaperManager.getInstance(context);
        // If there is no wallpaper manager, the method returns silently. Otherwise its
        // crop-and-set intent is offered through a chooser, or a toast shows when no app can
        // handle it.
        if (wpm != null) {
            Intent intent = new Intent(wpm.getCropAndSetWallpaperIntent(photoURI));
            if (AppUtils.isIntentResolvable(context, intent)) {
                if (intent.resolveActivity(context.getPackageManager()) != null)
                    context.startActivity(
                            Intent.createChooser(intent, context.getString(R.string.set_as_wallpaper)
                            ));
            } else {
                AppUtils.showToast(context, 1, "Failed to find wallpaper manager apps");
            }
        }
    }

    /**
     * Shows a dialog with a single text field, prefilled with originalName and hinted with
     * inputLayout. OK passes the text to the listener only when it is non-empty, so an empty field
     * just closes the dialog; Cancel never calls the listener.
     */
    public static void showRenameDialog(@NonNull Context context, String dialogTitle,
                                        String inputLayout,
                                        String originalName, TextListener listener) {
        View view = View.inflate(
                context, R.layout.media_input_view,
                null);
        TextInputEditText renameInput = view.findViewById(R.id.media_rename);
        TextInputLayout inputLayoutItem = view.findViewById(R.id.input_layout);
        inputLayoutItem.setHint(inputLayout);
        renameInput.setText(originalName);
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
        dialog.negativeText(android.R.string.cancel);
        dialog.positiveText(android.R.string.ok);
        dialog.title(dialogTitle);
        dialog.onPositive((dialog1, which) -> {
            // The text is passed as typed, without trimming, so "  " counts as non-empty and
            // reaches the listener.
            String value = renameInput.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                listener.onTextChanged(value);
            }
            dialog1.dismiss();
        });
        dialog.onNegative((dialog12, which) -> dialog12.dismiss());
        dialog.autoDismiss(true);
        dialog.customView(view, false);
        dialog.build();
        dialog.show();
    }

    public static void shareMedia(@NonNull Context context, @NonNull List<MediaItem> item) {
        try {
            ArrayList<Uri> files = new ArrayList<>();
            AppUtils.filterMedia(item);
            for (MediaItem mediaItem : item) {
                String path = mediaItem.getGuid();
                Uri photoURI = FileProvider.getUriForFile(context, "com.ixnenix.fotoz",
                        new File(path));
                files.add(photoURI);
            }
            if (files.size() > 0) {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                // The read grant lets the receiving app open the content URIs.
                intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                intent.setType("*/*");
                if (AppUtils.isIntentResolvable(context, intent)) {
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(Intent.createChooser(intent,
                                context.getString(R.string.shareWith)));
                    }
                } else {
                    AppUtils.showToast(context, 1, " Failed to find share apps");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding runs only after the user confirms; HideAlbumTask gets the list, the context and the
     * player controls.
     */
    static void showHideAlbumDialog(@Nonnull Context context, List<MediaItem> media, ContentControls player) {
        AppUtils.showConfirmDialog(context, "Hide Album", "are you sure want to hide this album?",
                new HideAlbumTask(media, context, player));
    }

    /**
     * On a background thread, deletes every row whose "Path" column matches one of the paths, in
     * modes 0 through 5, so the caller returns before the rows are gone. Mode 6 under "AlbumPath",
     * which the pin entries use, is not touched. The helper is created on the calling thread and
     * closed by the task after the loops finish.
     */
    public static void refreshPaths(@NonNull Context context, String[] filePaths) {
        MediaDbHelper mediaDbHelper = new MediaDbHelper(context);
        AsyncTask.execute(() -> {
            // Each path is checked once per mode, so two paths make twelve lookups.
            for (int i = 0; i < 6; i++) {
                for (String path : filePaths) {
                    if (mediaDbHelper.existsItem(path, i, "Path")) {
                        mediaDbHelper.deleteItem(path, i, "Path");
                    }
                }
            }
            mediaDbHelper.close();
        });
    }

    /**
     * Builds the album popup menu. Visibility depends on isAlbumSelectedMode, item.isStarred() and
     * item.isSelected(). A starred item is handled as an album with children (slideshow, hide,
     * sharing of its children, album or folder rename); an unstarred one is handled as a single
     * file. Every click is consumed by returning true, including ids with no case.
     */
    public static void showAlbumMenu(@NonNull Fragment fragment, @Nonnull Context context, View view, @NonNull MediaItem item,
                                     ContentControls playerControls, AlbumLockListener dualToggleListener,
                                     boolean isAlbumSelectedMode, CopyMoveRequestListener progressListener) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.album_menu, menu);

        MenuItem menuDetails = menu.findItem(R.id.album_details);

        MenuItem menuAlbumRemoveCover = menu.findItem(R.id.album_changeCover);
        MenuItem menuLockedFolder = menu.findItem(R.id.album_lock);
        MenuItem menuUnlockFolder = menu.findItem(R.id.album_unlock);

        MenuItem menuExcludeAlbum = menu.findItem(R.id.album_exclude);
        MenuItem menuAlbumStartShow = menu.findItem(R.id.album_slideshow);
        MenuItem menuAlbumHide = menu.findItem(R.id.album_hide);
        MenuItem menuAlbumPin = menu.findItem(R.id.album_pin_top);
        MenuItem menuAlbumUnPin = menu.findItem(R.id.album_unpin_top);

        // Details is hidden first and then set again below from the mode and the starred flag.
        // Lock and unlock stay hidden in this menu even though their click cases exist.
        menuDetails.setVisible(false);
        menuAlbumRemoveCover.setVisible(!isAlbumSelectedMode);
        menuLockedFolder.setVisible(false);
        menuUnlockFolder.setVisible(false);
        menuExcludeAlbum.setVisible(!isAlbumSelectedMode);
        menuAlbumStartShow.setVisible(item.isStarred());
        menuDetails.setVisible(isAlbumSelectedMode && !item.isStarred());

        // isSelected() decides between pin and unpin. A selected item shows unpin even in selected
        // mode; an unselected one shows pin only outside that mode.
        if (item.isSelected()) {
            menuAlbumUnPin.setVisible(true);
            menuAlbumPin.setVisible(false);
        } else {
            menuAlbumUnPin.setVisible(false);
            menuAlbumPin.setVisible(!isAlbumSelectedMode);
        }
        menuAlbumHide.setVisible(item.isStarred());

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.album_details:
                    showDetails(context, item);
                    break;
                case R.id.album_changeCover:
                    if (fragment.getFragmentManager() != null) {
                        AlbumCoverPickerFragment
                                .newInstance(playerControls, item.getDisplayName(),
                                        item.getComment())
                                .show(fragment.getFragmentManager(), "change_album_cover");
                    }
                    break;
                case R.id.album_rename:
                    // The album menu renames the file at getComment(), whereas the media menu uses
                    // getGuid().
                    String currentPath = item.getComment();
                    // An unstarred item gives "Media Rename", a starred one in selected mode gives
                    // "Folder Rename", and otherwise "Album Rename". The hint follows the same
                    // rule. The prefilled name has every "/" removed, so "Trips/" appears as
                    // "Trips".
                    String renameDialogTitle = !item.isStarred() ? "Media Rename" : isAlbumSelectedMode ? "Folder Rename" : "Album Rename";
                    String inputDetails = !item.isStarred() ? "Enter media name" : isAlbumSelectedMode ? "Enter folder name" : "Enter album name";
                    String title = !item.isStarred() ? item.getName() : item.getDisplayName();
                    renameFile(
                            context, new File(currentPath),
                            renameDialogTitle, inputDetails, title.replaceAll("/", ""),
                            path -> playerControls.refresh());
                    break;
                case R.id.album_lock:
                    dualToggleListener.onLockAlbums(false);
                    break;
                case R.id.album_unlock:
                    dualToggleListener.onUnlockAlbums(false);
                    break;
                case R.id.album_share:
                    List<MediaItem> files = new ArrayList<>();
                    // A starred item shares all its children, any other item only itself;
                    // shareMedia then filters whichever list it gets.
                    if (item.isStarred()) {
                        files.addAll(item.getChildren());
                    } else {
                        files.add(item);
                    }
                    if (files.size() > 0) {
                        shareMedia(context, files);
                    }
                    break;
                case R.id.album_copy:
                    List<MediaItem> copyList = new ArrayList<>();
                    copyList.add(item);
                    // The one-item list goes into the cache before the listener fires, so the copy
                    // or move screen can read it from there. The flag passed is false for copy and
                    // true for move.
                    MediaItemCache.replaceItems(copyList);
                    progressListener.onCopyMoveRequested(false, 0);
                    break;
                case R.id.album_move:
                    List<MediaItem> moveList = new ArrayList<>();
                    moveList.add(item);
                    MediaItemCache.replaceItems(moveList);
                    progressListener.onCopyMoveRequested(true, 0);
                    break;
                case R.id.album_slideshow:
                    // The children list itself is passed to filterMedia and then copied into a new
                    // list, and the viewer opens it at index 0.
                    if (item.getChildren().size() > 0) {
                        List<MediaItem> allMedia = item.getChildren();
                        AppUtils.filterMedia(allMedia);
                        AppUtils.openMediaViewer(context, 0, new ArrayList<>(allMedia), true);
                    }
                    break;
                case R.id.album_exclude:
                    // Does nothing for an album without children. Otherwise the exclude task runs,
                    // and its callback toasts and refreshes the list on success or toasts an error
                    // on failure.
                    if (item.getChildren().size() > 0) {
                        List<MediaItem> mediaItemList = item.getChildren();
                        FlagCallback callback = success -> {
                            if (success) {
                                AppUtils.showToast(context, 0, "Album excluded successfully");
                                playerControls.refresh();
                            } else {
                                AppUtils.showToast(context, 1, "Failed to exclude album");
                            }
                        };
                        new ExcludeMediaTask(context, mediaItemList, callback).execute();
                    }
                    break;
                case R.id.album_pin_top:
                    MediaDbHelper mediaDbHelper = new MediaDbHelper(context);
                    // The helper is closed by the task that uses it, not while it runs.
                    AsyncTask.execute(() -> {
                        // Any mode-6 row for this album path is removed first, so pinning twice
                        // does not leave two rows. If a mode-5 row exists, it is updated with 6 as
                        // the last argument; otherwise the item itself is given height 6, which
                        // changes the caller's object, and is inserted.
                        if (mediaDbHelper.existsItem(item.getComment(), 6, "AlbumPath")) {
                            mediaDbHelper.deleteItem(item.getComment(), 6, "AlbumPath");
                        }

                        if (mediaDbHelper.existsItem(item.getComment(), 5, "AlbumPath")) {
                            mediaDbHelper.updateMediaRecord(item.getGuid(), 5, item.getComment(), true, 6);
                        } else {
                            item.setHeight(6);
                            mediaDbHelper.insertItem(item);
                        }
                        mediaDbHelper.close();
                        // The list reloads on the main thread once the row is written.
                        new Handler(Looper.getMainLooper()).post(playerControls::refresh);
                    });
                    break;
                case R.id.album_unpin_top:
                    MediaDbHelper mediaUnPin = new MediaDbHelper(context);
                    // Unpinning removes only the mode-6 row, leaving any mode-5 row as it is, and
                    // then refreshes on the main thread in the same way as pinning.
                    AsyncTask.execute(() -> {
                        if (mediaUnPin.existsItem(item.getComment(), 6, "AlbumPath")) {
                            mediaUnPin.deleteItem(item.getComment(), 6, "AlbumPath");
                        }
                        mediaUnPin.close();
                        new Handler(Looper.getMainLooper()).post(playerControls::refresh);
                    });
                    break;
                case R.id.album_delete:
                    List<MediaItem> mediaItems = new ArrayList<>();
                    mediaItems.add(item);
                    // shouldRefreshOnly is true here for albums; the photo menu's delete passes
                    // false.
                    confirmDelete(context.getString(R.string.delete_msg),
                            context, mediaItems, true);
                    break;
                case R.id.album_hide:
                    List<MediaItem> hideAlbumItems = new ArrayList<>();
                    hideAlbumItems.add(item);
                    showHideAlbumDialog(context, hideAlbumItems, playerControls);
                    break;
            }
            return true;
        });
        popupMenu.show();
    }

    /**
     * Needs write permission; without it a toast shows and no dialog opens. On confirm the list is
     * copied into a new ArrayList, so later changes to the caller's list do not reach the running
     * operation. The operation starts as type 1 with no destination.
     */
    public static void confirmDelete(String message, @NonNull Context context,
                                     @NonNull List<MediaItem> files, boolean shouldRefreshOnly) {
        if (PermissionHelper.hasWriteStoragePermission(context)) {
            AppUtils.showConfirmDialog(context,
                    context.getString(R.string.delete),
                    message,
                    () -> {
                        ArrayList<MediaItem> copy = new ArrayList<>(files);
                        AppUtils.startFileOperation(context, 1,
                                false, null,
                                copy, shouldRefreshOnly);
                    });
        } else {
            AppUtils.showToast(context, 2, "Write storage permissions denied");
        }
    }

    /**
     * The context is held weakly; if it has already been collected, no menu is shown. Rename is
     * hidden in SD-access mode, and download and encrypt start hidden. Settings, swipe-off and
     * slideshow show only outside locked mode, while delete and share show only inside it.
     */
    public static void showMediaMenu(boolean isLockedMode, @Nonnull WeakReference<Context> contextWeakReference, View view, @Nonnull MediaItem item,
                                    PhotoMenuCallback callback, ContentControls playerControls, RenameListener dismissListener, boolean isSdAccessMode) {
        Context context = contextWeakReference.get();
        if (context == null) return;
        PopupMenu popupMenu = new PopupMenu(context, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        Menu menu = popupMenu.getMenu();
        menuInflater.inflate(R.menu.media_menu, menu);
        MenuItem photoDownloadMenu = menu.findItem(R.id.photo_download);
        MenuItem photoEncrypt = menu.findItem(R.id.photo_encrypt);
        MenuItem photoRename = menu.findItem(R.id.media_rename);
        MenuItem photoSettings = menu.findItem(R.id.photo_settings);
        MenuItem swipeOff = menu.findItem(R.id.swipe_off);
        MenuItem photoSlideShow = menu.findItem(R.id.photo_slideshow);
        MenuItem photoDelete = menu.findItem(R.id.photo_delete);
        MenuItem photoShare = menu.findItem(R.id.photo_share);

        photoRename.setVisible(!isSdAccessMode);
        photoDownloadMenu.setVisible(false);
        photoEncrypt.setVisible(false);
        photoSettings.setVisible(!isLockedMode);
        swipeOff.setVisible(!isLockedMode);
        photoSlideShow.setVisible(!isLockedMode);

        photoDelete.setVisible(isLockedMode);
        photoShare.setVisible(isLockedMode);
        // This runs after the fixed settings above, so PhotoMenuVisibility gets the last say on
        // each entry for the item's media type.
        FileHelper.routeByMediaType(item.getGuid(),
                new PhotoMenuVisibility(item, menu));

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.photo_copy:
                    callback.onCopyOrMove(false);
                    break;
                case R.id.photo_move:
                    callback.onCopyOrMove(true);
                    break;
                case R.id.photo_slideshow:
                    callback.onSlideshow();
                    break;
                case R.id.swipe_off:
                    callback.onSwipeOff();
                    break;
                case R.id.photo_use_as:
                    setAsWallpaper(context, item.getGuid());
                    break;
                case R.id.photo_settings:
                    AppUtils.startActivityNewTask(context, SettingsActivity.class);
                    break;
                case R.id.photo_encrypt:
                    ArrayList<MediaItem> encryptedItem = new ArrayList<>();
                    encryptedItem.add(item);
                    AppUtils.startEncryptOperation(context, true,
                            encryptedItem, false, false);
                    break;
                case R.id.photo_share:
                    List<MediaItem> files = new ArrayList<>();
                    files.add(item);
                    if (files.size() > 0) {
                        shareMedia(context, files);
                    }
                    break;
                case R.id.media_rename:
                    // Renames the file at the item's guid, with a fixed title and hint.
                    String currentPath = item.getGuid();
                    String renameDialogTitle = "Media Rename";
                    String inputDetails = "Enter media name";
                    String title = item.getName();
                    renameFile(
                            context,
                            new File(currentPath), renameDialogTitle, inputDetails,
                            title.replaceAll("/", ""), path -> {
                                // The item takes the new path and name, so its page shows the
                                // renamed file.
                                item.setGuid(path);
                                // The new base name comes from the renamed path, so the item
                                // matches the file on disk before dismissListener runs.
                                item.setName(FileHelper.getBaseName(new File(path)));
                                dismissListener.onRenamed();
                            });
                    break;
                case R.id.photo_details:
                    showDetails(context, item);
                    break;
                case R.id.photo_open_with:
                    openWith(context, item.getGuid());
                    break;
                case R.id.photo_edit:
                    AppUtils.openMediaEditor(context, item);
                    break;
                case R.id.photo_delete:
                    // The item is stored in MediaItemCache, and the list to delete is then read
                    // back with takeItems() before confirmation.
                    MediaItemCache.setItem(item);
                    confirmDelete(context.getString(R.string.delete_msg),
                            context, MediaItemCache.takeItems(), false);
                    break;
            }
            return true;
        });
        popupMenu.show();
    }

    /**
     * Adds or removes the album entry of the given item.
     *
     * @param context  context
     * @param item     MediaItem whose album entry is changed
     * @param addMedia whether the entry is added or removed
     * @return If the entry has been added or removed
     * successfully
     */
    public static boolean toggleAlbumEntry(@NonNull Context context, MediaItem item, boolean addMedia) {
        // Looks for a mode-4 row whose "Path" matches the item's comment. Adding when none exists
        // inserts a row and returns true. Removing when one exists deletes it and returns true.
        // Adding when one exists, or removing when none does, returns false. The helper is closed
        // in finally on every path.
        MediaDbHelper mediaDbHelper = new MediaDbHelper(context);
        try {
            boolean isEntryAvailable = mediaDbHelper
                    .existsItem(item.getComment(), 4, "Path");
            if (!isEntryAvailable) {
                if (addMedia) {
                    Random random = new Random();
                    MediaItem albumItem = new MediaItem();
                    // The size is a random int widened to long, so it may be negative.
                    albumItem.setSize((long) random.nextInt());
                    albumItem.setDisplayName(item.getDisplayName());
                    albumItem.setHeight(4);
                    albumItem.setComment(item.getComment());
                    // Both comment and guid are set to the item's comment, the value this method
                    // looks up under "Path".
                    albumItem.setGuid(item.getComment());
                    mediaDbHelper.insertItem(albumItem);
                } else {
                    return false;
                }
                return true;
            } else if (!addMedia) {
                mediaDbHelper.deleteItem(item.getComment(), 4, "Path");
                return true;
            }
            return false;
        } finally {
            mediaDbHelper.close();
        }
    }

    /**
     * If the file no longer exists, an error toast shows and no dialog opens. After a successful
     * rename the new path is the typed name under the old parent, so /x/a.jpg renamed to b.jpg
     * becomes /x/b.jpg. That path is cleared from modes 0 to 5, scanned, and passed to onRenamed.
     */
    private static void renameFile(@NonNull Context context, File file, String renameDialogTitle, String inputDetails, String title, TextListener onRenamed) {
        if (file.exists()) {
            showRenameDialog(
                    context,
                    renameDialogTitle, inputDetails,
                    title, s -> {
                        if (FileHelper.renameFile(file, s)) {
                            File destFile = new File(file.getParent(), s);
                            // refreshPaths runs its deletes in the background, so they may still
                            // be running while the scan and the callback happen.
                            refreshPaths(context, new String[]{destFile.getAbsolutePath()});
                            MediaLoader.scanFiles(context, new String[]{destFile.getAbsolutePath()});
                            AppUtils.showToast(context, 0, context.getString(R.string.rename_success));
                            onRenamed.onTextChanged(destFile.getAbsolutePath());
                        } else {
                            AppUtils.showToast(context, 1, context.getString(R.string.rename_failed));
                        }
                    });
        } else {
            Toasty.error(context, context.getString(R.string.media_not_exists), Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Checks if path already available in DB
     *
     * @param filePath path to look up
     * @param mode     table to look in
     * @return True if the path is already
     * present
     */
    public static boolean hasPathEntry(@NonNull Context context, String filePath, int mode) {
        // Uses the same one-lookup pattern as queryMediaItem; the helper closes even if existsItem
        // throws.
        MediaDbHelper mediaDbHelper = new MediaDbHelper(context);
        try {
            return mediaDbHelper.existsItem(filePath, mode, "Path");
        } finally {
            mediaDbHelper.close();
        }
    }

    /**
     * Returns true only when write permission is held, the folder did not exist and mkdir
     * succeeded; each failure shows its own toast and returns false. mkdir creates one level only,
     * so it fails when parentAlbumPath is missing.
     */
    public static boolean createAlbumFolder(@NonNull Context context, String albumName, String parentAlbumPath) {
        boolean isCreatedSuccessfully = false;
        if (PermissionHelper.hasWriteStoragePermission(context)) {
            File newAlbum = new File(parentAlbumPath, albumName);
            if (!newAlbum.exists()) {
                if (newAlbum.mkdir()) {
                    MediaLoader.scanFiles(context, new String[]{newAlbum.getAbsolutePath()});
                    isCreatedSuccessfully = true;
                } else {
                    AppUtils.showToast(context, 1, context.getString(
                            R.string.failed_to_create_album));
                }
            } else {
                AppUtils.showToast(context, 1, context.getString(R.string.album_already_exists));
            }
        } else {
            AppUtils.showToast(context, 2, "Write storage permissions failed");
        }
        return isCreatedSuccessfully;
    }

    private static void showDetails(@NonNull Context context, @NonNull MediaItem item) {
        // EXIF data is loaded into the item first, changing its fields in place. MediaDetailsHtml
        // then gets the builder for the item's media type before the dialog is built and shown.
        loadExifData(context, item);
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
        dialog.title(context.getString(R.string.detail));
        dialog.positiveText(android.R.string.ok);
        dialog.autoDismiss(true);
        dialog.onPositive((dialog1, which) -> dialog1.dismiss());
        FileHelper.routeByMediaType(item.getGuid(),
                new MediaDetailsHtml(item, dialog));
        dialog.build().show();
    }

    /**
     * Opens the selected media with
     * an app installed on the device
     *
     * @param path source path
     */
    private static void openWith(@Nonnull Context context, @NonNull String path) {
        // The file is shared as a FileProvider content URI. IntentMediaType receives the intent
        // and that URI for the path's media type before any app is looked up.
        Uri photoURI = FileProvider.getUriForFile(context, "com.ixnenix.fotoz",
                new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        FileHelper.routeByMediaType(path,
                new IntentMediaType(intent, photoURI));
        // There are two separate checks. If isIntentResolvable fails, one toast shows; if it
        // passes but resolveActivity finds nothing, a different toast shows.
        if (AppUtils.isIntentResolvable(context, intent)) {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(
                        intent,
                        context.getString(R.string.open_with)
                ));
            } else {
                AppUtils.showToast(context, 1, " Failed to find which can handle media");
            }
        } else {
            AppUtils.showToast(context, 1, " Failed to find apps");
        }
    }
}
