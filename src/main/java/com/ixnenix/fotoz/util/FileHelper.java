package com.ixnenix.fotoz.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixnenix.fotoz.application.Fotoz;
import com.ixnenix.fotoz.callbacks.MediaTypeListener;

import java.io.File;

/**
 * File helpers: paths from URIs, media type routing by extension, renaming, and the app's own
 * folders.
 */
public class FileHelper {

    /**
     * A content URI is resolved through its _data column, a file URI gives its path. Anything
     * else, or a row without _data, gives null.
     */
    public static String getPath(@NonNull Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = null;
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_data");
                    if (index != -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
            return path;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Videos (.mp4 .mkv .3gp .webm .m4a) call onVideo, images (.jpg .jpeg .png .bmp .gif) call
     * onImage, case-sensitively as in MediaLoader.dispatchMediaType. Other paths call neither.
     */
    public static void routeByMediaType(String path, @NonNull MediaTypeListener listener) {
        if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".3gp") || path.endsWith(".webm") || path.endsWith(".m4a")) {
            listener.onVideo();
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".bmp") || path.endsWith(".gif")) {
            listener.onImage();
        }
    }

    /**
     * The file name without its last extension, e.g. "a.b.jpg" gives "a.b".
     */
    public static String getBaseName(@NonNull File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Renames the file to newName inside its own folder. Fails when another file has that name,
     * which File.renameTo would replace.
     */
    public static boolean renameFile(@NonNull File file, String newName) {
        File target = new File(file.getParentFile(), newName);
        return (target.equals(file) || !target.exists()) && file.renameTo(target);
    }

    /**
     * The app's "Fotoz" folder in its files directory, created if missing, ending in "/".
     */
    public static String getPicturesPath() {
        File dir = new File(Fotoz.getInstance().getFilesDir(), "Fotoz");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * The folder holding the vault's encrypted ".en" copies, inside the pictures path.
     */
    public static String getVaultPath() {
        File dir = new File(getPicturesPath(), "Vault");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
