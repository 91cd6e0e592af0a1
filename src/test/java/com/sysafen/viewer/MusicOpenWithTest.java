/*
 * Checks that an audio file handed over by another app plays through the music screen. A
 * media-index content Uri for Gamma is resolved to the screen's intent filter, while a file: Uri
 * is not. The screen is then built with that intent, and the shared MediaManager is checked for a
 * one-song queue, the shadow player's data source and the labels shown. Opening the equalizer and
 * stopping the screen must start EqualizeActivity. A Uri from another authority that reuses
 * Alpha's id must leave the b1.mp3 queue in place.
 */
package com.sysafen.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.screen.activity_music.EqualizeActivity;
import com.sysafen.viewer.screen.activity_music.PlayDataFromIntentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MusicOpenWithTest extends MusicTestBase {
    @Test
    public void audioFromAnotherAppPlays() {
        // Position 2 is set before the intent arrives, so the later one-song queue shows the
        // screen replaced the earlier state instead of indexing into it.
        MediaManager.getInstance(app).setPotision(2);   // the library's third song was playing
        // The media provider registered by the base class is looked up by title to get Gamma's
        // _id, which becomes the last path segment of the content Uri.
        Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "title=?", new String[]{"Gamma"}, null);
        row.moveToFirst();
        Uri uri = Uri.parse("content://media/external/audio/media/" + row.getString(0));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/mpeg");
        view.setClassName(app, PlayDataFromIntentActivity.class.getName());
        // Clearing the component makes resolveActivity match by intent filter rather than by the
        // explicit class; the same intent object then reaches buildActivity without a component,
        // which is fine because the class is passed there.
        assertEquals(PlayDataFromIntentActivity.class.getName(), app.getPackageManager().resolveActivity(view.setComponent(null), 0).activityInfo.name);
        // a file: Uri, which the screen does not play, is not offered to it
        assertNull(app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(music, "b1.mp3")), "audio/mpeg"), 0));
        // The default zone is switched only for setup and restored in finally, so a failure cannot
        // leak it into other tests; with a half-hour offset, a 10000 ms duration formatted as a
        // wall-clock time would not read 00:10.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));   // a half-hour offset
        ActivityController<PlayDataFromIntentActivity> controller;
        try {
            controller = Robolectric.buildActivity(PlayDataFromIntentActivity.class, view).setup();
        } finally {
            TimeZone.setDefault(zone);
        }
        PlayDataFromIntentActivity activity = controller.get();
        // Advances the main looper clock 300 ms so posted work, such as filling the time labels,
        // runs.
        pass(300);
        // DURATION is 10000 ms, which is 10 seconds and so reads 00:10.
        assertEquals("00:10", ((TextView) activity.findViewById(R.id.tv_time_end)).getText().toString());
        MediaManager manager = MediaManager.getInstance(app);
        assertEquals(1, manager.getArrSong().size());
        // From this path the queued song is named by its file name, b1.mp3, not by its title tag.
        assertEquals("b1.mp3", playing());
        // The player was given the file path behind the content Uri, not the Uri itself.
        assertEquals(DataSource.toDataSource(new File(music, "b1.mp3").getAbsolutePath()), shadowOf(manager.getMediaPlayer()).getDataSource());
        assertEquals("b1.mp3", ((TextView) activity.findViewById(R.id.tv_name_song)).getText().toString());
        // the equalizer opens over the player, which stops without ending the app
        activity.findViewById(R.id.img_equalize).performClick();
        // Pausing and stopping after the click mimics the equalizer covering the player; the next
        // started activity must still be the equalizer.
        controller.pause().stop();
        assertEquals(EqualizeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // another app's Uri that ends in Alpha's media id names no song of the media index
        row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "title=?", new String[]{"Alpha"}, null);
        row.moveToFirst();
        // Only the id matches a media-index row; the authority is foreign, so the screen finds no
        // song for it.
        Uri other = Uri.parse("content://com.example.files/items/" + row.getString(0));
        Robolectric.buildActivity(PlayDataFromIntentActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(other, "audio/mpeg")).setup();
        // The queue is unchanged, so b1.mp3 from the first intent is still current.
        assertEquals("b1.mp3", playing());
    }
}
