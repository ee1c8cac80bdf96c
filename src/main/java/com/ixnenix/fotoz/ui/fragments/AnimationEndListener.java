/*
 * Callback handed to SlideAnimator when the tag strip slides in; its end() does nothing once the
 * slide finishes.
 */
package com.ixnenix.fotoz.ui.fragments;

import com.ixnenix.fotoz.callbacks.OnEndListener;

class AnimationEndListener implements OnEndListener {
    final MediaViewFragment fragment;

    AnimationEndListener(MediaViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void end() {
    }
}
