/*
 * When an animation ends, sets MainActivity's navigationView to GONE, so it leaves the layout and
 * stops taking space instead of only turning invisible; the other callbacks do nothing.
 */
package com.ixnenix.fotoz.ui.activities;

import android.animation.Animator;
import android.view.View;

class NavigationHideListener implements Animator.AnimatorListener {
    final MainActivity activity;

    NavigationHideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    /**
     * Runs for cancelled animations as well, since Animator calls onAnimationEnd after
     * onAnimationCancel.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        if (activity.navigationView != null)
            activity.navigationView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
