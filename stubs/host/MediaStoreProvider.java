// Stand-in for the device's media database (the platform MediaStore provider, authority "media"),
// which Robolectric lacks. It indexes the image and video files under external storage into
// SQLite and answers queries on content://media/external/... as the platform did, selection
// wrapped in parentheses. Not in the app's manifest: the start and the tests register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {

    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 3;
    private static final Map<String, String> IMAGE_TYPES = new HashMap<>();
    private static final Map<String, String> VIDEO_TYPES = new HashMap<>();

    static {
        IMAGE_TYPES.put("jpg", "image/jpeg");
        IMAGE_TYPES.put("jpeg", "image/jpeg");
        IMAGE_TYPES.put("png", "image/png");
        IMAGE_TYPES.put("bmp", "image/bmp");
        IMAGE_TYPES.put("gif", "image/gif");
        VIDEO_TYPES.put("mp4", "video/mp4");
        VIDEO_TYPES.put("mkv", "video/x-matroska");
        VIDEO_TYPES.put("3gp", "video/3gpp");
        VIDEO_TYPES.put("webm", "video/webm");
        // m4a files become video rows here, while the platform files them as audio.
        VIDEO_TYPES.put("m4a", "audio/mp4");
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL,"
                + " title TEXT, _display_name TEXT, bucket_display_name TEXT, bucket_id INTEGER, parent INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, width INTEGER, height INTEGER,"
                + " _size INTEGER, mime_type TEXT, media_type INTEGER, latitude REAL, longitude REAL,"
                + " orientation INTEGER, duration INTEGER)");
        return true;
    }

    /**
     * Paths: external/file (files), external/images/media and external/video/media, each
     * optionally followed by an _id.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The disk is rescanned on every query, so a file written to external storage appears in
        // the next query with no media scan, unlike the platform provider, which lists a file only
        // once it has been scanned.
        index();
        List<String> segments = uri.getPathSegments();
        StringBuilder where = new StringBuilder();
        if (!TextUtils.isEmpty(selection))
            where.append('(').append(selection).append(')');
        if (segments.size() > 1 && segments.get(1).equals("images"))
            appendCondition(where, "media_type = " + MEDIA_TYPE_IMAGE);
        else if (segments.size() > 1 && segments.get(1).equals("video"))
            appendCondition(where, "media_type = " + MEDIA_TYPE_VIDEO);
        String last = uri.getLastPathSegment();
        if (last != null && TextUtils.isDigitsOnly(last))
            appendCondition(where, "_id = " + last);

        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null || projection.length == 0 ? "*" : TextUtils.join(", ", projection));
        sql.append(" FROM files");
        if (where.length() > 0)
            sql.append(" WHERE ").append(where);
        if (!TextUtils.isEmpty(sortOrder))
            sql.append(" ORDER BY ").append(sortOrder);
        Cursor cursor = db.rawQuery(sql.toString(), selectionArgs);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private static void appendCondition(StringBuilder where, String condition) {
        if (where.length() > 0)
            where.append(" AND ");
        where.append(condition);
    }

    /**
     * Brings the table in line with the disk: rows of vanished files go, every media file is
     * (re)written under the _id it already had.
     */
    private void index() {
        Map<String, Long> known = new HashMap<>();
        Cursor cursor = db.rawQuery("SELECT _id, _data FROM files", null);
        while (cursor.moveToNext())
            known.put(cursor.getString(1), cursor.getLong(0));
        cursor.close();

        Set<String> found = new HashSet<>();
        db.beginTransaction();
        try {
            indexDirectory(Environment.getExternalStorageDirectory(), false, known, found);
            for (Map.Entry<String, Long> entry : known.entrySet()) {
                if (!found.contains(entry.getKey()))
                    db.delete("files", "_id = ?", new String[]{String.valueOf(entry.getValue())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Media under a folder holding a .nomedia file keep their row with media_type 0, as the
     * platform's provider marked them once it saw the .nomedia file.
     */
    private void indexDirectory(File directory, boolean hidden, Map<String, Long> known, Set<String> found) {
        File[] files = directory.listFiles();
        if (files == null)
            return;
        hidden = hidden || new File(directory, ".nomedia").exists();
        for (File file : files) {
            if (file.isDirectory()) {
                indexDirectory(file, hidden, known, found);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String extension = dot == -1 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
            boolean image = IMAGE_TYPES.containsKey(extension);
            if (!image && !VIDEO_TYPES.containsKey(extension))
                continue;

            String path = file.getAbsolutePath();
            File parent = file.getParentFile();
            long bucketId = parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
            ContentValues values = new ContentValues();
            if (known.containsKey(path))
                values.put("_id", known.get(path));
            values.put("_data", path);
            values.put("title", dot == -1 ? name : name.substring(0, dot));
            values.put("_display_name", name);
            values.put("bucket_display_name", parent.getName());
            values.put("bucket_id", bucketId);
            // No folder rows are kept, so the bucket id stands for the parent folder.
            values.put("parent", bucketId);
            // date_added takes the file's modification time here, whereas the platform records
            // when the file was first indexed.
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            values.put("datetaken", file.lastModified());
            values.put("_size", file.length());
            values.put("mime_type", image ? IMAGE_TYPES.get(extension) : VIDEO_TYPES.get(extension));
            values.put("media_type", hidden ? 0 : image ? MEDIA_TYPE_IMAGE : MEDIA_TYPE_VIDEO);
            // Videos always get duration 0 here, while the platform reads the real duration from
            // the file.
            values.put("duration", 0);
            int width = 0, height = 0, orientation = 0;
            double latitude = 0, longitude = 0;
            if (image) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                width = Math.max(bounds.outWidth, 0);
                height = Math.max(bounds.outHeight, 0);
                try {
                    ExifInterface exif = new ExifInterface(path);
                    orientation = exif.getRotationDegrees();
                    double[] latLong = exif.getLatLong();
                    if (latLong != null) {
                        latitude = latLong[0];
                        longitude = latLong[1];
                    }
                } catch (IOException ignored) {
                    // no EXIF: orientation and location stay 0
                }
            }
            values.put("width", width);
            values.put("height", height);
            values.put("orientation", orientation);
            values.put("latitude", latitude);
            values.put("longitude", longitude);
            db.insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            found.add(path);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the platform returns a MIME type for its content URIs.
        return null;
    }

    /**
     * Insert, delete and update change nothing here and report that nothing was done, unlike the
     * platform provider, which writes to its database.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
