/*
 * Keeps a view's drawing cache on while its scale animation runs. When the animation ends, it
 * turns the cache off and marks the view VISIBLE.
 */
package com.ixnenix.fotoz.util;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

final class ScaleOutListener implements ViewPropertyAnimatorListener {

    @Override
    public void onAnimationStart(View view) {
        view.setDrawingCacheEnabled(true);
    }

    @Override
    public void onAnimationEnd(View view) {
        view.setDrawingCacheEnabled(false);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The cancel callback makes no changes to the view.
     */
    @Override
    public void onAnimationCancel(View view) {

    }
}
