/*
 * Reacts to photoView load events. Once the full image is loaded, it shows the activity's bars and
 * sets isImageReady. It ignores the ready, error and preview-release events, so a failed load
 * leaves the bars and the flag as they were.
 */
package com.ixnenix.fotoz.ui.fragments;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

class MediaViewImageEventListener implements SubsamplingScaleImageView.OnImageEventListener {
    final MediaViewFragment fragment;

    MediaViewImageEventListener(MediaViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onImageLoaded() {
        if (fragment.imageViewState != null) {
            // Only when a saved state was restored, it re-applies the view's current scale and
            // center.
            fragment.photoView.setScaleAndCenter(fragment.photoView.getScale(), fragment.photoView.getCenter());
        }
        if (fragment.getMediaActivity() != null) fragment.getMediaActivity().showBars();
        fragment.isImageReady = true;
    }

    @Override
    public void onPreviewLoadError(Exception e) {
    }

    @Override
    public void onImageLoadError(Exception e) {
    }

    @Override
    public void onTileLoadError(Exception e) {
    }

    @Override
    public void onPreviewReleased() {
    }
}
