/*
 * Connects UnlockFragment's five view fields (both lock views, the prompt, the forgot link and the
 * card) to the inflated layout by id and type through butterknife's Utils, and clears them in
 * unbind. If a view is missing or has another type, the constructor throws with the field name in
 * the message. That lets setupViews use the fields without null checks.
 */
package com.ixnenix.fotoz.ui.fragments.vaults;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.ixnenix.fotoz.R;

public class UnlockFragment_ViewBinding implements Unbinder {
    private UnlockFragment target;

    @UiThread
    public UnlockFragment_ViewBinding(UnlockFragment target, View source) {
        this.target = target;

        target.lockView = Utils.findRequiredViewAsType(source, R.id.lock_view, "field 'lockView'", PatternLockView.class);
        // Separate ids keep the two lock views apart; if they were swapped, first and confirming
        // drawings would reach the wrong listener.
        target.againLockView = Utils.findRequiredViewAsType(source, R.id.again_lock_view, "field 'againLockView'", PatternLockView.class);
        target.lockInfo = Utils.findRequiredViewAsType(source, R.id.show_info, "field 'lockInfo'", TextView.class);
        target.forgotPattern = Utils.findRequiredViewAsType(source, R.id.forgot_pattern, "field 'forgotPattern'", TextView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.vault_info, "field 'cardView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnlockFragment target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lockView = null;
        target.againLockView = null;
        target.lockInfo = null;
        target.forgotPattern = null;
        target.cardView = null;
    }
}
