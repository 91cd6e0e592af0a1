/*
 * Checks the music search screen and the song row menu it shares with the library. The search
 * helper binds MyService, types a query without submitting it, and waits for background results
 * before any test taps a row. Tapping a result makes the results the queue. The tests then check
 * deleting and removing results on both sides of the playing song, and the Share and Details menu
 * items.
 */
package com.sysafen.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.sysafen.viewer.model.model_music.MediaManager;
import com.sysafen.viewer.screen.activity_music.SearchActivityMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicSearchAndMenuTest extends MusicTestBase {
    /**
     * The query is set without submitting, so results must come from typing alone; the wait ends
     * at the first non-empty result list, and the extra 100 ms lets later posted updates run.
     */
    private SearchActivityMusic search(String query) throws InterruptedException {
        startService();
        SearchActivityMusic search = Robolectric.buildActivity(SearchActivityMusic.class).setup().get();
        idle();
        ((SearchView) search.findViewById(R.id.sv_search)).setQuery(query, false);
        waitFor(() -> {
            RecyclerView found = search.findViewById(R.id.rcv_Song_search);
            return found.getAdapter() != null && found.getAdapter().getItemCount() > 0;
        });
        pass(100);
        return search;
    }

    @Test
    public void typingFindsSongsByTitle() throws InterruptedException {
        // Lower-case gam still finds Gamma, so matching ignores case.
        SearchActivityMusic search = search("gam");
        RecyclerView found = rows(search, R.id.rcv_Song_search);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Gamma", ((TextView) found.getChildAt(0).findViewById(R.id.tv_name_song)).getText().toString());
        found.getChildAt(0).findViewById(R.id.ll_item).performClick();
        assertEquals("Gamma", playing());
    }

    @Test
    public void deletingAResultAfterThePlayingOneRemovesOnlyThatSong() throws InterruptedException {
        // Every title contains the letter a, so all four songs match.
        SearchActivityMusic search = search("a");
        RecyclerView found = rows(search, R.id.rcv_Song_search);
        assertEquals(4, found.getAdapter().getItemCount());
        found.getChildAt(0).findViewById(R.id.ll_item).performClick();   // the results become the queue
        // Result 1 comes after the playing result 0; deleting it removes the song from both the
        // results and the queue, leaving three in each.
        menu(found.getChildAt(1).findViewById(R.id.img_menu), "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(3, rows(search, R.id.rcv_Song_search).getAdapter().getItemCount());
        assertEquals(3, MediaManager.getInstance(app).getArrSong().size());
    }

    @Test
    public void removingAResultBeforeThePlayingOneKeepsThatSongPlaying() throws InterruptedException {
        SearchActivityMusic search = search("a");
        RecyclerView found = rows(search, R.id.rcv_Song_search);
        // Result 2 is played, so result 0 lies before it in the queue.
        found.getChildAt(2).findViewById(R.id.ll_item).performClick();   // the results become the queue
        String song = playing();
        menu(found.getChildAt(0).findViewById(R.id.img_menu), "Remove from list");
        assertEquals(3, MediaManager.getInstance(app).getArrSong().size());
        // Removing an earlier entry shifts the queue, yet the current song must not change.
        assertEquals(song, playing());
    }

    @Test
    public void songMenuSharesTheFileAndShowsItsDetails() throws InterruptedException {
        // Delta is stored as b2.mp3.
        SearchActivityMusic search = search("delta");
        RecyclerView found = rows(search, R.id.rcv_Song_search);
        menu(found.getChildAt(0).findViewById(R.id.img_menu), "Share");
        // Share starts a chooser; the actual send intent is its EXTRA_INTENT.
        Intent chooser = shadowOf(search).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content Uri whose path ends in the Music folder and file name,
        // not as a file: Uri.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/Music/b2.mp3"));
        menu(found.getChildAt(0).findViewById(R.id.img_menu), "Details");
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("b2.mp3", ((TextView) details.findViewById(R.id.tv_name_song)).getText().toString());
        assertEquals(new File(music, "b2.mp3").getAbsolutePath(), ((TextView) details.findViewById(R.id.tv_local)).getText().toString());
        // The size label ends in KB.
        assertTrue(((TextView) details.findViewById(R.id.tv_size)).getText().toString().endsWith(" KB"));
    }
}
