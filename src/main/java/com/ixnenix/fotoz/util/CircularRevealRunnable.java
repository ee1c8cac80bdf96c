/*
 * Runs a 200 ms circular reveal or hide on a view from a given center and radius, then hands the
 * final visibility to RevealEndListener.
 */
package com.ixnenix.fotoz.util;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

final class CircularRevealRunnable implements Runnable {
    
    final View view;
    final int cx;
    final int cy;
    final boolean show;
    final int radius;

    CircularRevealRunnable(View view, int cx, int cy, boolean show, int radius) {
        this.view = view;
        this.cx = cx;
        this.cy = cy;
        this.show = show;
        this.radius = radius;
    }

    @Override
    public void run() {
        // Showing grows the clip circle from 0 to radius, and hiding shrinks it from radius to 0.
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, show ? 0 : radius, show ? radius : 0);
        animator.setDuration(200L);
        animator.addListener(new RevealEndListener(this));
        animator.start();
    }
}
