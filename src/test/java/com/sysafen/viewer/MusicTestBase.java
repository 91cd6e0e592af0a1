/*
 * Sets up a fake device shared by the music tests: four tagged MP3 files in the storage's Music
 * folder, the system media provider, and a fresh MediaManager singleton before each test.
 * setUpDevice resets state, writes the files and registers their shadow player durations, then
 * registers the provider last. Tests call startService before opening screens that bind MyService.
 * They then drive the main looper with idle, pass and waitFor, and read results through rows, menu
 * and playing. Song order in the helpers' callers is Alpha, Beta, Gamma, Delta.
 */
package com.sysafen.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.providers.media.MediaProvider;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.service_music.MyService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Four MP3s in two albums by two artists on the device's storage, the media index, and MyService. */
public abstract class MusicTestBase {
    /**
     * Length in ms that every file reports to the shadow media player; passing more than this lets
     * a song complete.
     */
    protected static final int DURATION = 10000;
    /**
     * Set in each setUpDevice run to the Robolectric application.
     */
    protected Application app;
    /**
     * The storage's Music folder that holds the four files.
     */
    protected File music;
    /**
     * Set only by startService; it stays null in tests that do not call it.
     */
    protected MyService service;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MediaManager keeps a private static instance; clearing it by reflection stops queue and
        // position leaking from one test into the next.
        Field singleton = MediaManager.class.getDeclaredField("mediaManager");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // a fresh process: FileProvider has not yet cached the roots of an earlier storage
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // on a device the public directory root is the storage root
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        mp3("a1.mp3", "Alpha", "Ann", "First");
        mp3("a2.mp3", "Beta", "Ann", "First");
        mp3("b1.mp3", "Gamma", "Bob", "Second");
        mp3("b2.mp3", "Delta", "Bob", "Second");
        // The media provider is registered under the media authority once the files exist; the
        // tests query it for _id and album_id by title.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * Writes an ID3v2.3 tag, then audio frames, and registers the file with the shadow player.
     * Each text frame is a 4-character id, a 4-byte big-endian size, two zero flag bytes and a
     * zero encoding byte, then the text. For Alpha, Ann and First, the frames take 16 + 14 + 16 =
     * 46 bytes.
     */
    protected File mp3(String name, String title, String artist, String album) throws IOException {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        for (String[] f : new String[][]{{"TIT2", title}, {"TPE1", artist}, {"TALB", album}}) {
            byte[] text = f[1].getBytes(StandardCharsets.ISO_8859_1);
            frames.write(f[0].getBytes(StandardCharsets.ISO_8859_1));
            // The size counts the encoding byte too; Alpha's 5 bytes give 6, written as 0, 0, 0,
            // 6.
            int len = text.length + 1;
            frames.write(new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len, 0, 0, 0});
            frames.write(text);
        }
        int size = frames.size();
        File file = new File(music, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The tag header is ID3, version 3.0 and no flags, followed by the frames' size split
            // into four 7-bit groups; 46 is written as 0, 0, 0, 46.
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, (byte) (size >> 21 & 0x7f), (byte) (size >> 14 & 0x7f), (byte) (size >> 7 & 0x7f), (byte) (size & 0x7f)});
            frames.writeTo(out);
            // Ten frames of 417 bytes follow, each with the same four header bytes and zero fill.
            for (int i = 0; i < 10; i++) {
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = 0x64;
                out.write(frame);
            }
        }
        // The shadow player matches data sources by path, so any MediaPlayer given this path
        // reports a duration of DURATION.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        return file;
    }

    /** Creates MyService and hands its binder to the screens that bind it. */
    protected MyService startService() {
        // The service is only created, not started; its binder is then given to the shadow
        // application, so bindService from any screen connects to this same instance.
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create();
        service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class), service.onBind(new Intent()));
        return service;
    }

    protected void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void pass(long millis) {
        // Moves the main looper clock forward by millis and runs tasks that come due, such as
        // playback completion.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Opens the row's popup menu (androidx PopupMenu) and picks the item with that title. */
    protected void menu(View menuButton, String title) {
        menuButton.performClick();
        idle();
        // The popup's item list is looked up by android.R.id.list first, and searched for anywhere
        // in the popup's view tree if that id is missing.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
        if (list == null) list = find(ListView.class, shadowOf(app).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Titles are compared as strings, so the first item whose title equals the text
            // exactly is clicked.
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        // No match fails the test with the missing title.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search that checks the root before its children and returns the first match, or
     * null when none is found.
     */
    protected static <T extends View> T find(Class<T> type, View root) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(type, ((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    protected RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A fixed 1080 x 4000 pass makes the RecyclerView bind a child for each visible row, so
        // child index equals adapter position while the list starts unscrolled; call it again
        // after data changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Lets background work (AsyncTask) finish and its results reach the main thread. */
    protected void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /**
     * Same fixed measure and layout as rows, for any view.
     */
    protected void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    protected String playing() {
        MediaManager m = MediaManager.getInstance(app);
        // Name of the song at the queue's current position; the queue must not be empty.
        return m.getArrSong().get(m.getPotision()).getNameSong();
    }
}
