/*
 * Supplies three pages of private media to a pager: pictures at position 0, video at 1 and audio
 * at 2, with tab titles from string resources. The three fragments are created once in the
 * constructor, and every getItem call returns those same instances. The page count is tabName's
 * length, so tabName and the getItem branches must keep the same order and size.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sysafen.viewer.R;
import com.sysafen.viewer.screen.fragment_music.AudioPrivateFragment;
import com.sysafen.viewer.screen.fragment_music.PicturesPrivateFragment;
import com.sysafen.viewer.screen.fragment_music.VideoPrivateFragment;

public class ViewPagerPrivateAdapter  extends FragmentStatePagerAdapter {

    private Context context;
    private AudioPrivateFragment audioPrivateFragment;
    private VideoPrivateFragment videoPrivateFragment;
    private PicturesPrivateFragment picturesPrivateFragment;
    private String[] tabName;

    public ViewPagerPrivateAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        audioPrivateFragment = new AudioPrivateFragment();
        picturesPrivateFragment = new PicturesPrivateFragment();
        videoPrivateFragment = new VideoPrivateFragment();
        tabName = new String[]{context.getString(R.string.picture_private), context.getString(R.string.video_picture), context.getString(R.string.audio_private)};
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns the audio fragment, so only three positions lead
        // to different pages.
        if(position == 0)
            return picturesPrivateFragment;
        else if(position == 1)
            return videoPrivateFragment;
        else
            return  audioPrivateFragment;
    }

    @Override
    public int getCount() {
        return tabName.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // position is used directly as an array index; it stays in range because getCount returns
        // tabName.length.
        return tabName[position];
    }
}
