/*
 * Supplies four music tabs to a pager: songs, artists, albums and playlists, each as one fragment
 * made in the constructor and returned again on every request. The title array sets the tab count,
 * and its order must match the positions getItem handles.
 */
package com.sysafen.viewer.adpater.adapter_music;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sysafen.viewer.R;
import com.sysafen.viewer.screen.fragment_music.AllAlbumFragment;
import com.sysafen.viewer.screen.fragment_music.AllSingerFragment;
import com.sysafen.viewer.screen.fragment_music.AllSongFragment;
import com.sysafen.viewer.screen.fragment_music.PlayListFragment;

public class TabViewAdapter extends FragmentStatePagerAdapter {
    private AllAlbumFragment allAlbumFragment;
    private AllSingerFragment allSingerFragment;
    private AllSongFragment allSongFragment;
    private PlayListFragment playListFragment;
    private Context context;

    private String[] list;

    /**
     * All four fragments are created at once, even for tabs that are never opened.
     */
    public TabViewAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        allAlbumFragment = new AllAlbumFragment();
        allSingerFragment = new AllSingerFragment();
        allSongFragment = new AllSongFragment();
        playListFragment = new PlayListFragment();
        // The order here matches getItem: 0 songs, 1 artists, 2 albums, 3 playlists; the third
        // title is a literal rather than a string resource.
        list = new String[]{context.getString(R.string.Song), context.getString(R.string.Artist), "Album", context.getString(R.string.Play_List)};
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned every time, so the fragment for a position is always the
        // one made in the constructor.
        if (position == 0) {
            return allSongFragment;
        } else if (position == 1) {
            return allSingerFragment;
        } else if (position == 2) {
            return allAlbumFragment;
        } else if (position == 3) {
            return playListFragment;
        }

        // Reached only for positions outside 0 to 3, which the pager does not request while
        // getCount is 4.
        return null;
    }

    @Override
    public int getCount() {
        // The count comes from the titles, so adding a tab needs both a new title and a new branch
        // in getItem.
        return list.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return list[position];
    }
}
