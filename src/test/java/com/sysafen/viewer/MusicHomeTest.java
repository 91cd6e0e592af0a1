/*
 * Robolectric tests of FirstActivity, the music home screen. They check its song, favourite and
 * video counts, the music bar and the Recently list as songs change, and the intents its rate and
 * feedback rows start. They also check that the storage permission dialog comes back after the
 * screen is left and resumed.
 */
package com.sysafen.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.sysafen.viewer.screen.activity_music.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicHomeTest extends MusicTestBase {
    @Test
    public void homeShowsCountsAndRecentlyPlayed() {
        startService();
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        pass(1000);
        // The library has four songs, none loved and no videos, and Alpha is on the bar.
        assertEquals("4 Song", ((TextView) activity.findViewById(R.id.tv_total_song)).getText().toString());
        assertEquals("0 Song", ((TextView) activity.findViewById(R.id.tv_total_favorite)).getText().toString());
        assertEquals("0 Video", ((TextView) activity.findViewById(R.id.tv_total_video)).getText().toString());
        assertEquals("Alpha", ((TextView) activity.findViewById(R.id.tv_name_song_bar)).getText().toString());
        activity.findViewById(R.id.img_next_bar).performClick();
        pass(1000);
        // Next on the bar moves from Alpha to Beta.
        assertEquals("Beta", playing());
        // both songs are in Recently, newest first
        assertEquals(2, rows(activity, R.id.rcv_recently).getAdapter().getItemCount());
        assertEquals("Beta", ((TextView) rows(activity, R.id.rcv_recently).getChildAt(0).findViewById(R.id.tv_name_song)).getText().toString());
    }

    @Test
    public void rateAndFeedbackRowsOpenStoreAndMail() {
        startService();
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        activity.findViewById(R.id.ll_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a VIEW intent for the Play Store host; feedback, checked next, starts an
        // ACTION_SEND.
        assertEquals("play.google.com", rate.getData().getHost());
        activity.findViewById(R.id.ll_feedback).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void leavingDuringThePermissionRequestAndComingBackKeepsAsking() {
        // WRITE_EXTERNAL_STORAGE is refused, so the screen asks for it when it starts.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<FirstActivity> home = Robolectric.buildActivity(FirstActivity.class).setup();
        // The screen is left and returned to without an answer; the latest dialog must still be
        // showing after resume.
        home.pause().stop().restart().start().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
