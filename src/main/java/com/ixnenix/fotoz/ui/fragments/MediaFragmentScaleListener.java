/*
 * Turns a pinch on the MediaFragment grid into a change of column count. onScaleBegin clears any
 * pull-to-refresh indicator. onScale picks a new spanCount from the stored grid size of the
 * current mode (moment size when homeMode is set, album size otherwise) and applies it through
 * setGridSpan. onScaleEnd writes spanCount back to that mode's setting. Because onScale only reads
 * the setting and onScaleEnd alone writes it, every accepted onScale within one gesture lands on
 * the same value.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.view.ScaleGestureDetector;

import com.ixnenix.fotoz.util.SettingsStore;

class MediaFragmentScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final MediaFragment fragment;

    MediaFragmentScaleListener(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Events are ignored until the fingers are more than 200 pixels apart and more than 200 ms
        // have passed since the last handled event. Returning false makes the detector keep
        // accumulating movement from the last handled event, so slow pinches still count once they
        // cross both limits.
        if (detector.getCurrentSpan() > 200 && detector.getTimeDelta() > 200) {
            // Pinching in adds a column (2→3 … 7→8), and 8 wraps round to 2; pinching out takes one
            // away (8→7 … 3→2) and stays at 2. Each step is taken
            // from the stored setting, not from spanCount, so one gesture moves one step. A stored
            // size outside 2–8 falls back to autoSpanCount.
            if (detector.getCurrentSpan() - detector.getPreviousSpan() < -1) {
                // Example: in album mode with a stored album size of 4, a span that shrinks from
                // 500 to 480 gives a difference of -20. That selects the branch for 4, so
                // spanCount becomes 5.
                if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 2 : SettingsStore.getAlbumGridSize() == 2) {
                    fragment.spanCount = 3;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 3 : SettingsStore.getAlbumGridSize() == 3) {
                    fragment.spanCount = 4;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 4 : SettingsStore.getAlbumGridSize() == 4) {
                    fragment.spanCount = 5;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 5 : SettingsStore.getAlbumGridSize() == 5) {
                    fragment.spanCount = 6;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 6 : SettingsStore.getAlbumGridSize() == 6) {
                    fragment.spanCount = 7;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 7 : SettingsStore.getAlbumGridSize() == 7) {
                    fragment.spanCount = 8;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 8 : SettingsStore.getAlbumGridSize() == 8) {
                    fragment.spanCount = 2;
                } else {
                    fragment.spanCount = fragment.autoSpanCount;
                }
            } else if (detector.getCurrentSpan() - detector.getPreviousSpan() > 1) {
                if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 8 : SettingsStore.getAlbumGridSize() == 8) {
                    fragment.spanCount = 7;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 7 : SettingsStore.getAlbumGridSize() == 7) {
                    fragment.spanCount = 6;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 6 : SettingsStore.getAlbumGridSize() == 6) {
                    fragment.spanCount = 5;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 5 : SettingsStore.getAlbumGridSize() == 5) {
                    fragment.spanCount = 4;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 4 : SettingsStore.getAlbumGridSize() == 4) {
                    fragment.spanCount = 3;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 3 : SettingsStore.getAlbumGridSize() == 3) {
                    fragment.spanCount = 2;
                } else if (fragment.homeMode ? SettingsStore.getMomentGridSize() == 2 : SettingsStore.getAlbumGridSize() == 2) {
                    fragment.spanCount = 2;
                } else {
                    fragment.spanCount = fragment.autoSpanCount;
                }
            } else {
                // A change of at most one pixel either way counts as no pinch, and returning false
                // leaves the grid untouched.
                return false;
            }
            // The new count takes effect on screen at once, but it is saved only in onScaleEnd.
            fragment.setGridSpan(fragment.spanCount);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Clears any refresh indicator when a pinch starts. Returning true is what lets the
        // detector go on to deliver onScale and onScaleEnd for this gesture.
        fragment.refreshLayout.setRefreshing(false);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // The value is saved to the setting for the current mode, which the next onScale reads. A
        // gesture that never passed the thresholds saves spanCount unchanged.
        if (fragment.homeMode) {
            SettingsStore.setMomentGridSize(fragment.spanCount);
        } else {
            SettingsStore.setAlbumGridSize(fragment.spanCount);
        }
    }
}
