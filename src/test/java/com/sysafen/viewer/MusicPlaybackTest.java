/*
 * Drives MusicTestBase's four-song library through MyService and LibraryActivity to check
 * playback. The first test checks that the foreground notification's channel is enabled, that
 * tapping a row queues the whole list from that row, and that the notification's next action
 * advances the queue. The second steps MediaManager through its play modes by setting the status
 * code and letting the shadow player run past DURATION. The third deletes a song through its row
 * menu and checks that later taps and menu actions act on the rows now shown.
 */
package com.sysafen.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.screen.activity_music.LibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackTest extends MusicTestBase {
    @Test
    public void tapPlaysTheListFromThatSongWithNotification() {
        // The service must exist before the library screen binds to it; startService also hands
        // its binder to bindService.
        startService();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // A channel with IMPORTANCE_NONE would hide the foreground notification, so its importance
        // must be anything else.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, notifications.getNotificationChannel(notification.getChannelId()).getImportance());
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        idle();
        // Library rows are in the order Alpha, Beta, Gamma, Delta, so child 2 is Gamma.
        rows(library, R.id.rcv_all_song).getChildAt(2).findViewById(R.id.ll_item).performClick();
        idle();
        MediaManager manager = MediaManager.getInstance(app);
        assertEquals("Gamma", playing());
        // The queue is the whole list of four, with the position at Gamma.
        assertEquals(4, manager.getArrSong().size());
        assertTrue(manager.getMediaPlayer().isPlaying());
        // the notification's next button
        app.sendBroadcast(new Intent("ACTION_NEXT"));
        idle();
        assertEquals("Delta", playing());
    }

    @Test
    public void completionFollowsLoopMode() {
        startService();
        MediaManager manager = MediaManager.getInstance(app);
        manager.play();
        // Status codes 4 to 7 pick the completion rule, as the comments beside each call describe.
        manager.setStatusPlay(4);   // loop all: next, wrapping
        // Position 3 is Delta, the last song, so completing it under loop-all wraps to position 0,
        // Alpha.
        manager.setPotision(3);
        manager.play();
        // Advancing DURATION + 100 ms lets the 10000 ms shadow playback finish, so the completion
        // handler runs.
        pass(DURATION + 100);
        assertEquals("Alpha", playing());
        manager.setStatusPlay(6);   // loop one
        // Under loop-one, Alpha completes and restarts as Alpha, and the player keeps playing.
        pass(DURATION + 100);
        assertEquals("Alpha", playing());
        assertTrue(manager.getMediaPlayer().isPlaying());
        manager.setStatusPlay(7);   // no loop: next, then stop after the last
        // Under no-loop, Alpha at position 0 moves on to Beta at position 1.
        pass(DURATION + 100);
        assertEquals("Beta", playing());
        manager.setPotision(3);
        manager.play();
        // Under no-loop, completing the last song stops playback, which leaves the run status at 2
        // and the player idle.
        pass(DURATION + 100);
        assertEquals(2, manager.getStatusRun());
        assertFalse(manager.getMediaPlayer().isPlaying());
        manager.setStatusPlay(5);   // random: plays some song of the list
        manager.play();
        pass(DURATION + 100);
        assertTrue(manager.getMediaPlayer().isPlaying());
    }

    @Test
    public void afterDeletingASongTapsAndLovesTheRowShown() {
        startService();
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        idle();
        RecyclerView songs = rows(library, R.id.rcv_all_song);
        // Row 1 is Beta, stored as a2.mp3; the delete confirmation is a dialog with btn_ok.
        menu(songs.getChildAt(1).findViewById(R.id.img_menu), "Delete");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(new File(music, "a2.mp3").exists());
        // The list is measured and laid out again so its children reflect the adapter after the
        // removal.
        songs = rows(library, R.id.rcv_all_song);
        assertEquals(3, songs.getAdapter().getItemCount());
        // row 1 now shows Gamma
        songs.getChildAt(1).findViewById(R.id.ll_item).performClick();
        assertEquals("Gamma", playing());
        // Row 2 is now Delta, and the favourite must be stored under that name.
        menu(songs.getChildAt(2).findViewById(R.id.img_menu), "Add to favourites");
        // Favourites are read straight from the app's Data.db, version 1, table LoveSong.
        android.database.Cursor loved = new com.sysafen.viewer.database.Database(app, "Data.db", null, 1).getData("SELECT name_song FROM LoveSong");
        assertTrue(loved.moveToFirst());
        assertEquals("Delta", loved.getString(0));
    }
}
