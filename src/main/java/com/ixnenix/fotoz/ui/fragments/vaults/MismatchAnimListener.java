/*
 * Resets pattern setup after ConfirmPatternListener finds that the two drawings differ. When the
 * animation starts, the confirm view is hidden. When it ends, the main view is shown again and the
 * first-time flag is set so the next drawing restarts setup. The prompt is then restored according
 * to the forgot-click flag, and both drawings are cleared after an error toast.
 */
package com.ixnenix.fotoz.ui.fragments.vaults;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import com.ixnenix.fotoz.util.SettingsStore;

class MismatchAnimListener implements ViewPropertyAnimatorListener {
    final ConfirmPatternListener listener;

    MismatchAnimListener(ConfirmPatternListener confirmPatternListener) {
        this.listener = confirmPatternListener;
    }

    @Override
    public void onAnimationStart(View view) {
        // The drawing cache stays on only while the animation runs and is turned off again in
        // onAnimationEnd.
        this.listener.fragment.lockView.setDrawingCacheEnabled(true);
        this.listener.fragment.againLockView.setVisibility(View.GONE);
        this.listener.fragment.againLockView.setDrawingCacheEnabled(true);
    }

    @Override
    public void onAnimationEnd(View view) {
        this.listener.fragment.lockView.setDrawingCacheEnabled(false);
        this.listener.fragment.againLockView.setDrawingCacheEnabled(false);
        this.listener.fragment.lockView.setVisibility(View.VISIBLE);
        // With this flag true, FirstPatternListener treats the next drawing on lockView as a new
        // first pattern rather than checking it against a stored password.
        SettingsStore.setVaultIsfirstTime(true);
        this.listener.fragment.lockInfo.setVisibility(View.VISIBLE);
        if (SettingsStore.getForgotPassClick())
            this.listener.fragment.lockInfo.setText("Draw new pattern");

        else
            this.listener.fragment.lockInfo.setText("Draw pattern");
        Toasty.error(this.listener.fragment.getContext(), "Pattern match failed", Toast.LENGTH_SHORT, true).show();
        this.listener.fragment.againLockView.clearPattern();
        this.listener.fragment.lockView.clearPattern();
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
