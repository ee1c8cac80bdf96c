/*
 * Pages a list of MediaItem objects by making one MediaViewFragment per position through a
 * FragmentStatePagerAdapter, and remembers each live fragment by position so callers can reach it
 * with getFragment. instantiateItem fills the position cache, while destroyItem and removeItem
 * empty it. getItemPosition always answers POSITION_NONE, so after notifyDataSetChanged the pager
 * rebuilds every page instead of moving one to a shifted position.
 */
package com.ixnenix.fotoz.misc.utils.mediapagers;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.ui.fragments.MediaViewFragment;

import java.util.ArrayList;
import java.util.List;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    private List<MediaItem> items = new ArrayList<>();
    /**
     * Holds only the fragments currently instantiated, so getFragment gives null for a position
     * that is off screen or was removed.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public MediaPagerAdapter(FragmentManager fm, @NonNull List<MediaItem> items) {
        super(fm);
        this.items.clear();
        // The adapter keeps its own copy, so removeItem leaves the caller's list alone.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public Fragment getFragment(int position) {
        return fragmentCache.get(position);
    }

    /**
     * Drops the item and its cached fragment but does not call notifyDataSetChanged, so the caller
     * must do that before the pager sees the shorter list. A position at or past the end is
     * ignored.
     */
    public void removeItem(int position) {
        if (items != null && position < items.size()) {
            items.remove(position);
            fragmentCache.remove(position);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return MediaViewFragment.newInstance(items.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }
}
