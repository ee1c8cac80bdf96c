package com.ixnenix.fotoz.ui.fragments;

import android.content.Context;

import com.ixnenix.fotoz.util.GestureTouchListener;

/**
 * Swipe gestures on the photo, set when the "mediaview_gesture" setting is on: a swipe down closes
 * the viewer and a swipe up shows the bars. Sideways swipes are left to the pager.
 */
class MediaViewTouchListener extends GestureTouchListener {
    final MediaViewFragment fragment;

    MediaViewTouchListener(MediaViewFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public boolean onSwipeRight() {
        return false;
    }

    @Override
    public boolean onSwipeLeft() {
        return false;
    }

    @Override
    public boolean onSwipeUp() {
        if (fragment.getMediaActivity() == null)
            return false;
        // Same flag as a tap that shows the bars, so the next tap hides them.
        fragment.getMediaActivity().showBars();
        fragment.isImageReady = true;
        return true;
    }

    @Override
    public boolean onSwipeDown() {
        if (fragment.getMediaActivity() == null)
            return false;
        fragment.getMediaActivity().finish();
        return true;
    }
}
