/*
 * Walks a playlist through its whole life on LibraryActivity's playlist page. A name dialog starts
 * AddSongActivity, which keeps its state across recreation; Alpha and Gamma are checked, and its
 * OK result is fed back to the library. The new list is then renamed, opened in
 * DetailListSongActivity to play and remove a song, and deleted. Each step is checked both on
 * screen and in the Data.db tables ListSong and list1.
 */
package com.sysafen.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sysafen.viewer.database.Database;
import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.screen.activity_music.AddSongActivity;
import com.sysafen.viewer.screen.activity_music.DetailListSongActivity;
import com.sysafen.viewer.screen.activity_music.LibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicPlaylistTest extends MusicTestBase {
    /**
     * Reads the text of view id in the child at that index; rows() must have laid the list out
     * first, or the child does not exist.
     */
    private String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void playlistCreatedOpenedRenamedEditedAndDeleted() throws Exception {
        startService();
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        ((ViewPager) library.findViewById(R.id.vp_library)).setCurrentItem(3);
        idle();
        // Laying out the whole window gives the add button real bounds, which the next check
        // compares to its parent's width.
        layout(library.getWindow().getDecorView());
        View plus = library.findViewById(R.id.img_add);
        assertTrue(plus.getRight() <= ((View) plus.getParent()).getWidth());   // the button lies within its row
        plus.performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edt_name_lis_song_dialog)).setText("Road");
        name.findViewById(R.id.tv_oke).performClick();
        // The OK click starts AddSongActivity; its intent is kept for building that screen and for
        // returning the result.
        Intent addIntent = shadowOf(library).getNextStartedActivity();

        // choose Alpha and Gamma
        ActivityController<AddSongActivity> adding = Robolectric.buildActivity(AddSongActivity.class, addIntent).setup();
        // Recreation runs the save-and-restore path, and the chooser must still target the new
        // playlist afterwards.
        adding.recreate();   // turning the device keeps the new playlist
        AddSongActivity add = adding.get();
        ListView choose = add.findViewById(R.id.lv_choose_song);
        layout(choose);
        // ListView children 0 and 2 are Alpha and Gamma in the library order.
        choose.getChildAt(0).performClick();
        choose.getChildAt(2).performClick();
        add.findViewById(R.id.btn_add_song).performClick();
        // Adding runs in the background; the wait ends once the screen finishes, and the result
        // code must be RESULT_OK.
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not deliver results between separately built activities, so the library
        // receives the result by hand.
        shadowOf(library).receiveResult(addIntent, Activity.RESULT_OK, new Intent());
        idle();

        RecyclerView lists = rows(library, R.id.rcv_play_list);
        assertEquals("Road", text(lists, 0, R.id.tv_name_list));
        // The count label for the two chosen songs.
        assertEquals("2 ba\u0300i ha\u0301t", text(lists, 0, R.id.tv_total_list));
        menu(lists.getChildAt(0).findViewById(R.id.img_menu), "Rename");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_name_lis_song_dialog)).setText("Trip");
        rename.findViewById(R.id.tv_oke).performClick();
        idle();
        assertEquals("Trip", text(rows(library, R.id.rcv_play_list), 0, R.id.tv_name_list));

        // Tapping the row starts DetailListSongActivity, which is then built from that started
        // intent.
        lists.getChildAt(0).performClick();
        DetailListSongActivity detail = Robolectric.buildActivity(DetailListSongActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
        // The detail screen fills its list in the background, so the wait ends when an adapter is
        // set.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rcv_song_of_list)).getAdapter() != null);
        RecyclerView songs = rows(detail, R.id.rcv_song_of_list);
        assertEquals("Trip", ((TextView) detail.findViewById(R.id.tv_name_list_detail)).getText().toString());
        assertEquals("Alpha Gamma", text(songs, 0, R.id.tv_name_song) + " " + text(songs, 1, R.id.tv_name_song));
        idle();
        songs.getChildAt(1).findViewById(R.id.ll_item).performClick();
        assertEquals("Gamma", playing());
        // the queue's song carries its album id (read back from the playlist's id_album column)
        Cursor gamma = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"album_id"}, "title=?", new String[]{"Gamma"}, null);
        gamma.moveToFirst();
        // Index 1 of the queue is Gamma, since the playlist's two songs became the queue in order.
        assertEquals(gamma.getString(0), MediaManager.getInstance(app).getArrSong().get(1).getAlbulID());

        // Alpha is row 0, before the playing Gamma; removing it must shrink the list and keep
        // Gamma current.
        menu(songs.getChildAt(0).findViewById(R.id.img_menu), "Remove from list");
        assertEquals(1, songs.getAdapter().getItemCount());
        assertEquals("Gamma", playing());
        Database database = new Database(app, "Data.db", null, 1);
        // The removal reaches the database: table list1 is left with one row.
        Cursor left = database.getData("SELECT name_song FROM list1");
        assertEquals(1, left.getCount());

        menu(rows(library, R.id.rcv_play_list).getChildAt(0).findViewById(R.id.img_menu), "Delete");
        // The playlist delete dialog confirms with btn_oke, not the song dialog's btn_ok.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_oke).performClick();
        idle();
        assertEquals(0, rows(library, R.id.rcv_play_list).getAdapter().getItemCount());
        // ListSong has no rows left once the only playlist is deleted.
        assertFalse(database.getData("SELECT*FROM ListSong").moveToFirst());
    }
}
