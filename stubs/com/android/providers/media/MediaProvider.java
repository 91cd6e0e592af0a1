// Host stand-in for the device's media index (MediaStore, authority "media"): Robolectric has no
// MediaStore provider. The start driver and the tests register it with
// Robolectric.setupContentProvider(MediaProvider.class, "media"); the app's manifest does not.
// At each query it walks Environment.getExternalStorageDirectory(), fills an in-memory SQLite
// database with one row per file (every value read from the file: size, dates, MIME type by
// extension, ID3 tags and MPEG duration for audio, MP4 duration and resolution), and runs the
// caller's projection, selection, arguments and sort order on the collection the Uri names.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private static final Map<String, String> TABLES = new HashMap<>();
    private static final Map<String, Long> IDS = new HashMap<>();
    private static final long MP4_EPOCH = 2082844800L; // 1904-01-01 in Unix seconds
    private static final int[] RATES = {44100, 48000, 32000};
    private static final int[][] KBPS = {
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448}, // MPEG1 layer I
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},    // MPEG1 layer II
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},     // MPEG1 layer III
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},    // MPEG2/2.5 layer I
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};        // MPEG2/2.5 layer II, III

    static {
        TABLES.put("file", "files");
        TABLES.put("audio/media", "audio");
        TABLES.put("audio/albums", "albums");
        TABLES.put("audio/artists", "artists");
        TABLES.put("video/media", "video");
        TABLES.put("images/media", "images");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Unlike the device's provider, which keeps a persistent index updated by scanning, this
        // builds a new in-memory database from disk at every query and delete. Changes on disk
        // show at once, and no scan is needed.
        SQLiteDatabase db = index();
        try (Cursor c = select(db, uri, projection, selection, selectionArgs, sortOrder)) {
            MatrixCursor out = new MatrixCursor(c.getColumnNames(), c.getCount());
            while (c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    int type = c.getType(i);
                    row[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i)
                            : type == Cursor.FIELD_TYPE_FLOAT ? (Object) c.getDouble(i) : c.getString(i);
                }
                out.addRow(row);
            }
            return out;
        } finally {
            db.close();
        }
    }

    /** Removes the matching rows' files, as the device's provider does; returns how many went. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = index();
        int count = 0;
        try (Cursor c = select(db, uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) {
                if (new File(c.getString(0)).delete()) count++;
            }
        } finally {
            db.close();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the device's provider reports a MIME type for its media Uris.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The device's provider accepts inserts that add new media rows; this one throws for every
        // Uri.
        throw new UnsupportedOperationException("insert " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, while the device's provider changes the matching rows.
        throw new UnsupportedOperationException("update " + uri);
    }

    /** content://media/<volume>/file[/<id>] or content://media/<volume>/<kind>/<collection>[/<id>]. */
    private static Cursor select(SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> segs = uri.getPathSegments();
        int n = segs.size() > 1 && segs.get(1).equals("file") ? 2 : 3;
        String table = segs.size() < n || segs.size() > n + 1 ? null : TABLES.get(TextUtils.join("/", segs.subList(1, n)));
        if (table == null || (segs.size() > n && !TextUtils.isDigitsOnly(segs.get(n)))) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        if (segs.size() > n) {
            selection = "_id=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
            String[] all = new String[1 + (args == null ? 0 : args.length)];
            all[0] = segs.get(n);
            if (args != null) System.arraycopy(args, 0, all, 1, args.length);
            args = all;
        }
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    private static SQLiteDatabase index() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, mime_type TEXT,"
                + " media_type INTEGER, bucket_display_name TEXT, duration INTEGER, artist TEXT, album TEXT,"
                + " album_id INTEGER, artist_id INTEGER, resolution TEXT)");
        db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type=1");
        db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type=2");
        db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type=3");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, COUNT(*) AS numsongs FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
                + " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        db.beginTransaction();
        try {
            add(db, Environment.getExternalStorageDirectory());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return db;
    }

    private static void add(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) add(db, f);
            else db.insert("files", null, row(f));
        }
    }

    private static ContentValues row(File f) {
        String name = f.getName(), path = f.getAbsolutePath();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        int type = mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
        ContentValues v = new ContentValues();
        v.put("_id", id(path));
        v.put("_data", path);
        v.put("_display_name", name);
        v.put("title", dot > 0 ? name.substring(0, dot) : name);
        v.put("_size", f.length());
        v.put("date_modified", f.lastModified() / 1000);
        v.put("datetaken", f.lastModified());
        v.put("mime_type", mime);
        v.put("media_type", type);
        v.put("bucket_display_name", f.getParentFile().getName());
        try {
            // Taken from the file's creation time; the device's provider records when the item
            // entered its index.
            v.put("date_added", Files.readAttributes(f.toPath(), BasicFileAttributes.class).creationTime().toMillis() / 1000);
            if (type == 2 || type == 3) {
                try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
                    if (type == 2) audio(in, mime, v);
                    if (mp4Type(in)) mp4(in, 0, in.length(), v);
                }
            }
        } catch (IOException ignored) {
            // an unreadable file keeps the values read so far
        }
        return v;
    }

    /** Stable per path (or per album or artist name) for the life of the process. */
    private static synchronized long id(String key) {
        // Numbers keys 1, 2, 3… in first-seen order across paths, albums and artists together, so
        // a row's id depends on which files were indexed first. The device's provider gives ids
        // from its own database.
        Long id = IDS.get(key);
        if (id == null) IDS.put(key, id = IDS.size() + 1L);
        return id;
    }

    /** Title, artist and album from ID3v2 (TIT2/TPE1/TALB) or ID3v1; duration from the MPEG frames. */
    private static void audio(RandomAccessFile in, String mime, ContentValues v) throws IOException {
        String[] tags = new String[3];
        long start = id3v2(in, tags);
        long end = in.length();
        if (end - start >= 128) {
            byte[] b = new byte[128];
            in.seek(end - 128);
            in.readFully(b);
            if (b[0] == 'T' && b[1] == 'A' && b[2] == 'G') {
                end -= 128;
                for (int i = 0; i < 3; i++) {
                    if (tags[i] == null) tags[i] = text(b, 3 + 30 * i, 30, StandardCharsets.ISO_8859_1);
                }
            }
        }
        if (tags[0] != null) v.put("title", tags[0]);
        String artist = tags[1] != null ? tags[1] : "<unknown>";
        String album = tags[2] != null ? tags[2] : v.getAsString("bucket_display_name");
        v.put("artist", artist);
        v.put("album", album);
        v.put("artist_id", id("artist:" + artist));
        v.put("album_id", id("album:" + album));
        if ("audio/mpeg".equals(mime) && !mp4Type(in)) mpeg(in, start, end, v);
    }

    /** Reads the ID3v2 tag's text frames into tags; returns where the audio starts. */
    private static long id3v2(RandomAccessFile in, String[] tags) throws IOException {
        byte[] h = new byte[10];
        in.seek(0);
        if (in.length() < 10 || in.read(h) < 10 || h[0] != 'I' || h[1] != 'D' || h[2] != '3') return 0;
        int ver = h[3], size = syncsafe(h, 6);
        if (10L + size > in.length()) return 0;
        byte[] tag = new byte[size];
        in.readFully(tag);
        int p = (h[5] & 0x40) == 0 ? 0 : ver == 3 ? 4 + int32(tag, 0) : ver == 4 ? syncsafe(tag, 0) : 0;
        int idLen = ver == 2 ? 3 : 4, head = ver == 2 ? 6 : 10;
        while (p >= 0 && p + head <= size && tag[p] != 0) {
            String id = new String(tag, p, idLen, StandardCharsets.ISO_8859_1);
            int len = ver == 2 ? int32(tag, p + 2) & 0xffffff : ver == 4 ? syncsafe(tag, p + 4) : int32(tag, p + 4);
            p += head;
            if (len < 0 || p + len > size) break;
            int k = Arrays.asList("TIT2", "TPE1", "TALB").indexOf(id);
            if (k < 0) k = Arrays.asList("TT2", "TP1", "TAL").indexOf(id);
            if (k >= 0 && len > 1 && tags[k] == null) {
                byte enc = tag[p];
                tags[k] = text(tag, p + 1, len - 1, enc == 0 ? StandardCharsets.ISO_8859_1 : enc == 1 ? StandardCharsets.UTF_16
                        : enc == 2 ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_8);
            }
            p += len;
        }
        return 10L + size + ((h[5] & 0x10) != 0 ? 10 : 0);
    }

    /** Duration in ms from the first frame: its Xing/Info frame count, else its bit rate over the audio bytes. */
    private static void mpeg(RandomAccessFile in, long start, long end, ContentValues v) throws IOException {
        byte[] b = new byte[(int) Math.max(0, Math.min(65536, end - start))];
        in.seek(start);
        in.readFully(b);
        for (int i = 0; i + 4 <= b.length; i++) {
            int h = int32(b, i);
            int ver = (h >> 19) & 3, layer = 4 - ((h >> 17) & 3), br = (h >> 12) & 15, sr = (h >> 10) & 3;
            if ((h >>> 21) != 0x7ff || ver == 1 || layer == 4 || br == 0 || br == 15 || sr == 3) continue;
            boolean v1 = ver == 3, mono = ((h >> 6) & 3) == 3;
            int rate = RATES[sr] >> (v1 ? 0 : ver == 2 ? 1 : 2);
            int samples = layer == 1 ? 384 : layer == 3 && !v1 ? 576 : 1152;
            int x = i + 4 + (v1 ? (mono ? 17 : 32) : (mono ? 9 : 17));
            String xing = x + 12 <= b.length ? new String(b, x, 4, StandardCharsets.ISO_8859_1) : "";
            if ((xing.equals("Xing") || xing.equals("Info")) && (int32(b, x + 4) & 1) != 0) {
                v.put("duration", (int32(b, x + 8) & 0xffffffffL) * samples * 1000 / rate);
            } else {
                v.put("duration", (end - start - i) * 8 / KBPS[v1 ? layer - 1 : layer == 1 ? 3 : 4][br]);
            }
            return;
        }
    }

    private static boolean mp4Type(RandomAccessFile in) throws IOException {
        byte[] b = new byte[8];
        in.seek(0);
        return in.read(b) == 8 && new String(b, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp");
    }

    /** Duration (and creation time) from moov/mvhd; "WxH" from the first moov/trak/tkhd with a size. */
    private static void mp4(RandomAccessFile in, long start, long end, ContentValues v) throws IOException {
        while (start + 8 <= end) {
            in.seek(start);
            long size = in.readInt() & 0xffffffffL, head = 8;
            byte[] t = new byte[4];
            in.readFully(t);
            String type = new String(t, StandardCharsets.ISO_8859_1);
            if (size == 1) {
                size = in.readLong();
                head = 16;
            } else if (size == 0) {
                size = end - start;
            }
            if (size < head || start + size > end) return;
            if (type.equals("moov") || type.equals("trak")) {
                mp4(in, start + head, start + size, v);
            } else if (type.equals("mvhd")) {
                boolean v1 = in.read() == 1;
                in.skipBytes(3);
                long created = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
                in.skipBytes(v1 ? 8 : 4);
                long scale = in.readInt() & 0xffffffffL;
                long duration = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
                if (scale > 0) v.put("duration", duration * 1000 / scale);
                if (created > MP4_EPOCH) v.put("datetaken", (created - MP4_EPOCH) * 1000);
            } else if (type.equals("tkhd") && v.get("resolution") == null && size >= head + 8) {
                in.seek(start + size - 8); // width and height, 16.16 fixed point, end the box
                int w = in.readInt() >>> 16, h = in.readInt() >>> 16;
                if (w > 0 && h > 0) v.put("resolution", w + "x" + h);
            }
            start += size;
        }
    }

    private static String text(byte[] b, int off, int len, Charset cs) {
        String s = new String(b, off, len, cs);
        int nul = s.indexOf('\0');
        s = (nul >= 0 ? s.substring(0, nul) : s).trim();
        return s.isEmpty() ? null : s;
    }

    private static int int32(byte[] b, int i) {
        return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }

    private static int syncsafe(byte[] b, int i) {
        return (b[i] & 0x7f) << 21 | (b[i + 1] & 0x7f) << 14 | (b[i + 2] & 0x7f) << 7 | (b[i + 3] & 0x7f);
    }
}
