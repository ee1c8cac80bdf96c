/*
 * Builds the home screen from a toolbar and a two-tab ViewPager, with a media list first and an
 * album list second. initData makes the toolbar the action bar, tints it and the tab strip from
 * the theme's primary and accent colors, wires the adapter to the pager and tabs, and restores the
 * tab index saved in SettingsStore. onResumeData restores that index again. HomePageChangeListener
 * keeps the saved index current, and it reads pagerAdapter and viewPager directly.
 * HomePagerFragment_ViewBinding assigns the view fields.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.afollestad.materialcab.MaterialCab;

import com.afollestad.appthemeengine.Config;
import com.afollestad.appthemeengine.util.ATEUtil;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseFragment;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.SettingsStore;
import com.ixnenix.fotoz.misc.utils.mediapagers.TitledFragmentAdapter;
import com.ixnenix.fotoz.misc.widgets.ExtendedTabLayoutView;
import com.ixnenix.fotoz.misc.widgets.FixAppBarLayoutBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomePagerFragment extends BaseFragment {
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    ExtendedTabLayoutView tabLayout;
    ViewPager viewPager;

    /**
     * Created in initData; HomePageChangeListener calls instantiateItem on it to reach the
     * selected page.
     */
    TitledFragmentAdapter pagerAdapter;

    public static HomePagerFragment newInstance() {
        return new HomePagerFragment();
    }

    /**
     * The list order must match createTitles, since index 0 pairs with the home title and index 1
     * with the album title.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MediaFragment.newInstance
                (true, null, null, 0, null, 0, true, false));
        fragmentList.add(AlbumFragment.newInstance());
        return fragmentList;
    }

    /**
     * Titles are uppercased with the device's default locale, so casing rules follow the user's
     * language.
     */
    private List<String> createTitles() {
        List<String> titlesList = new ArrayList<>();
        titlesList.add(getString(R.string.home).toUpperCase(Locale.getDefault()));
        titlesList.add(getString(R.string.album).toUpperCase(Locale.getDefault()));
        return titlesList;
    }

    /**
     * Both colors come from the theme AppUtils.applyTheme picks for this context. Tab text is
     * black when unselected and white when selected.
     */
    private void applyThemeColors() {
        @ColorInt int accentColor = Config.accentColor(getContext(),
                AppUtils.applyTheme(getContext()));
        @ColorInt int primaryColor = Config.primaryColor(getContext(),
                AppUtils.applyTheme(getContext()));

        tabLayout.setBackgroundColor(primaryColor);
        tabLayout.setSelectedTabIndicatorColor(accentColor);
        tabLayout.setTabTextColors(Color.BLACK, Color.WHITE);
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData(Bundle state) {

        toolbar.setTitle(getString(R.string.app_name));

        if (getMainActivity() != null) {
            getMainActivity().setSupportActionBar(toolbar);
        }

        // The tint is a color that contrasts with the primary color, so toolbar icons stay
        // readable against its background.
        AppUtils.tintToolbar(toolbar, ATEUtil.getColorDependent(Config.primaryColor(getContext(),
                AppUtils.applyTheme(getContext()))));

        // The cast requires appBarLayout's parent to be a CoordinatorLayout, otherwise it throws
        // ClassCastException.
        CoordinatorLayout.LayoutParams p =
                (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        p.setBehavior(new FixAppBarLayoutBehavior());

        pagerAdapter = new TitledFragmentAdapter(getChildFragmentManager(),
                createFragments(), createTitles());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 1 keeps the page next to the visible one alive, so with two tabs both pages
        // stay created.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        // A negative stored index means no saved tab, and the pager stays on its default first
        // page.
        if (SettingsStore.getTabPosition() >= 0) {
            viewPager.setCurrentItem(SettingsStore.getTabPosition(), true);
        }

        viewPager.addOnPageChangeListener(new HomePageChangeListener(this));

        applyThemeColors();
    }

    @Override
    protected void onCleared() {

    }

    @Override
    protected void onResumeData() {
        // Reapplied on resume so the pager matches any tab index saved while this fragment was
        // away.
        if (SettingsStore.getTabPosition() >= 0) {
            viewPager.setCurrentItem(SettingsStore.getTabPosition(), true);
        }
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
    protected void refreshContent(boolean shouldLoad) {

    }

    public void setTabLayoutVisible(boolean visible) {
        // Passing true hides the tab layout
        tabLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void reloadData() {

    }

}
