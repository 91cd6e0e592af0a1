/*
 * Robolectric tests that open PlayVideoFromIntentActivity with an ACTION_VIEW intent typed
 * video/mp4 and check which media item its ExoPlayer loads. Both tests go through open, which
 * builds the activity and reads the Player from the exo_player_view PlayerView. Each test then
 * compares the current item's URI with the one it expects.
 */
package com.sysafen.viewer.screen.activity_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sysafen.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayVideoFromIntentActivityTest {

    private Player open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), "video/mp4");
        PlayVideoFromIntentActivity activity =
                Robolectric.buildActivity(PlayVideoFromIntentActivity.class, intent).setup().get();
        Player player = ((PlayerView) activity.findViewById(R.id.exo_player_view)).getPlayer();
        // This check runs for every URI, so the http case and the content case must both start
        // playback on their own.
        assertTrue(player.getPlayWhenReady());
        return player;
    }

    @Test
    public void streamedUriPlaysInItsOwnPlayer() {
        Player player = open("http://localhost:1/clip.mp4");
        assertEquals(Uri.parse("http://localhost:1/clip.mp4"),
                player.getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void contentUriWithPathPlaysTheFileThroughPlayerManager() {
        // The test expects the path after the "root" segment, percent-decoded, as a file URI:
        // "/root/storage/emulated/0/Movies/a%20b.mp4" gives the file "/storage/emulated/0/Movies/a
        // b.mp4".
        Player player = open("content://com.example.files/root/storage/emulated/0/Movies/a%20b.mp4");
        assertEquals(Uri.fromFile(new java.io.File("/storage/emulated/0/Movies/a b.mp4")),
                player.getCurrentMediaItem().localConfiguration.uri);
    }
}
