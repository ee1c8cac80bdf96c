package com.ixnenix.fotoz.ui.fragments;

import android.view.View;

import b.b.a.e_2;

import com.ixnenix.fotoz.callbacks.VisibilityListener;
import com.ixnenix.fotoz.util.ImageOptions;

/**
 * onShow is the video branch: it shows a 250-size thumbnail plus the play button.
 */
class MediaViewLoadListener implements VisibilityListener {
    final MediaViewFragment fragment;

    MediaViewLoadListener(MediaViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        fragment.photoView.setVisibility(View.GONE);
        fragment.videoView.setVisibility(View.VISIBLE);
        fragment.videoPlay.setVisibility(View.VISIBLE);
        e_2.b(fragment.getContext()).a(fragment.mediaItem.getGuid()).a(ImageOptions.forSize(250))
                .a(fragment.videoView);
    }

    @Override
    public void onHide() {
        fragment.videoPlay.setVisibility(View.GONE);
        // GIFs are shown in the plain ImageView, and other images in photoView. The ".gif" check
        // is case-sensitive, so ".GIF" goes to photoView.
        if (fragment.mediaItem.getGuid().endsWith(".gif")) {
            e_2.b(fragment.getContext()).d().a(fragment.mediaItem.getGuid()).a(fragment.videoView);
            fragment.videoView.setVisibility(View.VISIBLE);
            fragment.photoView.setVisibility(View.GONE);
        } else {
            fragment.photoView.setVisibility(View.VISIBLE);
            fragment.videoView.setVisibility(View.GONE);
        }
    }
}
