/*
 * Connects ForgotFragment's four view fields to views in the inflated layout, and disconnects them
 * again. The constructor looks up each view by id and type through butterknife's Utils, which
 * throws if a required view is missing or has another type. unbind sets the fields to null so the
 * fragment holds no views once its layout is gone.
 */
package com.ixnenix.fotoz.ui.fragments.vaults;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.ixnenix.fotoz.R;

public class ForgotFragment_ViewBinding implements Unbinder {
    private ForgotFragment target;

    @UiThread
    public ForgotFragment_ViewBinding(ForgotFragment target, View source) {
        this.target = target;

        // The quoted field name is used only in the error message raised when the lookup fails.
        target.lockInfo = Utils.findRequiredViewAsType(source, R.id.show_info, "field 'lockInfo'", TextView.class);
        target.pinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'pinLockView'", PinLockView.class);
        target.indicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'indicatorDots'", IndicatorDots.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.forgot_info, "field 'cardView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgotFragment target = this.target;
        // A second unbind throws instead of passing silently, because the first call has already
        // cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lockInfo = null;
        target.pinLockView = null;
        target.indicatorDots = null;
        target.cardView = null;
    }
}
