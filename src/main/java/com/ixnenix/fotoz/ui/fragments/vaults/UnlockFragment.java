/*
 * Pattern lock screen of the vault, used both to unlock and to set a new pattern. lockView takes
 * the first drawing through FirstPatternListener, and againLockView takes the confirming drawing
 * through ConfirmPatternListener. Both listeners read and write firstPattern and secondPattern
 * here. checkPattern is where both paths end: on a match it finishes the lock activity with
 * RESULT_OK and an unlock_success extra. The vault first-time and forgot-click flags in
 * SettingsStore choose the prompt and whether the forgot link is shown.
 */
package com.ixnenix.fotoz.ui.fragments.vaults;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialcab.MaterialCab;

import com.afollestad.appthemeengine.Config;
import com.andrognito.patternlockview.PatternLockView;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseFragment;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.SettingsStore;

public class UnlockFragment extends BaseFragment {

    /**
     * Filled by UnlockFragment_ViewBinding. The pattern and animation listeners in this package
     * change these views' visibility and text directly.
     */
    PatternLockView lockView;
    PatternLockView againLockView;
    TextView lockInfo;
    TextView forgotPattern;
    CardView cardView;

    /**
     * The First pattern.
     */
    String firstPattern = "";
    /**
     * The Second pattern.
     */
    String secondPattern = "";

    /**
     * Callers pass either a drawing and the stored vault password, or both setup drawings after
     * they have been found equal, so the second kind of call always matches.
     */
    final void checkPattern(String pattern, String savedPattern) {
        // The comparison ignores case. A match clears the forgot-click flag; anything else wipes
        // lockView and shows a toast.
        if (savedPattern.equalsIgnoreCase(pattern)) {
            SettingsStore.setForgotPassClick(false);
            if (getLockActivity() != null) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("unlock_success", true);
                // The result is set before finish so the activity that started the lock screen
                // receives it.
                getLockActivity().setResult(Activity.RESULT_OK, returnIntent);
                getLockActivity().finish();
            }
        } else {
            if (lockView != null)
                lockView.clearPattern();
            AppUtils.showToast(getContext(), 1, "Wrong pattern");
        }
    }

    /**
     * New instance unlock fragment.
     *
     * @return the unlock fragment
     */
    public static UnlockFragment newInstance() {
        return new UnlockFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vault_lock;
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
        // Both views are cleared on resume so no earlier drawing is visible.
        if (againLockView != null)
            againLockView.clearPattern();
        if (lockView != null)
            lockView.clearPattern();
    }

    private void setupViews() {
        lockInfo.setVisibility(View.VISIBLE);
        // There are three prompts. An existing pattern asks the user to unlock. First-time setup
        // reached from the forgot link asks for a new pattern and hides the link. Plain first-time
        // setup asks for a pattern and shows the link.
        if (!SettingsStore.getVaultIsfirstTime()) {
            lockInfo.setText("Draw pattern to unlock");
        } else {
            if (SettingsStore.getForgotPassClick()) {
                lockInfo.setText("Draw new pattern");
                forgotPattern.setVisibility(View.GONE);
            } else {
                lockInfo.setText("Draw pattern");
                forgotPattern.setVisibility(View.VISIBLE);
            }
        }
        againLockView.setEnableHapticFeedback(true);
        againLockView.setTactileFeedbackEnabled(true);
        lockView.setEnableHapticFeedback(true);
        lockView.setTactileFeedbackEnabled(true);
        // Both views use a 3x3 grid, so the confirm drawing is turned into a string with the same
        // dot layout as the first drawing.
        lockView.setDotCount(3);
        againLockView.setDotCount(3);
        lockView.addPatternLockListener(new FirstPatternListener(this));
        againLockView.addPatternLockListener(new ConfirmPatternListener(this));

        forgotPattern.setOnClickListener(view -> {
            // The flag is set before the switch, so a later return to this screen asks for a new
            // pattern and hides the link.
            SettingsStore.setForgotPassClick(true);
            if (getLockActivity() != null)
                getLockActivity().replaceFragment(getLockActivity().getFragmentContainer(), ForgotFragment.newInstance());
        });
        applyColors();
    }

    private void applyColors() {
        // The card takes the theme's primary color. Undrawn dots are white on the black or dark
        // theme, and the gray color resource otherwise.
        cardView.setCardBackgroundColor(Config.primaryColor(getContext(), AppUtils.applyTheme(getContext())));
        if (SettingsStore.getBlackTheme() || SettingsStore.getDarkTheme()) {
            againLockView.setNormalStateColor(Color.WHITE);
            lockView.setNormalStateColor(Color.WHITE);

        } else {
            int gray = ContextCompat.getColor(getContext(), R.color.colorGray);
            againLockView.setNormalStateColor(gray);
            lockView.setNormalStateColor(gray);
        }
    }

    @Override
    protected void initData(Bundle args) {
        setupViews();
    }


}
