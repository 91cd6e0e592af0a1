/*
 * Robolectric tests of the now-playing screen, MainMusicActivity, opened from the music bar, and
 * of its equalizer button. The first test walks through play, next, previous, love, picking from
 * the queue and the play-status button. At each step it checks MediaManager's state, the service's
 * foreground notification and the screen's labels. The second test checks that EqualizeActivity
 * hosts an EqualizerFragment with band SeekBars.
 */
package com.sysafen.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bullhead.equalizer.EqualizerFragment;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.screen.activity_music.EqualizeActivity;
import com.sysafen.viewer.screen.activity_music.FirstActivity;
import com.sysafen.viewer.screen.activity_music.MainMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicNowPlayingTest extends MusicTestBase {
    @Test
    public void musicBarOpensNowPlayingWithItsControls() {
        startService();
        MediaManager manager = MediaManager.getInstance(app);
        manager.setStatusPlay(6);   // loop one
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle();
        // The bar's play is pressed first; tapping the bar itself then opens the now-playing
        // screen.
        home.findViewById(R.id.img_play_bar).performClick();
        home.findViewById(R.id.ll_music_bar).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainMusicActivity.class.getName(), intent.getComponent().getClassName());
        MainMusicActivity now = Robolectric.buildActivity(MainMusicActivity.class, intent).setup().get();
        pass(300);
        assertEquals("Alpha", ((TextView) now.findViewById(R.id.tv_name_song)).getText().toString());
        assertEquals("00:10", ((TextView) now.findViewById(R.id.tv_time_end)).getText().toString());
        now.findViewById(R.id.img_play).performClick();
        // The first press sets run status 3, and the second leaves the player playing.
        assertEquals(3, manager.getStatusRun());
        now.findViewById(R.id.img_play).performClick();
        assertTrue(manager.getMediaPlayer().isPlaying());
        now.findViewById(R.id.img_next).performClick();
        assertEquals("Beta", playing());
        // The notification's big view is inflated to read its song name, which has followed next
        // to Beta.
        View note = shadowOf(service).getLastForegroundNotification().bigContentView.apply(app, null);
        assertEquals("Beta", ((TextView) note.findViewById(R.id.tv_name_song_notification)).getText().toString());
        now.findViewById(R.id.img_previous).performClick();
        assertEquals("Alpha", playing());
        now.findViewById(R.id.img_love).performClick();
        // Love inserts into the LoveSong table of Data.db; moveToFirst is true only if a row
        // exists.
        assertTrue(new com.sysafen.viewer.database.Database(app, "Data.db", null, 1).getData("SELECT*FROM LoveSong").moveToFirst());
        // the queue: picking a song plays it, and completion still follows MyService's loop mode
        now.findViewById(R.id.img_menu).performClick();
        // Row 3 of the queue is Delta.
        rows(now, R.id.rcv_song_of_main).getChildAt(3).performClick();
        assertEquals("Delta", playing());
        // The loop-one mode set at the start makes Delta start over at its end rather than move
        // on.
        pass(DURATION + 100);
        assertEquals("Delta", playing());
        assertTrue(manager.getMediaPlayer().isPlaying());
        now.findViewById(R.id.img_status_play).performClick();
        // Each press steps the status from 6 to 5, then 7, then 4.
        assertEquals(5, manager.getStatusPlay());
        now.findViewById(R.id.img_status_play).performClick();
        assertEquals(7, manager.getStatusPlay());
        now.findViewById(R.id.img_status_play).performClick();
        assertEquals(4, manager.getStatusPlay());
        // when MyService moves on by itself, the screen shows the song it moved to
        pass(DURATION + 100);
        pass(300);
        // With status 4, the end of Delta, the last queue row, leads to Alpha, and the screen's
        // label follows.
        assertEquals("Alpha", playing());
        assertEquals("Alpha", ((TextView) now.findViewById(R.id.tv_name_song)).getText().toString());
    }

    @Test
    public void equalizerButtonOpensBandsOverTheSession() {
        startService();
        MainMusicActivity now = Robolectric.buildActivity(MainMusicActivity.class).setup().get();
        now.findViewById(R.id.img_equalize).performClick();
        Intent intent = shadowOf(now).getNextStartedActivity();
        assertEquals(EqualizeActivity.class.getName(), intent.getComponent().getClassName());
        EqualizeActivity equalize = Robolectric.buildActivity(EqualizeActivity.class, intent).setup().get();
        pass(300);
        // The equalizer fragment sits in eqFrame and contains at least one SeekBar.
        assertNotNull(equalize.getSupportFragmentManager().findFragmentById(R.id.eqFrame));
        assertTrue(equalize.getSupportFragmentManager().findFragmentById(R.id.eqFrame) instanceof EqualizerFragment);
        assertNotNull(find(android.widget.SeekBar.class, equalize.findViewById(R.id.eqFrame)));
    }
}
