/*
 * Robolectric tests of the MediaProvider's answers to the queries the app's screens make. setUp
 * registers the provider under the "media" authority that MediaStore Uris use, so queries through
 * the application ContentResolver reach it. Each test first writes its files on the emulated
 * external storage with write and mp3. One test checks the PDF list and its ordering, one the
 * song, artist and album views built from ID3 tags, and one that Const.deleteFileFromMediaStore
 * removes both the row and the file.
 */
package com.android.providers.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.sysafen.viewer.constans.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MediaProviderTest {
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private static final String[] SONG = {"_data", "album", "album_id", "artist", "artist_id", "duration", "title", "_display_name"};
    private ContentResolver resolver;
    private File storage;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        storage = Environment.getExternalStorageDirectory();
    }

    /** ListPdfActivity's query: the PDFs on storage, newest first, with the columns its adapter reads. */
    @Test
    public void pdfListQueryListsPdfsNewestFirst() throws IOException {
        // Times here are in milliseconds, but the provider reports date_modified in seconds, so
        // 1_700_000_000_000 comes back as 1_700_000_000, as asserted below.
        File older = write("Documents/report.pdf", "%PDF-1.4 old".getBytes(), 1_600_000_000_000L);
        File newer = write("Download/notes.pdf", "%PDF-1.4 newer one".getBytes(), 1_700_000_000_000L);
        // The MP3 must not match the '%.pdf' filter, so the count stays at 2.
        mp3("Music/song.mp3", "Song", "Singer", "Album");
        String[] projection = {"_id", "_display_name", "date_modified", "_data", "_size"};
        try (Cursor c = resolver.query(FILES, projection, "(_data LIKE '%.pdf')", null, "date_modified desc")) {
            assertArrayEquals(projection, c.getColumnNames());
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(newer.getAbsolutePath(), c.getString(c.getColumnIndex("_data")));
            assertEquals("notes.pdf", c.getString(c.getColumnIndex("_display_name")));
            assertEquals(newer.length(), Integer.parseInt(c.getString(c.getColumnIndex("_size"))));
            assertEquals(1_700_000_000L, Long.parseLong(c.getString(c.getColumnIndex("date_modified"))));
            c.moveToNext();
            assertEquals(older.getAbsolutePath(), c.getString(c.getColumnIndex("_data")));
        }
    }

    /** MediaManager's song, artist and album queries read the ID3 tags; album_id=? picks one album's songs. */
    @Test
    public void musicQueriesReadTagsAndGroupByAlbum() throws IOException {
        File first = mp3("Music/a.mp3", "First", "Singer", "One");
        mp3("Music/b.mp3", "Second", "Singer", "Two");
        Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String albumId;
        try (Cursor c = resolver.query(audio, SONG, null, null, null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // Columns 0, 1, 3, 5, 6 and 7 of SONG are _data, album, artist, duration, title and
            // _display_name; the 1000 ms is the one second of audio that mp3 writes.
            assertEquals(first.getAbsolutePath() + "|One|Singer|1000|First|a.mp3", c.getString(0) + "|" + c.getString(1)
                    + "|" + c.getString(3) + "|" + c.getString(5) + "|" + c.getString(6) + "|" + c.getString(7));
            albumId = c.getString(2);
        }
        // Each song has its own album, so filtering by the first song's album_id leaves one row.
        try (Cursor c = resolver.query(audio, SONG, "album_id=?", new String[]{albumId}, null)) {
            assertEquals(1, c.getCount());
        }
        String[] artists = {"artist", "_id", "number_of_albums", "number_of_tracks"};
        try (Cursor c = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, artists, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            // Both songs share one artist row, which counts two albums and two tracks.
            assertEquals("Singer 2 2", c.getString(0) + " " + c.getString(2) + " " + c.getString(3));
        }
        try (Cursor c = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{"album", "_id", "numsongs"}, null, null, null, null)) {
            assertEquals(2, c.getCount());
        }
    }

    /** Const.deleteFileFromMediaStore removes the row and the file; an id Uri then finds nothing. */
    @Test
    public void deleteRemovesRowAndFile() throws IOException {
        File song = mp3("Music/gone.mp3", "Gone", "Singer", "Album");
        long id;
        // The row is found by path to get the _id that the id Uri below is built from.
        try (Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data = ?", new String[]{song.getCanonicalPath()}, "")) {
            c.moveToFirst();
            id = c.getLong(0);
        }
        Uri byId = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        try (Cursor c = resolver.query(byId, new String[]{"_display_name", "_data", "artist"}, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        Const.deleteFileFromMediaStore(resolver, song);
        assertFalse(song.exists());
        try (Cursor c = resolver.query(byId, new String[]{"_display_name", "_data", "artist"}, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        // No row is left to delete by path either, so this delete matches nothing.
        assertEquals(0, resolver.delete(FILES, "_data=?", new String[]{song.getAbsolutePath()}));
    }

    private File write(String path, byte[] bytes, long modified) throws IOException {
        File file = new File(storage, path);
        // Creates the folders the path names, such as Documents or Music.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // The time is set after the stream closes, since writing would move the modification time
        // again.
        file.setLastModified(modified);
        return file;
    }

    /** An ID3v2.3 tag, then one MPEG-1 layer III frame header (128 kbit/s) and 16000 bytes of audio: 1 s. */
    private File mp3(String path, String title, String artist, String album) throws IOException {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        String[][] tags = {{"TIT2", title}, {"TPE1", artist}, {"TALB", album}};
        for (String[] tag : tags) {
            // Each ID3v2.3 frame is a 4-byte id, a 4-byte size, 2 flag bytes, then a 0 encoding
            // byte (ISO-8859-1) and the text. The size counts that encoding byte, hence length +
            // 1. Only the last size byte is set, so each text must stay under 255 bytes.
            byte[] text = tag[1].getBytes(StandardCharsets.ISO_8859_1);
            frames.write(tag[0].getBytes(StandardCharsets.ISO_8859_1));
            frames.write(new byte[]{0, 0, 0, (byte) (text.length + 1), 0, 0, 0});
            frames.write(text);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The tag header is "ID3", version 3.0 and no flags, then a four-byte synchsafe size with
        // only its last byte set, so the frames must total under 128 bytes; "Song", "Singer" and
        // "Album" make 15 + 17 + 16 = 48.
        out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) frames.size()});
        frames.writeTo(out);
        // 128 kbit/s is 16000 bytes a second, so 16000 bytes play for the 1000 ms asserted above;
        // the bytes after the frame header stay zero.
        byte[] audio = new byte[16000];
        audio[0] = (byte) 0xFF;
        audio[1] = (byte) 0xFB;
        audio[2] = (byte) 0x90;
        out.write(audio);
        // Stamped with the current time, unlike the PDFs, whose times are fixed.
        return write(path, out.toByteArray(), System.currentTimeMillis());
    }
}
