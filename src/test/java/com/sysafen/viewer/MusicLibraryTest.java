/*
 * Robolectric test of the music library: its four tabs, the song, artist and album lists, the
 * per-artist and per-album screens they open, and playing a song from an album. With storage
 * access refused, neither an album screen's bar nor a library row changes the song playing. Each
 * opened screen is built from the intent that the tap started, as read from the shadow.
 */
package com.sysafen.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sysafen.viewer.screen.activity_music.LibraryActivity;
import com.sysafen.viewer.screen.activity_music.SongOfAlbumActivity;
import com.sysafen.viewer.screen.activity_music.SongOfSingerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest extends MusicTestBase {
    /**
     * Reads a TextView of the row's child view; getChildAt counts laid-out rows, so it matches the
     * list index only while the list is not scrolled.
     */
    private String name(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListSongsArtistsAndAlbums() {
        startService();
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        TabLayout tabs = library.findViewById(R.id.tl_library);
        assertEquals("Song Artist Album Playlist", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        assertEquals(4, rows(library, R.id.rcv_all_song).getAdapter().getItemCount());

        ((ViewPager) library.findViewById(R.id.vp_library)).setCurrentItem(1);
        idle();
        RecyclerView artists = rows(library, R.id.rcv_all_singer);
        // There are two artists; the second row, Bob, has two songs, Gamma and Delta.
        assertEquals(2, artists.getAdapter().getItemCount());
        assertEquals("Bob", name(artists, 1, R.id.name_singer));
        artists.getChildAt(1).performClick();
        Intent songsOfArtist = shadowOf(library).getNextStartedActivity();
        // The artist screen is built from the intent the row tap started, so it gets that intent's
        // extras.
        SongOfSingerActivity singer = Robolectric.buildActivity(SongOfSingerActivity.class, songsOfArtist).setup().get();
        RecyclerView bobSongs = rows(singer, R.id.rcv_song_of_singer);
        assertEquals(2, bobSongs.getAdapter().getItemCount());
        assertEquals("Gamma Delta", name(bobSongs, 0, R.id.tv_name_song) + " " + name(bobSongs, 1, R.id.tv_name_song));

        ((ViewPager) library.findViewById(R.id.vp_library)).setCurrentItem(2);
        idle();
        RecyclerView albums = rows(library, R.id.rcv_all_album);
        // Album First, the first row, holds Alpha and Beta, and tapping its row 1 plays Beta.
        assertEquals("First", name(albums, 0, R.id.tv_name_album));
        albums.getChildAt(0).performClick();
        SongOfAlbumActivity album = Robolectric.buildActivity(SongOfAlbumActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
        RecyclerView firstSongs = rows(album, R.id.rcv_song_of_album);
        assertEquals("Alpha Beta", name(firstSongs, 0, R.id.tv_name_song) + " " + name(firstSongs, 1, R.id.tv_name_song));
        firstSongs.getChildAt(1).performClick();
        pass(500);
        assertEquals("Beta", playing());

        // refused storage access: no service is bound, and the bar's play changes nothing
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Rebuilt from the first album screen's intent, so only the permission differs.
        SongOfAlbumActivity refused = Robolectric.buildActivity(SongOfAlbumActivity.class, album.getIntent()).setup().get();
        refused.findViewById(R.id.img_play_bar).performClick();
        LibraryActivity refusedLibrary = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        rows(refusedLibrary, R.id.rcv_all_song).getChildAt(0).findViewById(R.id.ll_item).performClick();
        // Still Beta, the song from before storage access was refused.
        assertEquals("Beta", playing());
    }
}
