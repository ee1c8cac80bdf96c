/*
 * Feeds a tabbed pager from a caller-supplied list of ready-made fragments and a parallel list of
 * tab titles, where title i labels fragment i. Both lists are kept as given rather than copied, so
 * the caller's later changes show through getCount, getItem and getPageTitle. getItemPosition
 * reports a fragment's current index in the list, or POSITION_NONE once it is gone, which lets the
 * pager keep, move or drop pages after notifyDataSetChanged.
 */
package com.ixnenix.fotoz.misc.utils.mediapagers;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitledFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private Map<Integer, String> fragmentTags;

    public TitledFragmentAdapter(@NonNull FragmentManager fm, @NonNull List<Fragment> frags, @NonNull List<String> tabTitles) {
        super(fm);
        this.fragments = frags;
        this.titles = tabTitles;
        fragmentTags = new HashMap<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position <= getCount()) {
            // The state adapter saves the page's state and drops its cached fragment, so coming
            // back to the page adds the fragment again.
            super.destroyItem(container, position, object);
            // After the state adapter's own handling, the fragment is also removed through its own
            // FragmentManager. A fragment with no manager is left alone.
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            if (manager != null) {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        if (fragments.contains(object)) {
            return fragments.indexOf(object);
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag that the FragmentManager gave the fragment is recorded per position in
        // fragmentTags.
        Object object = super.instantiateItem(container, position);
        if (object instanceof Fragment) {
            String tag = ((Fragment) object).getTag();
            fragmentTags.put(position, tag);
        }
        return object;
    }
}
