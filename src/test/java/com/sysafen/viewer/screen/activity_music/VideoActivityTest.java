/*
 * Robolectric test of playing a video from the library grid. It writes a clip under DCIM in
 * external storage, registers MediaProvider under the "media" authority, and opens VideoActivity.
 * It then taps the first grid item and builds PlayVideoActivity from the intent that tap started.
 * Last, it checks that the ExoPlayer in pv_play_video holds the clip's file URI and plays when
 * ready.
 */
package com.sysafen.viewer.screen.activity_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sysafen.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoActivityTest {
    @Test
    public void tappedVideoPlaysThroughPlayerManager() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The content is 1000 zero bytes; the assertions check only the file's path.
            out.write(new byte[1000]);
        }
        // The provider is registered before VideoActivity is built, so any media query made while
        // it is set up reaches this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rcv_video);
        // A RecyclerView makes no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition(0) returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_video).performClick();
        // Robolectric only records started activities, so the intent is taken from the shadow and
        // the player screen is built from it by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();

        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, started).setup().get();
        Player exo = ((PlayerView) player.findViewById(R.id.pv_play_video)).getPlayer();
        assertEquals(Uri.fromFile(video), exo.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(exo.getPlayWhenReady());
    }
}
