/*
 * Carries out a rotation request once the media type is known. Images that are not gifs are
 * rotated by a RotateImageTask started with the requested position. Videos and gifs only get a
 * "Rotation not supported" toast.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.content.Context;

import com.ixnenix.fotoz.callbacks.MediaTypeListener;
import com.ixnenix.fotoz.data.tasks.RotateImageTask;
import com.ixnenix.fotoz.util.AppUtils;

import java.lang.ref.WeakReference;

class RotationListener implements MediaTypeListener {
    final MediaViewFragment fragment;
    final int position;

    RotationListener(MediaViewFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onVideo() {
        AppUtils.showToast(fragment.getContext(), 2, "Rotation not supported");
    }

    @Override
    public void onImage() {
        // A case-sensitive check, so a ".GIF" file is sent to the rotation task.
        if (!fragment.mediaItem.getGuid().endsWith(".gif")) {
            // The task holds the context only weakly, so it does not keep it alive while it runs.
            WeakReference<Context> wr = new WeakReference<>(fragment.getContext());
            new RotateImageTask(wr, fragment.mediaItem.getGuid(), position).execute();
        } else {
            AppUtils.showToast(fragment.getContext(), 2, "Rotation not supported");
        }
    }
}
