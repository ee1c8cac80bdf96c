/*
 * Removes a tag in the background: doInBackground opens its own MediaDbHelper and deletes the
 * tag's rows, and onPostExecute then notifies the listener on the main thread, so the listener
 * runs only after the delete.
 */
package com.ixnenix.fotoz.data.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.ixnenix.fotoz.callbacks.StartStopListener;
import com.ixnenix.fotoz.db.MediaDbHelper;

/**
 * Deletes the rows of one tag (MediaMode 2, column Tag), then calls the listener's onStart.
 */
public class TagRemovalTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final String tag;
    private final StartStopListener listener;

    public TagRemovalTask(Context context, String tag, StartStopListener listener) {
        this.context = context;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        MediaDbHelper dbHelper = new MediaDbHelper(context);
        try {
            dbHelper.deleteItem(tag, 2, "Tag");
        } finally {
            // Closed in finally, so the database is released even when the delete throws.
            dbHelper.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onStart();
    }
}
