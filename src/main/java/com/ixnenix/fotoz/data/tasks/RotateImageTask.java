package com.ixnenix.fotoz.data.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.support.media.ExifInterface;

import com.ixnenix.fotoz.util.MediaLoader;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Stores the viewer's rotation in the image's EXIF orientation, so the photo opens the same way
 * next time, then rescans the file. The angle is absolute: 0, 90, 180 or 270.
 */
public class RotateImageTask extends AsyncTask<Void, Void, Void> {

    private final WeakReference<Context> contextRef;
    private final String path;
    private final int angle;

    public RotateImageTask(WeakReference<Context> contextRef, String path, int angle) {
        this.contextRef = contextRef;
        this.path = path;
        this.angle = angle;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        int orientation;
        switch (angle % 360) {
            case 90:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Nothing is scanned once the context is gone.
        Context context = contextRef.get();
        if (context != null)
            MediaLoader.scanFiles(context, new String[]{path});
        return null;
    }
}
