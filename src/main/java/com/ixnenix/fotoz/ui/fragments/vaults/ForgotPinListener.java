/*
 * Decides what a finished PIN entry on ForgotFragment does, based on the vault first-time flag.
 * When the flag is false, the PIN is compared with the stored forgot PIN. A match sets the flag
 * and reopens the unlock screen so a new pattern can be drawn; a miss shows an error and resets
 * the keypad. When the flag is true and no mail has been sent yet, the PIN is stored and
 * MailFragment opens.
 */
package com.ixnenix.fotoz.ui.fragments.vaults;

import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import com.andrognito.pinlockview.PinLockListener;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.util.SettingsStore;

class ForgotPinListener implements PinLockListener {
    final ForgotFragment fragment;

    ForgotPinListener(ForgotFragment forgotFragment) {
        this.fragment = forgotFragment;
    }

    @Override
    public void onComplete(String pin) {
        if (!pin.isEmpty()) {

            if (!SettingsStore.getVaultIsfirstTime()) {
                String forgotPin = SettingsStore.getForgotPass();
                // With no stored forgot PIN nothing happens, and the keypad keeps the entry.
                if (!forgotPin.isEmpty()) {
                    if (pin.equals(forgotPin)) {
                        SettingsStore.setVaultIsfirstTime(true);
                        this.fragment.openUnlock();
                    } else {
                        Toasty.error(this.fragment.getContext(), this.fragment.getString(R.string.pin_match_failed), Toast.LENGTH_SHORT, true).show();
                        this.fragment.indicatorDots.clearAnimation();
                        this.fragment.pinLockView.resetPinLockView();
                        this.fragment.pinLockView.clearAnimation();
                    }
                }

            } else {
                if (!SettingsStore.getMailNotify()) {
                    this.fragment.openMail();
                    // MailFragment reads this value only when its submit button is pressed, so
                    // storing it right after the screen switch still reaches the mail.
                    SettingsStore.setForgotPass(pin);
                }
            }

        } else {
            this.fragment.pinLockView.resetPinLockView();
            Toasty.error(this.fragment.getContext(), this.fragment.getString(R.string.pin_empty), Toast.LENGTH_SHORT, true).show();

        }
    }

    @Override
    public void onPinChange(int pinLength, String intermediatePin) {

    }

    @Override
    public void onEmpty() {
        // Same handling as an empty PIN in onComplete: reset, then an error toast.
        this.fragment.pinLockView.resetPinLockView();
        Toasty.error(this.fragment.getContext(), this.fragment.getString(R.string.pin_empty), Toast.LENGTH_SHORT, true).show();

    }
}
