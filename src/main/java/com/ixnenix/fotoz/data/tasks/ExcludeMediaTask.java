package com.ixnenix.fotoz.data.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.ixnenix.fotoz.callbacks.FlagCallback;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;

import java.util.List;

/**
 * Excludes the given media by storing each as a MediaMode 1 row; the loaders leave those out. The
 * callback gets true when at least one row was written.
 */
public class ExcludeMediaTask extends AsyncTask<MediaItem, Void, Boolean> {

    private final Context context;
    private final List<MediaItem> items;
    private final FlagCallback callback;

    public ExcludeMediaTask(Context context, List<MediaItem> items, FlagCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(MediaItem... mediaItems) {
        boolean written = false;
        MediaDbHelper dbHelper = new MediaDbHelper(context);
        try {
            for (MediaItem item : items) {
                item.setHeight(1);
                dbHelper.insertItem(item);
                written = true;
            }
        } finally {
            dbHelper.close();
        }
        return written;
    }

    @Override
    protected void onPostExecute(Boolean written) {
        callback.onResult(written);
    }
}
