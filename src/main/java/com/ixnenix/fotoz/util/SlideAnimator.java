/*
 * Static view animation helpers: a vertical slide out and a slide in, each handing an
 * OnEndListener to its end listener, a delayed circular reveal or hide, and a scale down to zero.
 * Each slide and the scale first clear any running view Animation, then drive a
 * ViewPropertyAnimatorCompat with a listener class from this package.
 */
package com.ixnenix.fotoz.util;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;

import com.ixnenix.fotoz.callbacks.OnEndListener;

public class SlideAnimator {

    public static void animateSlideOut(@NonNull View view, OnEndListener finisher) {
        view.clearAnimation();
        // Moves the view down by its bottom coordinate, in pixels, over 200 ms; animateSlideIn
        // undoes this by returning translationY to 0.
        ViewCompat.animate(view).translationY(view.getBottom())
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(200)
                .setListener(new SlideOutEndListener(finisher)).start();
    }

    public static void animateCircularReveal(@NonNull View view, final boolean show) {
        // The center is the horizontal midpoint at the top edge, so left 0 and right 1080 give x
        // 540. The radius is the larger of width and height, and the reveal starts 200 ms after
        // posting.
        int centerX = (view.getRight() + view.getLeft()) / 2;
        int centerY = view.getTop();
        int radius = Math.max(view.getWidth(), view.getHeight());
        view.postDelayed(new CircularRevealRunnable(view, centerX, centerY, show, radius), 200L);
    }

    public static void animateSlideIn(@NonNull View view, OnEndListener finisher) {
        view.clearAnimation();
        ViewCompat.animate(view).translationY(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(200)
                .setListener(new SlideInEndListener(finisher)).start();
    }

    public static void animateScaleOut(@NonNull View view, boolean adjust) {
        view.clearAnimation();
        // No duration is set, so the animator's default applies. Alpha is held at 1 while both
        // scales shrink to 0.
        ViewCompat.animate(view).alpha(1.0f).scaleX(0.0f).scaleY(0.0f).setInterpolator(new AnticipateOvershootInterpolator()).setListener(new ScaleOutListener()).start();
    }
}
