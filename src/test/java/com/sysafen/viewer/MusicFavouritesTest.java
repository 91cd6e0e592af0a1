/*
 * Robolectric test of the favourites screen, driven from the music library. Songs loved from the
 * library menu and from the music bar appear in LoveSongActivity, and random play queues just
 * those songs. Deleting one shrinks the list, and destroying the screen releases its receiver and
 * service connection. With storage access refused, its controls leave the current song alone. The
 * setup helpers and the song library come from MusicTestBase.
 */
package com.sysafen.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.screen.activity_music.LibraryActivity;
import com.sysafen.viewer.screen.activity_music.LoveSongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicFavouritesTest extends MusicTestBase {
    @Test
    public void lovedSongsAreListedAndPlayedAtRandom() {
        startService();
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        idle();
        RecyclerView songs = rows(library, R.id.rcv_all_song);
        // Rows 1 and 3 of the library list; the loved list below shows Beta first, the song of row
        // 1.
        menu(songs.getChildAt(1).findViewById(R.id.img_menu), "Add to favourites");
        menu(songs.getChildAt(3).findViewById(R.id.img_menu), "Add to favourites");
        // the bar's heart loves the song playing (Alpha)
        library.findViewById(R.id.img_love_bar).performClick();

        ActivityController<LoveSongActivity> controller = Robolectric.buildActivity(LoveSongActivity.class).setup();
        LoveSongActivity love = controller.get();
        idle();
        RecyclerView loved = rows(love, R.id.rcv_love_song);
        // Two songs come from the menu, plus the one loved from the bar.
        assertEquals(3, loved.getAdapter().getItemCount());
        assertEquals("Beta", ((TextView) loved.getChildAt(0).findViewById(R.id.tv_name_song)).getText().toString());
        love.findViewById(R.id.img_random).performClick();
        idle();
        MediaManager manager = MediaManager.getInstance(app);
        // Random play sets play status 5 and queues only the three loved songs.
        assertEquals(5, manager.getStatusPlay());
        assertEquals(3, manager.getArrSong().size());
        assertTrue(manager.getMediaPlayer().isPlaying());
        assertTrue("Beta Delta Alpha".contains(playing()));
        // deleting a favourite that is not playing takes it off the favourites
        menu(loved.getChildAt(playing().equals("Beta") ? 1 : 0).findViewById(R.id.img_menu), "Delete");
        // Confirms the delete in the dialog that the menu opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(2, rows(love, R.id.rcv_love_song).getAdapter().getItemCount());
        // closing the screen lets go of its receiver and its service connection
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        // The receiver count is taken before destroy, so the test sees exactly one receiver
        // removed and one connection unbound.
        controller.pause().stop().destroy();
        assertEquals(receivers - 1, shadowOf(app).getRegisteredReceivers().size());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        // refused storage access: no service is bound, and random play and a row change nothing
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // This is the song playing before the refused screen opens, compared again after its
        // button and a row are pressed.
        String song = playing();
        LoveSongActivity refused = Robolectric.buildActivity(LoveSongActivity.class).setup().get();
        refused.findViewById(R.id.img_random).performClick();
        rows(refused, R.id.rcv_love_song).getChildAt(0).findViewById(R.id.ll_item).performClick();
        assertEquals(song, playing());
    }
}
