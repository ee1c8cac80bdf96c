/*
 * Animator listener that shows MainActivity's navCamera once an animation ends, if navCamera
 * exists; the other three callbacks are empty.
 */
package com.ixnenix.fotoz.ui.activities;

import android.animation.Animator;

class CameraButtonShowListener implements Animator.AnimatorListener {
    final MainActivity activity;

    CameraButtonShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    /**
     * Also runs after a cancel, because Animator ends cancelled animations too, so the button
     * reappears even if the animation is cut short.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        if (activity.navCamera != null)
            activity.navCamera.show();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
