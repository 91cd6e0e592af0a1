/*
 * Robolectric tests of the box's lists of hidden files. Each test writes a 3000-byte file into the
 * app's SafeBox/<folder> with hidden, then builds PrivateBoxActivity and selects tab 0 (images), 1
 * (videos) or 2 (audio). It then taps a row or a row's popup menu and checks the started intent,
 * the dialog, the file system or the row count. row lays a list out so its holders exist, and menu
 * clicks whichever menu button the row has and calls the popup's listener directly. AsyncTasks run
 * inline and the main looper is idled, so file work is done before the assertions.
 */
package com.wellelor.modul.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zaldaza.myvideo.Utils.CommonUtilities;
import com.zaldaza.myvideo.activity.play;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The tabs list the hidden files; a row opens, plays or shows its menu (unhide, delete, details). */
@RunWith(RobolectricTestRunner.class)
public class PrivateItemsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferencesHelper.init(app);
        // Runs AsyncTasks on the calling thread so unhide and delete finish inside the click;
        // tearDown resets this.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    @Test
    public void pictureOpensInTheViewer() throws IOException {
        File picture = hidden("Images", "a.jpg");
        PrivateBoxActivity box = openBox(0);
        row(box, R.id.rcv_picture_private, 0).performClick();

        Intent intent = shadowOf(box).getNextStartedActivity();
        assertEquals(ImagePrivateActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer receives the hidden file's absolute path, not a URI.
        assertEquals(picture.getAbsolutePath(), intent.getStringExtra(ImagePrivateActivity.IMAGE_PATH));
        ImagePrivateActivity viewer = Robolectric.buildActivity(ImagePrivateActivity.class, intent).setup().get();
        viewer.findViewById(R.id.imageview).performClick();
        // A tap on the image hides the toolbar.
        assertEquals(View.GONE, viewer.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void audioPlaysInTheBoxDialog() throws Exception {
        File song = hidden("Audios", "song.mp3");
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here that is 60000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        PrivateBoxActivity box = openBox(2);
        RecyclerView list = box.findViewById(R.id.rcv_audio_private);
        row(box, R.id.rcv_audio_private, 0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("song.mp3", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // The adapter keeps its MediaPlayer in a private field "mp", read here by reflection.
        MediaPlayer player = ReflectionHelpers.getField(list.getAdapter(), "mp");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(song.getAbsolutePath()), ((ShadowMediaPlayer) Shadow.extract(player)).getDataSource());
    }

    @Test
    public void videoStartsTheVideoPlayer() throws IOException {
        File clip = hidden("Videos", "clip.mp4");
        PrivateBoxActivity box = openBox(1);
        row(box, R.id.rcv_video_private, 0).performClick();

        Intent intent = shadowOf(box).getNextStartedActivity();
        assertEquals(play.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("position", -1));
        // The static CommonUtilities.FinalVideoList holds the single hidden clip, and the
        // "position" extra is its index 0.
        assertEquals(1, CommonUtilities.FinalVideoList.size());
        assertEquals(clip.getAbsolutePath(), CommonUtilities.FinalVideoList.get(0).getPath());
    }

    @Test
    public void unhideMovesThePictureBackToDcim() throws IOException {
        File picture = hidden("Images", "a.jpg");
        PrivateBoxActivity box = openBox(0);
        menu(box, R.id.rcv_picture_private, R.id.menu_unhide);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();

        // Unhide is expected to restore a picture to DCIM/Images under external storage; 3000
        // bytes there means the content came back whole.
        File back = new File(Environment.getExternalStorageDirectory(), "DCIM/Images/a.jpg");
        assertTrue(back.exists());
        assertEquals(3000, back.length());
        assertFalse(picture.exists());
        // The first broadcast sent carries the restored file's URI.
        assertEquals(Uri.fromFile(back), shadowOf(app).getBroadcastIntents().get(0).getData());
        assertEquals(0, ((RecyclerView) box.findViewById(R.id.rcv_picture_private)).getAdapter().getItemCount());
    }

    @Test
    public void unhideLeavesAPictureOfTheSameNameInDcimAsItIs() throws IOException {
        File picture = hidden("Images", "a.jpg");
        File other = new File(Environment.getExternalStorageDirectory(), "DCIM/Images/a.jpg");
        other.getParentFile().mkdirs();
        // An empty file with the same name; the test expects it left at 0 bytes, the hidden copy
        // kept, and a toast naming its path.
        new FileOutputStream(other).close();
        PrivateBoxActivity box = openBox(0);
        menu(box, R.id.rcv_picture_private, R.id.menu_unhide);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();

        assertEquals(0, other.length());
        assertTrue(picture.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(other.getPath()));
    }

    @Test
    public void deleteRemovesTheHiddenVideo() throws IOException {
        File clip = hidden("Videos", "clip.mp4");
        PrivateBoxActivity box = openBox(1);
        menu(box, R.id.rcv_video_private, R.id.menu_delete_root);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("clip.mp4", ((TextView) sheet.findViewById(R.id.tv_name)).getText().toString());
        sheet.findViewById(R.id.btn_ok).performClick();
        idle();

        assertFalse(clip.exists());
        // The video list refreshes to empty after the delete.
        assertEquals(0, ((RecyclerView) box.findViewById(R.id.rcv_video_private)).getAdapter().getItemCount());
    }

    @Test
    public void detailsShowNameAndSize() throws IOException {
        hidden("Audios", "song.mp3");
        PrivateBoxActivity box = openBox(2);
        menu(box, R.id.rcv_audio_private, R.id.menu_detail);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("song.mp3", ((TextView) sheet.findViewById(R.id.tv_name_song)).getText().toString());
        // 3000 bytes shows as "2 KB", so the size is rounded down: 3000 / 1024 is about 2.93.
        assertEquals("2 KB", ((TextView) sheet.findViewById(R.id.tv_size)).getText().toString());
        // The readable field shows the app's Yes string for a file the app wrote itself.
        assertEquals(app.getString(R.string.Yes), ((TextView) sheet.findViewById(R.id.tv_can_read)).getText().toString());
    }

    /** A file already in the box's private folder, as hiding leaves it. */
    private File hidden(String folder, String name) throws IOException {
        // Same layout that hiding produces: getFilesDir()/SafeBox/Images, Videos or Audios.
        File dir = new File(app.getFilesDir(), "SafeBox/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3000]);
        }
        return file;
    }

    private PrivateBoxActivity openBox(int tab) {
        PrivateBoxActivity box = Robolectric.buildActivity(PrivateBoxActivity.class).setup().get();
        ((TabLayout) box.findViewById(R.id.tab_private)).getTabAt(tab).select();
        idle();
        return box;
    }

    private static View row(PrivateBoxActivity box, int list, int position) {
        RecyclerView rv = box.findViewById(list);
        // Exact measure specs give the list a real size; unmeasured, it creates no holders and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the first row's menu and chooses the item. */
    private static void menu(PrivateBoxActivity box, int list, int item) {
        View row = row(box, list, 0);
        // Each list's row uses a different menu button id; only the one found in this row is
        // clicked.
        int[] menuIds = {R.id.img_menu_private, R.id.img_menu_video_private, R.id.img_menu_audio_private};
        for (int id : menuIds) {
            if (row.findViewById(id) != null) row.findViewById(id).performClick();
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the item found by id, because ShadowPopupMenu shows
        // no menu views to click.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
