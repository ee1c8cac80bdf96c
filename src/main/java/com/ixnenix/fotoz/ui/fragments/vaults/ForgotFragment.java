/*
 * Screen for the forgotten-pattern path, asking for a PIN on a PinLockView.
 * ForgotFragment_ViewBinding fills the view fields. initData sets the prompt from the vault
 * first-time flag, attaches the indicator dots and installs ForgotPinListener. That listener
 * decides what a finished PIN does and calls back into openMail or openUnlock. applyColors tints
 * the card and keypad to match the current theme, and every resume resets the keypad so no partly
 * typed PIN remains.
 */
package com.ixnenix.fotoz.ui.fragments.vaults;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialcab.MaterialCab;

import com.afollestad.appthemeengine.Config;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseFragment;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.SettingsStore;

public class ForgotFragment extends BaseFragment {

    /**
     * The constant TAG.
     */
    private static final String TAG = UnlockFragment.class.getSimpleName();


    /**
     * Filled by ForgotFragment_ViewBinding and null after it unbinds; ForgotPinListener reads
     * pinLockView and indicatorDots directly.
     */
    TextView lockInfo;
    PinLockView pinLockView;
    IndicatorDots indicatorDots;
    CardView cardView;

    /**
     * New instance forgot fragment.
     *
     * @return the forgot fragment
     */
    public static ForgotFragment newInstance() {
        return new ForgotFragment();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.forgot_lock;
    }

    /**
     * Open mail.
     */
    final void openMail() {
        // When getLockActivity returns null, nothing is replaced and the screen stays as it is.
        if (getLockActivity() != null)
            getLockActivity().replaceFragment(getLockActivity().getFragmentContainer(), MailFragment.newInstance());
    }

    /**
     * Open unlock.
     */
    final void openUnlock() {
        // A fresh UnlockFragment rereads the flags in SettingsStore when it sets up its views, so
        // it reflects what ForgotPinListener just changed.
        if (getLockActivity() != null)
            getLockActivity().replaceFragment(getLockActivity().getFragmentContainer(), UnlockFragment.newInstance());
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected MaterialCab.Callback getActionModeCallback() {
        return null;
    }

    @Override
    protected void refreshContent(boolean select) {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onCleared() {

    }

    @Override
    protected void onResumeData() {
        // Resetting here clears any digits and dots left from before the fragment was paused.
        if (pinLockView != null)
            pinLockView.resetPinLockView();
    }


    /**
     * Tints the card with the theme's primary color and the delete button with its accent color.
     * Keypad digits are white on the black or dark theme, and the gray color resource otherwise.
     */
    private void applyColors() {
        // Returns early without a context, because every color lookup below needs one.
        if (getContext() == null)
            return;
        cardView.setCardBackgroundColor(Config.primaryColor(getContext(), AppUtils.applyTheme(getContext())));
        if (SettingsStore.getBlackTheme() || SettingsStore.getDarkTheme())
            pinLockView.setTextColor(Color.WHITE);
        else
            pinLockView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGray));
        pinLockView.setDeleteButtonPressedColor(Config.accentColor(getContext(), AppUtils.applyTheme(getContext())));

    }

    @Override
    protected void initData(Bundle args) {
        if (getContext() == null || getActivity() == null)
            return;

        // ForgotPinListener uses the same flag to decide whether a PIN is stored as new or
        // compared with the stored one, so the prompt follows that flag.
        if (SettingsStore.getVaultIsfirstTime()) {
            lockInfo.setText(R.string.enter_pin);
        } else {
            lockInfo.setText(R.string.pin_change);
        }
        indicatorDots.setVisibility(View.VISIBLE);
        // The dots are attached so they track the number of digits entered.
        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setShowDeleteButton(true);
        indicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL_WITH_ANIMATION);

        pinLockView.setPinLockListener(new ForgotPinListener(this));
        applyColors();
    }


}
