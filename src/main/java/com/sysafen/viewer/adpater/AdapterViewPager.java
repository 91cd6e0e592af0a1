/*
 * Supplies exactly two pages to a fragment pager: the home fragment at position 0 and the recent
 * fragment at every other position, each with a fixed tab title.
 */
package com.sysafen.viewer.adpater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sysafen.viewer.screen.Fragment_Home;
import com.sysafen.viewer.screen.Fragment_Recent;

public class AdapterViewPager extends FragmentStatePagerAdapter {

    /**
     * Both fragments are created once with the adapter, and getItem hands back these same
     * instances on every call.
     */
    Fragment_Home fragment_home = new Fragment_Home();
    Fragment_Recent fragment_recent = new Fragment_Recent();

    public AdapterViewPager(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return fragment_home;
        }
        // Any position other than 0 returns the recent fragment.
        return fragment_recent;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "View File";
            case 1:
                return "Recent Open";
        }
        // A position outside 0 and 1 gets an empty title.
        return "";
    }
}
