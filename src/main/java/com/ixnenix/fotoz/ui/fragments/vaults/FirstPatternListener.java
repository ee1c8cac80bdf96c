/*
 * Handles the first drawing on the fragment's main lockView and branches on the vault first-time
 * flag in SettingsStore. The drawing is always saved to firstPattern as a string. During
 * first-time setup a 300 ms animation hands over to the confirm view through PatternFadeListener.
 * Otherwise the confirm view is hidden and the drawing is checked against the stored vault
 * password through checkPattern. ConfirmPatternListener later reads the firstPattern set here.
 */
package com.ixnenix.fotoz.ui.fragments.vaults;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.ixnenix.fotoz.util.SettingsStore;

import java.util.List;

class FirstPatternListener implements PatternLockViewListener {
    final UnlockFragment fragment;

    FirstPatternListener(UnlockFragment unlockFragment) {
        this.fragment = unlockFragment;
    }

    @Override
    public void onCleared() {
        PatternLockView patternLockView = this.fragment.lockView;
        if (patternLockView != null) {
            patternLockView.clearPattern();
        }
    }

    @Override
    public void onComplete(List<PatternLockView.Dot> pattern) {
        if (pattern != null) {
            if (pattern.size() > 0) {
                this.fragment.firstPattern = PatternLockUtils.patternToString(this.fragment.lockView, pattern);
                // During setup the drawing is wiped before the hand-over, so the main view is
                // blank when it is shown again after a mismatch.
                if (SettingsStore.getVaultIsfirstTime()) {
                    this.fragment.lockView.clearPattern();
                    ViewCompat.animate(this.fragment.lockView).alphaBy(0).setDuration(300).setInterpolator(new AnticipateOvershootInterpolator(0.8f)).setListener(new PatternFadeListener(this)).start();
                } else {
                    this.fragment.againLockView.setVisibility(View.GONE);
                    String savedPattern = SettingsStore.getVaultPassword();
                    // With no stored password there is nothing to compare against, so the drawing
                    // is only cleared.
                    if (!savedPattern.isEmpty()) {
                        this.fragment.checkPattern(this.fragment.firstPattern, savedPattern);
                    } else {
                        if (this.fragment.lockView != null)
                            this.fragment.lockView.clearPattern();
                    }
                }
            }
        }
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onProgress(List<PatternLockView.Dot> pattern) {
    }
}
