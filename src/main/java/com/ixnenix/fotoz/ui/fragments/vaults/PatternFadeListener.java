/*
 * Swaps the main lock view for the confirm view during first-time setup, driven by the animation
 * that FirstPatternListener starts. The main view is hidden at the start. At the end the confirm
 * view and its prompt appear, ready for ConfirmPatternListener.
 */
package com.ixnenix.fotoz.ui.fragments.vaults;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class PatternFadeListener implements ViewPropertyAnimatorListener {
    final FirstPatternListener listener;

    PatternFadeListener(FirstPatternListener firstPatternListener) {
        this.listener = firstPatternListener;
    }

    @Override
    public void onAnimationStart(View view) {
        // The drawing cache is enabled only for the length of the animation.
        this.listener.fragment.lockView.setDrawingCacheEnabled(true);
        this.listener.fragment.lockView.setVisibility(View.GONE);
        this.listener.fragment.againLockView.setDrawingCacheEnabled(true);
    }

    @Override
    public void onAnimationEnd(View view) {
        this.listener.fragment.lockView.setDrawingCacheEnabled(false);
        this.listener.fragment.againLockView.setVisibility(View.VISIBLE);
        this.listener.fragment.againLockView.setDrawingCacheEnabled(false);
        this.listener.fragment.lockInfo.setVisibility(View.VISIBLE);
        this.listener.fragment.lockInfo.setText("Confirm pattern");
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
