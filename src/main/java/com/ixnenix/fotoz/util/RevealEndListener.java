/*
 * Applies the final visibility once a circular reveal ends. A show leaves the view VISIBLE, and a
 * hide sets it GONE so it no longer takes layout space.
 */
package com.ixnenix.fotoz.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RevealEndListener extends AnimatorListenerAdapter {
    
    final CircularRevealRunnable owner;

    RevealEndListener(CircularRevealRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Animator also calls onAnimationEnd after a cancel, so a cancelled reveal still gets its
        // target visibility.
        owner.view.setVisibility(owner.show ? View.VISIBLE : View.GONE);
    }
}
