/*
 * Robolectric tests of the video list and the player it opens, backed by the media provider
 * registered in setUp. setUp writes three sized, dated files under Movies, and the provider reads
 * the disk again at each query, so files a test writes later are also seen. names reads the list
 * through ListVideoActivity's static adapter, so it reflects the most recently built activity. The
 * tests cover a file over two gigabytes, sorting and its persistence, the play queue, its loss
 * when the process is killed, and playback started by another app.
 */
package com.zaldaza.myvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zaldaza.myvideo.Utils.CommonUtilities;
import com.zaldaza.myvideo.activity.play;
import com.zaldaza.myvideo.model.video_l;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListVideoActivityTest {
    private Application app;
    /**
     * Kept so tests can compare the player's Uris with these files.
     */
    private File a, b;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        // Modified times are in milliseconds, so a.mp4 is 2000 s after the epoch and b.mp4 is 1000
        // s. Both are larger than tiny.mp4 at 20480 bytes, which the list is expected to leave
        // out.
        a = write(dir, "a.mp4", 30000, 2000_000L);
        b = write(dir, "b.mp4", 40000, 1000_000L);
        write(dir, "tiny.mp4", 20480, 3000_000L);
        // Registered under the "media" authority so MediaStore queries from the app reach the
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * Writes size zero bytes and then sets the modified time. The content carries no media header,
     * so the index gets no duration or resolution for these files.
     */
    private static File write(File dir, String name, int size, long modified) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        f.setLastModified(modified);
        return f;
    }

    /**
     * Reads the static adapter of whichever ListVideoActivity was built last.
     */
    private static ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        for (video_l v : ListVideoActivity.adapter.getListData()) names.add(v.getTxt_video_name());
        return names;
    }

    @Test
    public void aVideoOverTwoGigabytesIsListed() throws IOException {
        try (RandomAccessFile big = new RandomAccessFile(new File(a.getParentFile(), "big.mp4"), "rw")) {
            // 3L << 30 is 3221225472 bytes, above Integer.MAX_VALUE (2147483647), so the listed
            // size only comes out right if it is kept as a long.
            big.setLength(3L << 30);   // sparse: no data is written
        }
        Robolectric.buildActivity(ListVideoActivity.class).setup();
        assertTrue(names().contains("big.mp4"));
    }

    @Test
    public void listsSortsKeepsSortAndPlaysFromTappedVideoOn() {
        ListVideoActivity activity = Robolectric.buildActivity(ListVideoActivity.class).setup().get();
        assertEquals("[a.mp4, b.mp4]", names().toString());

        activity.findViewById(R.id.btn_filter_file).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the name-sort item, as a tap on that item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.filter_name));
        assertEquals("[b.mp4, a.mp4]", names().toString());

        // A fresh activity shows the name order too, so the chosen sort outlives the activity.
        activity = Robolectric.buildActivity(ListVideoActivity.class).setup().get();
        assertEquals("[b.mp4, a.mp4]", names().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring and laying out makes the RecyclerView bind rows; without it
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        play player = Robolectric.buildActivity(play.class, started).setup().get();
        Player exo = ((PlayerView) player.findViewById(R.id.player_view)).getPlayer();
        // The queue holds both listed videos and starts at the tapped one, row 0 (b.mp4), playing
        // at once.
        assertEquals(2, exo.getMediaItemCount());
        assertEquals(Uri.fromFile(b), exo.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(exo.getPlayWhenReady());
        // Next moves through the queue in list order, from b.mp4 to a.mp4.
        player.findViewById(com.google.android.exoplayer2.ui.R.id.exo_next).performClick();
        assertEquals(Uri.fromFile(a), exo.getCurrentMediaItem().localConfiguration.uri);

        CommonUtilities.FinalVideoList = null;   // the process was killed in the background
        // With the shared list gone, play has nothing to play for the same intent and is expected
        // to finish itself.
        assertTrue(Robolectric.buildActivity(play.class, started).create().destroy().get().isFinishing());
    }

    @Test
    public void videoFromAnotherAppPlaysAndFinishes() {
        long id;
        // Looks up b.mp4's row id by its path, which is how a content Uri for it is built below.
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{b.getAbsolutePath()}, null)) {
            c.moveToFirst();
            id = c.getLong(0);
        }
        // Both a content Uri and a file Uri must resolve to the same file and play it.
        for (Uri uri : new Uri[]{Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id), Uri.fromFile(b)}) {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
            ListVideoActivity activity = Robolectric.buildActivity(ListVideoActivity.class, view).setup().get();
            // The list closes itself when handed a video to view, passing it straight to the
            // player.
            assertTrue(activity.isFinishing());
            play player = Robolectric.buildActivity(play.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            Player exo = ((PlayerView) player.findViewById(R.id.player_view)).getPlayer();
            // A video from another app plays alone, not inside a queue of the listed videos.
            assertEquals(1, exo.getMediaItemCount());
            assertEquals(Uri.fromFile(b), exo.getCurrentMediaItem().localConfiguration.uri);
            assertTrue(exo.getPlayWhenReady());
        }
    }
}
