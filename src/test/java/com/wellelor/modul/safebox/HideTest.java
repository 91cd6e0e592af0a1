/*
 * Robolectric tests of hiding files from the private box. setUp builds PrivateBoxActivity, and
 * each test writes media under external storage, selects a tab and taps add. The test then drives
 * the chain of pickers by hand, because Robolectric only records the activities that are started.
 * open builds PickItemHideActivity from the box's request, pickFolder builds the inner picker, and
 * finishInto and handBack pass each result to its caller. Each test checks whether the sources
 * left their folders, what landed under the app's SafeBox/<folder>, and how many rows the box's
 * list shows.
 */
package com.wellelor.modul.safebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** Hiding pictures, videos and audio through the add button, PickItemHideActivity and its pickers. */
@RunWith(RobolectricTestRunner.class)
public class HideTest {
    /**
     * Fresh for each test; setUp builds it after the environment is prepared.
     */
    private Application app;
    private File storage;
    private PrivateBoxActivity box;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Preferences are initialised before any activity is built.
        PreferencesHelper.init(app);
        // Runs every AsyncTask on the calling thread, so background work has finished when a click
        // returns. tearDown puts the default executor back so this does not leak into other tests.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        storage = Environment.getExternalStorageDirectory();
        // On a device the public folders lie under external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        // Registered before the box and the pickers are built, so their media queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        box = Robolectric.buildActivity(PrivateBoxActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Undoes the inline executor from setUp.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    @Test
    public void picturesPickedFromAFolderMoveIntoTheBox() throws IOException {
        // Both files are 3000 bytes; they are passed to assertHidden in name order because it
        // compares against a sorted listing.
        File a = put("DCIM/Camera/a.jpg"), b = put("DCIM/Camera/b.jpg");
        Activity pickHide = open(0, "IMAGE");
        Activity pickImage = pickFolder(pickHide, PickImageActivity.class);
        click(pickImage, R.id.rcv_all_image_pick, 0);
        click(pickImage, R.id.rcv_all_image_pick, 1);
        pickImage.findViewById(R.id.btn_add).performClick();
        // Tapping add finishes the image picker; its result only reaches PickItemHideActivity
        // through this call.
        finishInto(pickHide, pickImage);

        assertHidden(pickHide, "Images", a, b);
        // The box's list shows one row per file now in SafeBox/Images.
        assertEquals(2, list(R.id.rcv_picture_private).getAdapter().getItemCount());
    }

    @Test
    public void videosPickedInTheGridMoveIntoTheBox() throws IOException {
        File clip = put("Movies/clip.mp4");
        Activity pickHide = open(1, "VIDEO");
        // Videos are picked in PickItemHideActivity's own grid, so there is no inner picker and no
        // finishInto step here.
        click(pickHide, R.id.rcv_dir_item_hide, 0);
        pickHide.findViewById(R.id.btn_add).performClick();

        assertHidden(pickHide, "Videos", clip);
        assertEquals(1, list(R.id.rcv_video_private).getAdapter().getItemCount());
    }

    @Test
    public void songsPickedFromAnAlbumMoveIntoTheBox() throws IOException {
        File song = put("Music/Album/song.mp3");
        Activity pickHide = open(2, "AUDIO");
        Activity pickAudio = pickFolder(pickHide, PickAudioActivity.class);
        click(pickAudio, R.id.rcv_audio, 0);
        pickAudio.findViewById(R.id.btn_add).performClick();
        finishInto(pickHide, pickAudio);

        assertHidden(pickHide, "Audios", song);
        assertEquals(1, list(R.id.rcv_audio_private).getAdapter().getItemCount());
    }

    @Test
    public void aPictureNamedLikeOneInTheBoxStaysWhereItIs() throws IOException {
        // A one-byte file already in the box with the same name as the picture about to be hidden.
        File boxed = new File(app.getFilesDir(), "SafeBox/Images/a.jpg");
        boxed.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(boxed)) {
            out.write(1);
        }
        File a = put("DCIM/Camera/a.jpg");
        Activity pickHide = open(0, "IMAGE");
        Activity pickImage = pickFolder(pickHide, PickImageActivity.class);
        click(pickImage, R.id.rcv_all_image_pick, 0);
        pickImage.findViewById(R.id.btn_add).performClick();
        finishInto(pickHide, pickImage);
        // handBack is used instead of assertHidden, which would require the source to be gone.
        handBack(pickHide);

        assertTrue(a.exists());
        // A length of 1 means the 3000-byte source did not overwrite the boxed file.
        assertEquals(1, boxed.length());
    }

    /** Selects the tab, taps the add button and starts the picker the box asked for. */
    private Activity open(int tab, String pick) {
        ((TabLayout) box.findViewById(R.id.tab_private)).getTabAt(tab).select();
        // Tab selection may post work to the main looper; idling lets the add button act for the
        // tab just chosen.
        idle();
        box.findViewById(R.id.fab_add).performClick();
        // The get call takes the request off the queue. The "pick" extra names the kind per tab: 0
        // is IMAGE, 1 is VIDEO and 2 is AUDIO.
        Intent intent = shadowOf(box).getNextStartedActivityForResult().intent;
        assertEquals(pick, intent.getStringExtra("pick"));
        return Robolectric.buildActivity(PickItemHideActivity.class, intent).setup().get();
    }

    /** Taps the first folder (image bucket or album) and starts the picker it opens. */
    private Activity pickFolder(Activity pickHide, Class<? extends Activity> picker) {
        click(pickHide, R.id.rcv_dir_item_hide, 0);
        // peek leaves the request queued, because finishInto later takes it with getNext to pair
        // the picker's result with that request's intent.
        Intent intent = shadowOf(pickHide).peekNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    /** Hands the inner picker's result to PickItemHideActivity, as the system does. */
    private void finishInto(Activity pickHide, Activity picker) {
        assertTrue(picker.isFinishing());
        // receiveResult matches the result to the request by its intent, then calls the activity's
        // result handler as the system would.
        shadowOf(pickHide).receiveResult(shadowOf(pickHide).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Hands PickItemHideActivity's result back to the box, as the system does. */
    private void handBack(Activity pickHide) {
        // The intent the box started PickItemHideActivity with, so the box's shadow can match it
        // to its request.
        shadowOf(box).receiveResult(pickHide.getIntent(), shadowOf(pickHide).getResultCode(),
                shadowOf(pickHide).getResultIntent());
        idle();
    }

    /** Hands PickItemHideActivity's result back to the box and checks where the files went. */
    private void assertHidden(Activity pickHide, String folder, File... sources) {
        assertTrue(pickHide.isFinishing());
        handBack(pickHide);
        File dir = new File(app.getFilesDir(), "SafeBox/" + folder);
        // list returns null if the folder was never made, which fails the test at the sort.
        String[] names = dir.list();
        // The listing order is not fixed, so it is sorted before being compared with sources given
        // in name order.
        Arrays.sort(names);
        String[] expected = new String[sources.length];
        for (int i = 0; i < sources.length; i++) {
            expected[i] = sources[i].getName();
            // The source's path is the failure message, naming the file that stayed behind.
            assertFalse(sources[i].getPath(), sources[i].exists());
        }
        assertArrayEquals(expected, names);
    }

    private void click(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        layout(rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private RecyclerView list(int id) {
        RecyclerView rv = box.findViewById(id);
        layout(rv);
        return rv;
    }

    private static void layout(View view) {
        // The exact 1080x1920 size gives the list room to create holders for its first rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private File put(String path) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file is 3000 bytes, enough that the copy in the box can be told apart from a
            // file written in the test.
            out.write(new byte[3000]);
        }
        return file;
    }

    private static void idle() {
        // Runs everything posted to the main looper, such as list refreshes after a result is
        // handed back.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
