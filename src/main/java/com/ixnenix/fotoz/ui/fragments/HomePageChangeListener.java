/*
 * Reacts to tab switches in the home ViewPager and ignores scroll callbacks. When a page is
 * selected, it hands that page any pending refresh, saves the tab index, and closes an open search
 * in the main activity.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.support.v4.view.ViewPager;

import com.ixnenix.fotoz.callbacks.RefreshPendingListener;
import com.ixnenix.fotoz.util.SettingsStore;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomePagerFragment homeFragment;

    HomePageChangeListener(HomePagerFragment parent) {
        homeFragment = parent;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

        // The cast requires every page fragment to implement RefreshPendingListener.
        RefreshPendingListener expandable = (RefreshPendingListener)homeFragment.pagerAdapter
                .instantiateItem(homeFragment.viewPager, position);

        // The refresh flag is cleared once a page handles it, so only the first page selected
        // after the flag was set receives onRefreshPending(true).
        if (expandable != null && SettingsStore.getFragmentRefresh()) {
            expandable.onRefreshPending(true);
            SettingsStore.setFragmentRefresh(false);
        }

        // HomePagerFragment reads this stored index in initData and onResumeData to reselect the
        // same tab.
        SettingsStore.setTabPosition(position);

        if (homeFragment.getMainActivity() != null) {
            homeFragment.getMainActivity().closeSearch();
        }
    }
}
