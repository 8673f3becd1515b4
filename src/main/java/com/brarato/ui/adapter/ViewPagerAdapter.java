/*
 * Serves fragments from the list the caller passes in, and a page's position is its list index.
 * The list is kept as given, not copied.
 */
package com.brarato.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments for the older view-pager screens (support library).
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Changes to this list after construction are not announced to the pager by this class.
     */
    private final List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
