/*
 * Shared string constants for permissions, media file extensions, filter names and query columns,
 * plus a builder for the SQL that creates a media table.
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;

public class MediaConstants {
    public static final String[] PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_SETTINGS", "android.permission.CAMERA"};
    public static final String[] MEDIA_EXTENSIONS = new String[]{".jpg", ".png", ".jpeg", ".bmp", ".gif", ".mp4", ".mkv", ".3gp", ".webm", ".m4a"};
    public static final String[] FILTER_NAMES = new String[]{"Custom", "Food", "Nature", "Love", "Party", "Happy", "Sad", "Study", "Retro"};
    /**
     * The first entry is an aliased expression that supplies the Count column queryMedia reads,
     * when this array is passed as its projection.
     */
    public static final String[] PROJECTION = new String[]{"COUNT (_data) AS Count", "_id", "title", "parent", "_display_name", "bucket_display_name", "date_added", "width", "height", "media_type", "date_modified", "_data"};

    public static String createTableSql(@NonNull String tableName) {
        // tableName is concatenated into the statement without escaping, so it must be a plain SQL
        // identifier; IF NOT EXISTS lets repeated calls run without error.
        return " CREATE TABLE IF NOT EXISTS " + tableName + " ( _id integer primary key autoincrement, Id LONG NOT NULL, Name TEXT, Album TEXT, DateModified TEXT, DateTaken TEXT, Path TEXT NOT NULL, Orientation TEXT, Size TEXT, Width TEXT, Height TEXT, AlbumPath TEXT, Desc TEXT, Tag TEXT, MediaMode INTEGER, LoadMode INTEGER, DecryptKey TEXT ) ";
    }
}
