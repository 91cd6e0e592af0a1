/*
 * Feeds a caller-supplied array of fragments to a ViewPager, one page per element. Each page gets
 * a localized tab title at the same index. The page count comes from the fragment array, while
 * titles come from a fixed list of three strings.
 */
package com.wellelor.modul.safebox.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.wellelor.modul.safebox.R;

public class ViewPagerPrivateAdapter extends FragmentStatePagerAdapter {
    private String[] tabName;
    private Fragment listFrgBox[];
    private Context context;

    public ViewPagerPrivateAdapter(@NonNull FragmentManager fm, Context context, Fragment[] listFrgBox) {
        super(fm);
        this.context = context;
        // Titles are matched to fragments by index: the first fragment gets the picture title, the
        // second the video title, the third the audio title.
        this.tabName = new String[]{
                context.getString(R.string.picture_private),
                context.getString(R.string.video_picture),
                context.getString(R.string.audio_private),
        };
        this.listFrgBox = listFrgBox;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instance rather than creating a new one.
        return listFrgBox[position];
    }

    @Override
    public int getCount() {
        return listFrgBox.length;
    }

    @androidx.annotation.Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabName[position];
    }
}
