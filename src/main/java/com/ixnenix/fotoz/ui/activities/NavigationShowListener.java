/*
 * When an animation ends, sets MainActivity's navigationView back to VISIBLE, undoing
 * NavigationHideListener's GONE; nothing happens at start, so the view reappears only once the
 * animation finishes or is cancelled.
 */
package com.ixnenix.fotoz.ui.activities;

import android.animation.Animator;
import android.view.View;

class NavigationShowListener implements Animator.AnimatorListener {
    final MainActivity activity;

    NavigationShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (activity.navigationView != null)
            activity.navigationView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
