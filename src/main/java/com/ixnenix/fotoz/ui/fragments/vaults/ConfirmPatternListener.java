/*
 * Handles the second, confirming drawing on the fragment's againLockView during pattern setup. A
 * non-empty drawing is turned into a string in secondPattern and compared with firstPattern. On a
 * match it is stored as the vault password, the first-time flag is cleared and both strings go to
 * checkPattern, which then succeeds. On a mismatch a 300 ms animation runs, and
 * MismatchAnimListener resets the screen.
 */
package com.ixnenix.fotoz.ui.fragments.vaults;

import android.support.v4.view.ViewCompat;
import android.view.animation.AnticipateOvershootInterpolator;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.ixnenix.fotoz.util.SettingsStore;

import java.util.List;

class ConfirmPatternListener implements PatternLockViewListener {
    final UnlockFragment fragment;

    ConfirmPatternListener(UnlockFragment unlockFragment) {
        this.fragment = unlockFragment;
    }

    @Override
    public void onCleared() {
        this.fragment.againLockView.clearPattern();
    }

    @Override
    public void onComplete(List<PatternLockView.Dot> pattern) {
        // Null or empty dot lists are ignored, and the view keeps what was drawn.
        if (pattern != null) {
            if (pattern.size() > 0) {
                this.fragment.secondPattern = PatternLockUtils.patternToString(this.fragment.againLockView, pattern);

                if (this.fragment.firstPattern.equals(this.fragment.secondPattern)) {
                    SettingsStore.setVaultPassword(this.fragment.secondPattern);
                    SettingsStore.setVaultIsfirstTime(false);
                    this.fragment.checkPattern(this.fragment.secondPattern, this.fragment.firstPattern);
                } else {
                    // alphaBy(0) leaves the opacity as it is, so the animation only times the
                    // start and end callbacks in MismatchAnimListener.
                    ViewCompat.animate(this.fragment.againLockView).alphaBy(0).setDuration(300).setInterpolator(new AnticipateOvershootInterpolator(0.8f)).setListener(new MismatchAnimListener(this)).start();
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
