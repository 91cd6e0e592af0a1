/*
 * Serves a fixed array of fragments to a ViewPager, one page per array slot, in array order.
 */
package com.zaldaza.documentreader.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;

    public ViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        // With this behavior only the page on screen is resumed; the other pages are held at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
