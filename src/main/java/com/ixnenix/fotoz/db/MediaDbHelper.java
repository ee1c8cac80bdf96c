/*
 * Stores MediaItem records in a single SQLite table, MediaDb, created from
 * MediaConstants.createTableSql and dropped and recreated on a version upgrade. Each public method
 * opens the database, runs one query, insert, update or delete, and closes it in its finally
 * block, so no handle stays open between calls. Exceptions are printed and swallowed, and the
 * method then returns its default result. toContentValues writes an item's getters into columns,
 * and queryItems and queryItem read those columns back through the matching setters. existsItem
 * and deleteItem select rows by a caller-named column plus MediaMode, and updateMediaRecord by
 * AlbumPath plus MediaMode.
 */
package com.ixnenix.fotoz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.MediaConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaDbHelper extends SQLiteOpenHelper {

    /**
     * Reassigned at the start of every public method and closed in that method's finally block; it
     * carries no open connection from one call to the next.
     */
    private SQLiteDatabase database;

    /**
     * The database file is placed by DbContextWrapper under the pictures path rather than the
     * app's private database directory.
     */
    public MediaDbHelper(Context context, String fileName) {
        super(new DbContextWrapper(context), fileName, null, 1);
    }

    /**
     * Uses the default database location, with a file name equal to the table name.
     */
    public MediaDbHelper(Context context) {
        super(context, "MediaDb", null, 1);
    }

    /**
     * Column names do not follow getter names; for example Id takes getSize() and Size takes
     * getFolder(). The query methods read Id back into setSize, Size into setFolder, and so on, so
     * most fields round-trip. Desc is written but not read back, and Orientation passes through
     * AppUtils.exifToDegrees on the way back.
     */
    private ContentValues toContentValues(@NonNull MediaItem media)
    {
        ContentValues values = new ContentValues();
        values.put("Id", media.getSize());
        values.put("Name", media.getName());
        values.put("Size", media.getFolder());
        values.put("Width",media.getMimeType());
        values.put("Height", media.getAlbum());
        values.put("Path", media.getGuid());
        values.put("LoadMode", media.getRotation());
        values.put("MediaMode", media.getHeight());
        values.put("Desc", media.getLocation());
        values.put("DecryptKey",media.getExifData());
        values.put("Tag",media.getSubtitle());
        values.put("Album",media.getDisplayName());
        values.put("DateTaken", media.getModified());
        values.put("DateModified", media.getDateAdded());
        values.put("AlbumPath", media.getComment());
        values.put("Orientation", media.getCount());
        return values;
    }

    /**
     * Runs the caller's selection and sort order against MediaDb and builds one new MediaItem per
     * row. No rows gives Collections.emptyList(), which is immutable. An exception returns
     * whatever was collected before it, which may be a partial list.
     */
    public List<MediaItem> queryItems(String sortOrder, String selection, String[] selectionArgs) {
        database = getReadableDatabase();
        long _id;
        String name;
        List<MediaItem> list = new ArrayList<>();
        try {
            Cursor cursor = database.query("MediaDb", null, selection, selectionArgs, null, null, sortOrder);
            // moveToFirst is false for an empty result, which sends control to the empty-list
            // return below.
            if (cursor != null && cursor.moveToFirst()) {
                int indexId = cursor.getColumnIndex("Id");
                int indexName = cursor.getColumnIndex("Name");
                int indexDateModified = cursor.getColumnIndex("DateModified");
                int indexPath = cursor.getColumnIndex("Path");
                int indexDateTaken = cursor.getColumnIndex("DateTaken");
                int indexWidth = cursor.getColumnIndex("Width");
                int indexHeight = cursor.getColumnIndex("Height");
                int indexSize = cursor.getColumnIndex("Size");
                int indexOrientation = cursor.getColumnIndex("Orientation");
                int indexTag = cursor.getColumnIndex("Tag");
                int indexLoadMode = cursor.getColumnIndex("LoadMode");
                int indexMediaMode = cursor.getColumnIndex("MediaMode");
                cursor.getColumnIndex("Desc");
                int indexDecryptKey = cursor.getColumnIndex("DecryptKey");
                int albumName = cursor.getColumnIndex("Album");
                int albumPath = cursor.getColumnIndex("AlbumPath");
                do {
                    _id = cursor.getLong(indexId);
                    name = cursor.getString(indexName);
                    String decryptKey = cursor.getString(indexDecryptKey);
                    long dateAdded = cursor.getLong(indexDateModified);
                    String path = cursor.getString(indexPath);
                    String size = cursor.getString(indexSize);
                    int orientation = cursor.getInt(indexOrientation);
                    String width = cursor.getString(indexWidth);
                    String height = cursor.getString(indexHeight);
                    long modified = cursor.getLong(indexDateTaken);
                    String subtitle = cursor.getString(indexTag);
                    int rotation = cursor.getInt(indexLoadMode);
                    int loadMode = cursor.getInt(indexMediaMode);
                    String album = cursor.getString(albumName);
                    // The Orientation column is converted here before setCount, so the count read
                    // back is the converted value, not the raw value that getCount wrote.
                    int mediaOrientation = AppUtils.exifToDegrees(orientation);
                    String key = cursor.getString(albumPath);
                    MediaItem media = new MediaItem();
                    media.setSize(_id);
                    media.setGuid(path);
                    media.setDateAdded(dateAdded);
                    media.setName(name);
                    media.setModified(modified);
                    media.setMimeType(width);
                    media.setAlbum(height);
                    // Every item built here gets id 1 and starred false; the row's Id column goes
                    // to setSize instead.
                    media.setId(1);
                    media.setCount(mediaOrientation);
                    media.setFolder(size);
                    media.setSubtitle(subtitle);
                    media.setStarred(false);
                    media.setRotation(rotation);
                    media.setHeight(loadMode);
                    media.setDisplayName(album);
                    media.setComment(key);
                    // A null Path value makes this constructor throw, which ends the loop in the
                    // catch block with only the earlier rows in the list.
                    File check = new File(path);
                    // endsWith is case-sensitive: "IMG_1.jpg" is marked archived, while
                    // "IMG_1.JPG" and "clip.mp4" are not.
                    if (check.getName().endsWith(".gif") || check.getName().endsWith(".png") || check.getName().endsWith(".jpg") || check.getName().endsWith(".jpeg") || check.getName().endsWith(".bmp")) {
                        media.setArchived(true);
                    } else {
                        media.setArchived(false);
                    }
                    media.setExifData(decryptKey);
                    list.add(media);
                } while (cursor.moveToNext());
                cursor.close();
                return list;
            }
            if (cursor != null) {
                cursor.close();
            }
            return Collections.<MediaItem>emptyList();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs after either return above as well as after an exception, so the database is
            // closed on every path.
            database.close();
        }
        return list;
    }

    /**
     * Because of CONFLICT_REPLACE, a row that breaks one of the table's constraints replaces the
     * row it clashes with instead of failing.
     */
    public void insertItem(@NonNull MediaItem media)
    {
        database = getWritableDatabase();
        try {
            database.insertWithOnConflict("MediaDb", null, toContentValues(media), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * Changes one column per call in every row whose AlbumPath equals key and whose MediaMode
     * equals mediaMode. For example, doLoadMode true with mediaMode 1 and loadMode 2 moves the
     * matching rows from mode 1 to mode 2. With doLoadMode false, those rows get the new path and
     * keep their mode.
     */
    public void updateMediaRecord(String path, int mediaMode, String key, boolean doLoadMode, int loadMode)
    {
        database = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            if (doLoadMode) {
                values.put("MediaMode", loadMode);
            } else {
                values.put("Path", path);
            }
            database.update("MediaDb", values, "AlbumPath = ? AND MediaMode = ? ", new String[]
                    {key, String.valueOf(mediaMode)});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * Returns true when at least one row had the given MediaMode and was deleted, and false when
     * none did or an exception occurred.
     */
    public boolean deleteByMediaMode(int mediaMode)
    {
        boolean result = false;
        database = getWritableDatabase();
        try
        {
            Cursor cursor = database.query("MediaDb", null, "MediaMode = " + String.valueOf(mediaMode), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Read once from the first row only. Because the query already filters on this
                // mode, the first iteration deletes every matching row, and later iterations
                // repeat the same delete on zero rows.
                int mMode = cursor.getInt(cursor.getColumnIndex("MediaMode"));
                do {
                    if (mMode == mediaMode) {
                        database.delete("MediaDb", "MediaMode = ? ", new String[]{String.valueOf(mMode)});
                        result = true;
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
                ex.printStackTrace();
        } finally {
            database.close();
        }

        return result;
    }

    /**
     * key is concatenated into the where clause as a column name, so it must name a real column;
     * only path is bound as an argument. Only the first matching row is checked. For example, if
     * path "/a" has rows with MediaMode 1 and 2 and menuLoadMode is 2, the result is true only
     * when the mode-2 row comes first.
     */
    public boolean existsItem(String path, int menuLoadMode, String key) {
        database = getReadableDatabase();
        boolean isExisting = false;
        try {
            Cursor cursor = database.query("MediaDb", null, key + " = ? ", new String[]{path}, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int loadMode = cursor.getInt(cursor.getColumnIndex("MediaMode"));
                String strKey = cursor.getString(cursor.getColumnIndex(key));

                if (strKey != null) {
                    if (loadMode == menuLoadMode) {
                        isExisting = true;
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.close();
        }

        return isExisting;
    }

    /**
     * Uses the same column mapping as queryItems but fills a single MediaItem, so with several
     * rows the last row's values win. With no rows or on an exception it returns a blank
     * MediaItem, never null.
     */
    public MediaItem queryItem(String sortOrder, String selection, String[] selectionArgs) {
        database = getReadableDatabase();
        long _id;
        String name;
        MediaItem media = new MediaItem();
        try {
            Cursor cursor = database.query("MediaDb", null, selection, selectionArgs, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                int indexId = cursor.getColumnIndex("Id");
                int indexName = cursor.getColumnIndex("Name");
                int indexDateModified = cursor.getColumnIndex("DateModified");
                int indexPath = cursor.getColumnIndex("Path");
                int indexDateTaken = cursor.getColumnIndex("DateTaken");
                int indexWidth = cursor.getColumnIndex("Width");
                int indexHeight = cursor.getColumnIndex("Height");
                int indexSize = cursor.getColumnIndex("Size");
                int indexOrientation = cursor.getColumnIndex("Orientation");
                int indexTag = cursor.getColumnIndex("Tag");
                int indexLoadMode = cursor.getColumnIndex("LoadMode");
                int indexMediaMode = cursor.getColumnIndex("MediaMode");
                cursor.getColumnIndex("Desc");
                int indexDecryptKey = cursor.getColumnIndex("DecryptKey");
                int albumName = cursor.getColumnIndex("Album");
                int albumPath = cursor.getColumnIndex("AlbumPath");
                // Every setter runs on each row, so each row fully overwrites the values set by
                // the previous one.
                do {
                    _id = cursor.getLong(indexId);
                    name = cursor.getString(indexName);
                    long dateAdded = cursor.getLong(indexDateModified);
                    String path = cursor.getString(indexPath);
                    String size = cursor.getString(indexSize);
                    int orientation = cursor.getInt(indexOrientation);
                    String width = cursor.getString(indexWidth);
                    String height = cursor.getString(indexHeight);
                    long modified = cursor.getLong(indexDateTaken);
                    String subtitle = cursor.getString(indexTag);
                    int rotation = cursor.getInt(indexLoadMode);
                    int loadMode = cursor.getInt(indexMediaMode);
                    String decryptKey = cursor.getString(indexDecryptKey);
                    String album = cursor.getString(albumName);
                    int mediaOrientation = AppUtils.exifToDegrees(orientation);
                    String key = cursor.getString(albumPath);
                    media.setSize(_id);
                    media.setGuid(path);
                    media.setDateAdded(dateAdded);
                    media.setName(name);
                    media.setModified(modified);
                    media.setMimeType(width);
                    media.setAlbum(height);
                    media.setId(1);
                    media.setCount(mediaOrientation);
                    media.setFolder(size);
                    media.setSubtitle(subtitle);
                    media.setRotation(rotation);
                    media.setHeight(loadMode);
                    media.setDisplayName(album);
                    media.setExifData(decryptKey);
                    media.setStarred(false);
                    media.setComment(key);
                    File check = new File(path);
                    if (check.getName().endsWith(".gif") || check.getName().endsWith(".png") || check.getName().endsWith(".jpg") || check.getName().endsWith(".jpeg") || check.getName().endsWith(".bmp")) {
                        media.setArchived(true);
                    } else {
                        media.setArchived(false);
                    }
                } while (cursor.moveToNext());
                cursor.close();

            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.close();
        }
        return media;
    }

    /**
     * Like existsItem, this looks only at the first row whose key column equals path. Only when
     * that row's MediaMode equals menuLoadMode does it delete every row that shares both values.
     * For example, key "Path", path "/a" and menuLoadMode 2 remove all "/a" rows in mode 2,
     * provided the first "/a" row returned is in mode 2.
     */
    public void deleteItem(String path, int menuLoadMode, String key)
    {
        database = getWritableDatabase();
        try {
            Cursor cursor = database.query("MediaDb", null, key + " = ? ", new String[]{path}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int loadMode = cursor.getInt(cursor.getColumnIndex("MediaMode"));
                String strKey = cursor.getString(cursor.getColumnIndex(key));
                if (strKey != null) {
                    if (loadMode == menuLoadMode) {
                        database.delete("MediaDb", key + " = ? AND MediaMode = ? ", new String[]{strKey, String.valueOf(loadMode)});
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file has no table yet, so changes to the creation SQL do not
        // reach databases that already exist.
        db.execSQL(MediaConstants.createTableSql("MediaDb"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Removes every stored row before recreating the table. This runs only when the version
        // passed to the superclass exceeds the stored one, and both constructors pass 1.
        db.execSQL(" DROP TABLE IF EXISTS MediaDb");
        onCreate(db);
    }
}
