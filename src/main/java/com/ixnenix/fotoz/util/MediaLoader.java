/*
 * Turns media-store rows and plain file paths into MediaItem objects, and asks the platform to
 * rescan files. Each query method runs one ContentResolver query on the external files table and
 * walks the cursor once. It skips rows whose file no longer exists on disk and, except
 * queryPhotos, passes the list through removeHiddenItems before returning it. Which rows count is
 * set by the filter value in SettingsStore: getMediaSelection turns it into a SQL clause and
 * dispatchMediaType into a per-path extension test. Several MediaItem setters receive values
 * unrelated to their names, such as byte size in folder, and width and height in mimeType and
 * album.
 */
package com.ixnenix.fotoz.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.ixnenix.fotoz.callbacks.FilterMatchListener;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.annotation.Nonnull;

public class MediaLoader {
    public static MediaItem buildMediaItem(@NonNull String path) {
        File file = new File(path);
        String title = FileHelper.getBaseName(file);
        // The album is the last segment of the parent directory, so /sdcard/DCIM/Camera/a.jpg
        // gives Camera; the path must have a parent, or getParent() returns null.
        String album = file.getParent().substring(file.getParent().lastIndexOf("/") + 1, file.getParent().length());
        MediaItem item = new MediaItem();
        String lowerName = file.getName().toLowerCase();
        // This test uses the lower-cased name, so IMG.JPG counts as an image here, while the query
        // methods below test the raw path case-sensitively.
        if (lowerName.endsWith(".gif") || lowerName.endsWith(".png") || lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".bmp")) {
            item.setArchived(true);
        } else {
            item.setArchived(false);
        }
        item.setGuid(path);
        item.setName(title);
        item.setDisplayName(album);
        item.setStarred(false);
        // The comment field gets the parent directory with a trailing slash, while queryMedia
        // stores the parent without one.
        item.setComment(file.getParent() + "/");
        item.setRotation(0);
        item.setId(1);
        // The folder field holds the file length in bytes as a decimal string.
        item.setFolder(String.valueOf(file.length()));
        return item;
    }

    /**
     * Filter values are compared case-insensitively, and any value other than All, Photos or
     * Videos gives an empty string.
     */
    public static String getMediaSelection() {
        if (SettingsStore.getFilterData().equalsIgnoreCase("All")) {
            return "media_type = 3 OR media_type = 1";
        }
        if (SettingsStore.getFilterData().equalsIgnoreCase("Photos")) {
            return "media_type = 1";
        }
        if (SettingsStore.getFilterData().equalsIgnoreCase("Videos")) {
            return "media_type = 3";
        }
        return "";
    }

    public static List<MediaItem> queryPhotos(@NonNull Context context) {
        List<MediaItem> items = new ArrayList<>();
        // This query ignores the filter setting: it asks only for media_type 1, newest first, and
        // a null projection returns every column.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, "media_type = 1", null, "date_modified DESC");
        // A null cursor gives an immutable empty list, while an empty cursor is closed and gives a
        // fresh ArrayList, so callers must not rely on being able to add to the result.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor == null) {
                return Collections.emptyList();
            }
            cursor.close();
            return items;
        }
        // Column indexes are looked up once before the loop, not once per row.
        int idCol = cursor.getColumnIndex("_id");
        int titleCol = cursor.getColumnIndex("title");
        int dateCol = cursor.getColumnIndex("date_modified");
        int dataCol = cursor.getColumnIndex("_data");
        int takenCol = cursor.getColumnIndex("datetaken");
        int widthCol = cursor.getColumnIndex("width");
        int heightCol = cursor.getColumnIndex("height");
        int orientationCol = cursor.getColumnIndex("orientation");
        int albumCol = cursor.getColumnIndex("bucket_display_name");
        do {
            long _id = cursor.getLong(idCol);
            String _title = cursor.getString(titleCol);
            long _dateAdded = cursor.getLong(dateCol);
            String _data = cursor.getString(dataCol);
            String _height = cursor.getString(heightCol);
            String _width = cursor.getString(widthCol);
            long _dateTaken = cursor.getLong(takenCol);
            String _albumName = cursor.getString(albumCol);
            int _orientation = cursor.getInt(orientationCol);
            File file = new File(_data);
            if (file.exists()) {
                MediaItem item = new MediaItem();
                // setSize receives the row _id, and setDateAdded below receives date_modified.
                item.setSize(_id);
                item.setGuid(_data);
                item.setName(_title);
                item.setDateAdded(_dateAdded);
                // A missing or negative datetaken is clamped to 0, so -5 is stored as 0; the
                // orientation below is treated the same way.
                if (_dateTaken <= 0) {
                    _dateTaken = 0;
                }
                item.setModified(_dateTaken);
                item.setMimeType(_width);
                item.setAlbum(_height);
                item.setFolder(String.valueOf(file.length()));
                item.setDisplayName(_albumName);
                if (_orientation <= 0) {
                    _orientation = 0;
                }
                item.setCount(_orientation);
                item.setRotation(0);
                item.setStarred(false);
                item.setId(1);
                // Only png, jpg and jpeg paths are kept, and the test is case-sensitive, so gif
                // and bmp rows are dropped here even though other methods mark them archived.
                if (_data.endsWith(".png") || _data.endsWith(".jpg") || _data.endsWith(".jpeg")) {
                    item.setArchived(true);
                    items.add(item);
                }
            }
        } while (cursor.moveToNext());
        cursor.close();
        return items;
    }

    /**
     * Changes and returns the same list it was given; which entries go depends on MediaItem
     * equality against the rows MediaDbHelper returns for MediaMode = 1. The helper is closed even
     * if the query throws.
     */
    public static List<MediaItem> removeHiddenItems(@Nonnull Context context, List<MediaItem> items) {
        MediaDbHelper dbHelper = new MediaDbHelper(context);
        try {
            List<MediaItem> hiddenItems = dbHelper.queryItems("Name", "MediaMode = 1 ", null);
            if (hiddenItems.size() > 0) {
                items.removeAll(hiddenItems);
            }
        } finally {
            dbHelper.close();
        }
        return items;
    }

    /**
     * When album is true, every path with a known media extension is kept; otherwise
     * dispatchMediaType decides, so only paths that fit the current filter reach AddItemCallback.
     */
    public static List<MediaItem> queryMedia(@NonNull Context context, boolean album, String[] proj, String selection, String[] args, String sortedBy) {
        List<MediaItem> items = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), proj, selection, args, sortedBy);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor == null) {
                return Collections.emptyList();
            }
            cursor.close();
            // On an empty result this still opens the database to filter a list that has nothing
            // in it.
            removeHiddenItems(context, items);
            return items;
        }
        int idCol = cursor.getColumnIndex("_id");
        int dataCol = cursor.getColumnIndex("_data");
        // Count exists only when proj supplies the aliased column, as the first entry of
        // MediaConstants.PROJECTION does.
        int countCol = cursor.getColumnIndex("Count");
        int displayCol = cursor.getColumnIndex("bucket_display_name");
        int mediaCol = cursor.getColumnIndex("media_type");
        do {
            String _data = cursor.getString(dataCol);
            String name = cursor.getString(displayCol);
            int media = cursor.getInt(mediaCol);
            long _id = cursor.getLong(idCol);
            int count = cursor.getInt(countCol);
            File file = new File(_data);
            if (file.exists()) {
                MediaItem item = new MediaItem();
                item.setGuid(_data);
                item.setSize(_id);
                item.setComment(file.getParent());
                item.setDisplayName(name);
                // Kind 2, album: removeHiddenItems below matches a kind 0 item by title, not guid.
                item.setId(2);
                item.setIndex(count);
                // An item is flagged hidden when its media_type is 0.
                item.setHidden(media == 0);
                if (album) {
                    if (_data.endsWith(".mp4") || _data.endsWith(".webm") || _data.endsWith(".3gp") || _data.endsWith(".mkv") || _data.endsWith(".m4a") || _data.endsWith(".gif") || _data.endsWith(".png") || _data.endsWith(".jpg") || _data.endsWith(".jpeg") || _data.endsWith(".bmp")) {
                        items.add(item);
                    }
                } else {
                    dispatchMediaType(_data, new AddItemCallback(items, item));
                }
            }
        } while (cursor.moveToNext());
        cursor.close();
        removeHiddenItems(context, items);
        return items;
    }

    /**
     * proj is accepted but not used, because the query passes null and so gets all columns. album,
     * count and the albums map go only to GroupCallback, which receives each item that matches the
     * filter.
     */
    public static List<MediaItem> queryMediaDetailed(@NonNull Context context, String[] proj, String selection, String[] args, String sortedBy, boolean album, int count) {
        ArrayList<MediaItem> mediaItems = new ArrayList();
        LinkedHashMap<String, Integer> albums = new LinkedHashMap();
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, selection, args, sortedBy);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor == null) {
                return Collections.emptyList();
            }
            cursor.close();
            removeHiddenItems(context, mediaItems);
            return mediaItems;
        }
        int idCol = cursor.getColumnIndex("_id");
        int titleCol = cursor.getColumnIndex("title");
        int dateCol = cursor.getColumnIndex("date_modified");
        int dataCol = cursor.getColumnIndex("_data");
        int takenCol = cursor.getColumnIndex("datetaken");
        int widthCol = cursor.getColumnIndex("width");
        int heightCol = cursor.getColumnIndex("height");
        int sizeCol = cursor.getColumnIndex("_size");
        int orientationCol = cursor.getColumnIndex("orientation");
        int longCol = cursor.getColumnIndex("longitude");
        int latCol = cursor.getColumnIndex("latitude");
        int albumCol = cursor.getColumnIndex("bucket_display_name");
        do {
            long _id = cursor.getLong(idCol);
            String title = cursor.getString(titleCol);
            long _dateAdded = cursor.getLong(dateCol);
            String _data = cursor.getString(dataCol);
            cursor.getString(sizeCol);
            String _height = cursor.getString(heightCol);
            String _width = cursor.getString(widthCol);
            long _dateTaken = cursor.getLong(takenCol);
            String bucketName = cursor.getString(albumCol);
            int _orientation = cursor.getInt(orientationCol);
            double _longitude = cursor.getDouble(longCol);
            double _latitude = cursor.getDouble(latCol);
            File file = new File(_data);
            if (file.exists()) {
                MediaItem item = new MediaItem();
                item.setSize(_id);
                item.setGuid(_data);
                item.setName(title);
                item.setDateAdded(_dateAdded);
                if (_dateTaken <= 0) {
                    _dateTaken = 0;
                }
                item.setModified(_dateTaken);
                item.setMimeType(_width);
                item.setAlbum(_height);
                // The size stored comes from file.length(), not from the _size column read above.
                item.setFolder(String.valueOf(file.length()));
                item.setDisplayName(bucketName);
                if (_orientation <= 0) {
                    _orientation = 0;
                }
                item.setCount(_orientation);
                item.setRotation(0);
                // Latitude goes into tag and longitude into description as strings, so 48.85 is
                // stored as "48.85".
                item.setTag(String.valueOf(_latitude));
                item.setDescription(String.valueOf(_longitude));
                item.setStarred(false);
                item.setId(1);
                // Here archived marks any image extension, gif and bmp included, and non-images
                // are set to false explicitly.
                if (_data.endsWith(".gif") || _data.endsWith(".png") || _data.endsWith(".jpg") || _data.endsWith(".jpeg") || _data.endsWith(".bmp")) {
                    item.setArchived(true);
                } else {
                    item.setArchived(false);
                }
                dispatchMediaType(_data, new GroupCallback(album, args, file, count, item, albums, mediaItems));
            }
        } while (cursor.moveToNext());
        if (cursor != null) {
            cursor.close();
        }
        // Hidden items are removed only after every row has passed through GroupCallback.
        removeHiddenItems(context, mediaItems);
        return mediaItems;
    }

    public static void scanFiles(@NonNull Context context, String[] items) {
        // One Intent object is reused, with its data replaced for each path before each broadcast.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        for (int i = 0; i < items.length; i++) {
            intent.setData(Uri.fromFile(new File(items[i])));
            context.sendBroadcast(intent);
        }
        // All paths then go to the scanner in one call, with null MIME types and a listener that
        // ignores completion.
        MediaScannerConnection.scanFile(context, items, null, new EmptyScanListener());
    }

    // Reports 0 for any media, 1 for photos and 2 for videos, depending on the active filter.
    public static void dispatchMediaType(String path, @Nonnull FilterMatchListener callback) {
        if (SettingsStore.getFilterData().equalsIgnoreCase("All")) {
            // Under every filter the extension tests are case-sensitive, and m4a counts as video
            // under Videos.
            if (path.endsWith(".mp4") || path.endsWith(".webm") || path.endsWith(".3gp") || path.endsWith(".mkv") || path.endsWith(".m4a") || path.endsWith(".gif") || path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".bmp")) {
                callback.onFilterMatched(0);
            }
        } else if (SettingsStore.getFilterData().equalsIgnoreCase("Photos")) {
            if (path.endsWith(".gif") || path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".bmp")) {
                callback.onFilterMatched(1);
            }
        } else if (SettingsStore.getFilterData().equalsIgnoreCase("Videos") && (path.endsWith(".mp4") || path.endsWith(".webm") || path.endsWith(".3gp") || path.endsWith(".mkv") || path.endsWith(".m4a"))) {
            callback.onFilterMatched(2);
        }
    }
}
