/*
 * Gives themed activities a common base built on the App Theme Engine. onCreate starts Fabric
 * Answers, sets the subclass layout, binds views with ButterKnife and calls initViews and
 * initData. It then writes three named ATE theme configs: light, dark and black. getATEKey picks
 * which of those keys the activity uses from the SettingsStore flags. Fragment helpers replace a
 * container's content, optionally adding a back-stack entry or shared-element transitions.
 */
package com.ixnenix.fotoz.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.transition.TransitionInflater;
import android.util.Pair;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.ATEActivity;
import com.crashlytics.android.answers.Answers;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.util.SettingsStore;

import io.fabric.sdk.android.Fabric;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public abstract class BaseThemeActivity extends ATEActivity {

    private Unbinder unbinder;

    protected abstract void initViews();
    protected abstract void initData(Bundle savedInstanceState);
    protected abstract int getLayoutRes();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through ViewPump's interceptors for the
        // whole activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public String getATEKey() {
        // Dark wins over black: with both flags set, black is cleared and "dark_theme" is
        // returned. Choosing either theme writes the other flag false, and with neither set both
        // are written false and "light_theme" is used, so after this call the two flags are never
        // both true.
        if (SettingsStore.getDarkTheme()) {
            SettingsStore.setBlackTheme(false);
            return "dark_theme";
        }
        if (SettingsStore.getBlackTheme()) {
            SettingsStore.setDarkTheme(false);
            return "black_theme";
        }
        SettingsStore.setDarkTheme(false);
        SettingsStore.setBlackTheme(false);
        return "light_theme";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Answers());
        // A value of -1 means no layout: setContentView is skipped, while binding and the init
        // hooks still run.
        if (getLayoutRes() != -1)
            setContentView(getLayoutRes());
        unbinder = ButterKnife.bind(this);
        initViews();
        initData(savedInstanceState);
        // Runs on every creation, after the subclass hooks; each block inside commits only for
        // keys ATE does not yet report as configured.
        applyThemes();
    }

    private void applyThemes() {
        String key = "light_theme";

        // Values already stored under a key are left untouched, because a block writes its config
        // only when ATE reports that key as not configured. The three keys are the ones getATEKey
        // can return.
        if (!ATE.config(this,key).isConfigured(4)) {
            // Text sizes are given in sp per text mode and are the same in all three themes: title
            // 16, body 14, headline 18, subheading 16.
            ATE.config(this,key)
                    .activityTheme(R.style.BaseLight)
                    .primaryColorDarkRes(R.color.colorPrimaryLightDark)
                    .primaryColorRes(R.color.colorPrimary)
                    .accentColorRes(R.color.colorAccent)
                    .navigationViewSelectedIconRes(R.color.colorAccent)
                    .navigationViewSelectedTextRes(R.color.colorAccent)
                    .navigationBarColorRes(R.color.colorPrimary)
                    .textColorPrimaryRes(R.color.text_color_primary)
                    .textColorSecondaryRes(R.color.text_color_secondary)
                    .textColorPrimary(ContextCompat.getColor(this, R.color.text_color_primary))
                    .textColorSecondary(ContextCompat.getColor(this, R.color.text_color_secondary))
                    .textSizeSpForMode(16, "title")
                    .textSizeSpForMode(14, "body")
                    .textSizeSpForMode(18, "headline")
                    .textSizeSpForMode(16, "subheading")
                    .coloredNavigationBar(true)
                    .coloredStatusBar(true)
                    .commit();
        }


        key = "dark_theme";
        if (!ATE.config(this,key).isConfigured(4)) {
            ATE.config(this, key)
                    .activityTheme(R.style.BaseDark)
                    .primaryColorDarkRes(R.color.colorPrimaryDarkDark)
                    .primaryColorRes(R.color.colorPrimaryDark)
                    .accentColorRes(R.color.colorAccentDark)
                    .navigationViewSelectedIconRes(R.color.colorAccentDark)
                    .navigationViewSelectedTextRes(R.color.colorAccentDark)
                    .navigationBarColorRes(R.color.colorPrimaryDark)
                    .textColorPrimaryRes(R.color.text_color_primary_dark)
                    .textColorSecondaryRes(R.color.text_color_secondary_dark)
                    .textColorPrimary(ContextCompat.getColor(this, R.color.text_color_primary_dark))
                    .textColorSecondary(ContextCompat.getColor(this, R.color.text_color_secondary_dark))
                    .textSizeSpForMode(16, "title")
                    .textSizeSpForMode(14, "body")
                    .textSizeSpForMode(18, "headline")
                    .textSizeSpForMode(16, "subheading")
                    .coloredNavigationBar(true)
                    .coloredStatusBar(true)
                    .commit();
        }

        key = "black_theme";
        if (!ATE.config(this,key).isConfigured(4)) {
            // Black reuses the dark theme's text colors and differs from it only in the activity
            // style, primary, accent and navigation colors.
            ATE.config(this,key)
                    .activityTheme(R.style.BaseBlack)
                    .primaryColorDarkRes(R.color.colorPrimaryBlackDark)
                    .primaryColorRes(R.color.colorPrimaryBlack)
                    .accentColorRes(R.color.colorAccentBlack)
                    .navigationViewSelectedIconRes(R.color.colorAccentBlack)
                    .navigationViewSelectedTextRes(R.color.colorAccentBlack)
                    .navigationBarColorRes(R.color.colorPrimaryBlack)
                    .textColorPrimaryRes(R.color.text_color_primary_dark)
                    .textColorSecondaryRes(R.color.text_color_secondary_dark)
                    .textColorPrimary(ContextCompat.getColor(this, R.color.text_color_primary_dark))
                    .textColorSecondary(ContextCompat.getColor(this, R.color.text_color_secondary_dark))
                    .textSizeSpForMode(16, "title")
                    .textSizeSpForMode(14, "body")
                    .textSizeSpForMode(18, "headline")
                    .textSizeSpForMode(16, "subheading")
                    .coloredNavigationBar(true)
                    .coloredStatusBar(true)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void replaceFragment(int view, @NonNull Fragment fragment) {
        // Replaces the container's content with no back-stack entry, so Back does not return to
        // the previous fragment.
        getSupportFragmentManager().
                beginTransaction().
                replace(view, fragment).
                commit();
    }

    public void replaceFragmentWithBackStack(int view, @NonNull Fragment fragment) {
        // The new fragment is tagged with the transition_cover string and an unnamed back-stack
        // entry is added, so Back restores the previous fragment.
        getSupportFragmentManager().
                beginTransaction().
                replace(view, fragment, getString(R.string.transition_cover)).
                addToBackStack(null).commit();
    }

    public void transitionFragments(@NonNull final Activity activity, final int view, @NonNull Fragment outFragment, @NonNull Fragment inFragment, List<Pair<View, String>> transitionItems) {
        // Nothing is done at all when the activity is already destroyed.
        if (activity.isDestroyed())
            return;
        // All six transitions come from the same change_view_transform resource, inflated
        // separately for each setter. The outgoing fragment gets return, enter and exit
        // transitions; the incoming one gets shared-element enter, exit and enter transitions.
        outFragment.setSharedElementReturnTransition(TransitionInflater.from(activity).inflateTransition(R.transition.change_view_transform));
        outFragment.setEnterTransition(TransitionInflater.from(activity).inflateTransition(R.transition.change_view_transform));
        outFragment.setExitTransition(TransitionInflater.from(activity).inflateTransition(R.transition.change_view_transform));

        inFragment.setSharedElementEnterTransition(TransitionInflater.from(activity).inflateTransition(R.transition.change_view_transform));
        inFragment.setExitTransition(TransitionInflater.from(activity).inflateTransition(R.transition.change_view_transform));
        inFragment.setEnterTransition(TransitionInflater.from(activity).inflateTransition(R.transition.change_view_transform));

        FragmentTransaction transaction =  getSupportFragmentManager()
                .beginTransaction().
                        replace(view, inFragment, getString(R.string.transition_cover));

        // Each view gets its transition name before it is registered as a shared element, and
        // addToBackStack is called once per pair under that name. With an empty list the replace
        // commits with no back-stack entry and no shared elements.
        for (Pair<View, String> view1 : transitionItems) {
            ViewCompat.setTransitionName(view1.first, view1.second);
            transaction.addSharedElement(view1.first, view1.second);
            transaction.addToBackStack(ViewCompat.getTransitionName(view1.first));
        }

        transaction.commit();
    }

    public int getThemeStyle() {
        // Uses the same precedence as getATEKey (dark, then black, then light) but only reads the
        // flags and never changes them.
        if (SettingsStore.getDarkTheme()) {
            return R.style.BaseDark;
        } else if (SettingsStore.getBlackTheme()) {
            return R.style.BaseBlack;
        } else
            return R.style.BaseLight;
    }
}
