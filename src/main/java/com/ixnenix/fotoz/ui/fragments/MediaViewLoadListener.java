/*
 * Chooses which of the fragment's views shows the item once the media type is known, and loads the
 * thumbnail or gif through Glide.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.ixnenix.fotoz.callbacks.MediaTypeListener;

/**
 * onVideo is the video branch: it shows a 250-size thumbnail plus the play button.
 */
class MediaViewLoadListener implements MediaTypeListener {
    final MediaViewFragment fragment;

    MediaViewLoadListener(MediaViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideo() {
        fragment.photoView.setVisibility(View.GONE);
        fragment.videoView.setVisibility(View.VISIBLE);
        fragment.videoPlay.setVisibility(View.VISIBLE);
        Glide.with(fragment.getContext()).load(fragment.mediaItem.getGuid()).apply(RequestOptions.overrideOf(250))
                .into(fragment.videoView);
    }

    @Override
    public void onImage() {
        fragment.videoPlay.setVisibility(View.GONE);
        // The match is case-sensitive, so a ".GIF" file goes to photoView. Gifs are animated by
        // Glide in videoView, with photoView hidden.
        if (fragment.mediaItem.getGuid().endsWith(".gif")) {
            Glide.with(fragment.getContext()).asGif().load(fragment.mediaItem.getGuid()).into(fragment.videoView);
            fragment.videoView.setVisibility(View.VISIBLE);
            fragment.photoView.setVisibility(View.GONE);
        } else {
            // Shows photoView, which initData has already given the file.
            fragment.photoView.setVisibility(View.VISIBLE);
            fragment.videoView.setVisibility(View.GONE);
        }
    }
}
