/*
 * Ends a slide-in. The drawing cache is on during the animation; at the end the view becomes
 * visible, the supplied OnEndListener runs, and only then is the cache turned off.
 */
package com.ixnenix.fotoz.util;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.ixnenix.fotoz.callbacks.OnEndListener;

final class SlideInEndListener implements ViewPropertyAnimatorListener {
    
    final OnEndListener finisher;

    SlideInEndListener(OnEndListener finisher) {
        this.finisher = finisher;
    }

    @Override
    public void onAnimationStart(View view) {
        view.setDrawingCacheEnabled(true);
    }

    @Override
    public void onAnimationEnd(View view) {
        view.setVisibility(View.VISIBLE);
        // finisher must be non-null, or the end callback throws before the drawing cache is turned
        // off.
        finisher.end();
        view.setDrawingCacheEnabled(false);
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
