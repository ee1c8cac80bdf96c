/*
 * Ends a slide-out animation. The view's drawing cache is on while it moves, the view is hidden
 * when the animation ends, and then the finisher runs.
 */
package com.ixnenix.fotoz.util;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.ixnenix.fotoz.callbacks.OnEndListener;

final class SlideOutEndListener implements ViewPropertyAnimatorListener {
    final OnEndListener finisher;


    SlideOutEndListener(OnEndListener finisher) {
        this.finisher = finisher;
    }

    @Override
    public void onAnimationStart(View view) {
        view.setDrawingCacheEnabled(true);
    }

    @Override
    public void onAnimationEnd(View view) {
        // Hiding comes before end(), so the finisher sees the view already gone. A cancelled
        // animation does neither.
        view.setVisibility(View.GONE);
        finisher.end();
        view.setDrawingCacheEnabled(false);
    }

    @Override
    public void onAnimationCancel(View view) {

    }
}
