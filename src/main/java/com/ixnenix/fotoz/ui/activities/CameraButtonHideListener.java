/*
 * Animator listener that hides MainActivity's navCamera when an animation ends, and skips it when
 * navCamera is null; the start, cancel and repeat callbacks do nothing.
 */
package com.ixnenix.fotoz.ui.activities;

import android.animation.Animator;

class CameraButtonHideListener implements Animator.AnimatorListener {
    final MainActivity activity;

    CameraButtonHideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    /**
     * Android's Animator also calls onAnimationEnd after onAnimationCancel, so a cancelled
     * animation still hides the button.
     */
    @Override
    public void onAnimationEnd(Animator animator) {

        if (activity.navCamera != null)
            activity.navCamera.hide();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
