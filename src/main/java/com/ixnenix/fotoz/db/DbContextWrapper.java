/*
 * Redirects SQLite files out of the app's default database directory: getDatabasePath appends the
 * name to FileHelper.getPicturesPath(), and openOrCreateDatabase opens that path directly, passing
 * the factory and error handler through and ignoring the mode argument.
 */
package com.ixnenix.fotoz.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.ixnenix.fotoz.util.FileHelper;

import java.io.File;

class DbContextWrapper extends ContextWrapper {
    public DbContextWrapper(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        // Plain string concatenation, so the pictures path must already end with a separator for
        // the file to land inside that directory.
        return new File(FileHelper.getPicturesPath() + name);
    }

    /**
     * Opens the file at this wrapper's getDatabasePath, with the error handler passed on.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
