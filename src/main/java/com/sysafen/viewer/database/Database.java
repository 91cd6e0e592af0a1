/*
 * Wraps an SQLite helper whose tables are created by callers through queryData rather than in
 * onCreate. It stores songs in the LoveSong and Recently tables, playlist headers in ListSong, and
 * each playlist's songs in a table named after the playlist. Text fields containing an apostrophe
 * are stored with it replaced by &#39;, and every insert or delete by path applies the same
 * replacement so the values match. Values go through bound ? parameters, while playlist table
 * names are spliced into the SQL after quoteIdentifier.
 */
package com.sysafen.viewer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysafen.viewer.model.model_music.ListSong;
import com.sysafen.viewer.model.model_music.Song;

public class Database extends SQLiteOpenHelper {
    public Database(Context context, String name, SQLiteDatabase.CursorFactory
            factory, int version) {
        super(context, name, factory, version);
    }
    /**
     * Runs a statement with no bind arguments; it is used for the CREATE TABLE strings and for
     * DROP TABLE.
     */
    public void queryData(String sql) {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
    }
    /**
     * Wraps the name in double quotes and doubles any inner ones, so a playlist named my "top"
     * list becomes "my ""top"" list" and SQLite reads it as one identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
    public void deleteSongOfPlayList(Song song, String  nameList){
        String sql = "DELETE FROM "+ quoteIdentifier(nameList)+" WHERE path=?";
        String song_Path = song.getPath();
        String s;
        // Paths are stored with ' encoded as &#39;. A delete must apply the same encoding, or it
        // will not match the stored row.
        if (song_Path.contains("'")) {
            s = song_Path.replace("'", "&#39;");
        } else {
            s = song_Path;
        }
        getWritableDatabase().execSQL(sql, new Object[]{s});
    }
    public void insertSong(Song song) {
        String s1;
        String song_Path = song.getPath();
        if (song_Path.contains("'")) {
            s1 = song.getPath().replace("'", "&#39;");
        } else {
            s1 = song_Path;
        }
        String song_name = song.getNameSong();
        String s2;
        if (song_name.contains("'")) {
            s2 = song.getNameSong().replace("'", "&#39;");
        } else {
            s2 = song_name;
        }
        String song_singer = song.getSinger();
        String s3;
        if (song_singer.contains("'")) {
            s3 = song.getSinger().replace("'", "&#39;");
        } else {
            s3 = song_singer;
        }
        // Whatever type getImgSong returns is stored as its text form; the second String.valueOf
        // below leaves an already-string value unchanged.
        String song_img = String.valueOf(song.getImgSong());
        SQLiteDatabase database = getWritableDatabase();
        // The four values fill LoveSong's columns in declared order: path, name_song, singer,
        // image.
        String sql = "INSERT INTO LoveSong VALUES(?,?,?,?)";
        database.execSQL(sql, new Object[]{s1, s2, s3, String.valueOf(song_img)});
    }
    public void insertSongToList(Song song, String  nameListSong) {
        String s1;
        String song_Path = song.getPath();
        if (song_Path.contains("'")) {
            s1 = song.getPath().replace("'", "&#39;");
        } else {
            s1 = song_Path;
        }
        String song_name = song.getNameSong();
        String s2;
        if (song_name.contains("'")) {
            s2 = song.getNameSong().replace("'", "&#39;");
        } else {
            s2 = song_name;
        }
        String song_singer = song.getSinger();
        String s3;
        if (song_singer.contains("'")) {
            s3 = song.getSinger().replace("'", "&#39;");
        } else {
            s3 = song_singer;
        }
        String song_img = String.valueOf(song.getImgSong());
        SQLiteDatabase database = getWritableDatabase();

        // Five values are bound, the fifth being the album id, so the target playlist table must
        // have exactly five columns or SQLite rejects the insert.
        String sql = "INSERT INTO "+quoteIdentifier(nameListSong)+" VALUES(?,?,?,?,?)";
        database.execSQL(sql, new Object[]{s1, s2, s3, String.valueOf(song_img), String.valueOf(song.getAlbulID())});
    }
    public void inserListSong(ListSong listSong) {
        SQLiteDatabase database = getWritableDatabase();
        // Binding null to the autoincrement id makes SQLite assign the next id.
        String sql = "INSERT INTO ListSong VALUES(null,?,?)";
        database.execSQL(sql, new Object[]{listSong.getNameList(), listSong.getTotalSong()});
    }

    public void deleteSong(Song song) {
        // Unlike the other methods, this rewrites the path on the Song that was passed in, so the
        // caller's object keeps the &#39; form afterwards.
        if (song.getPath().contains("'")) {
            song.setPath(song.getPath().replace("'", "&#39;"));
        }
        String sql = "DELETE FROM LoveSong WHERE path=?";
        getWritableDatabase().execSQL(sql, new Object[]{song.getPath()});
    }
    public void deleteSongFromRecently(Song song) {
        // The same in-place path rewrite as deleteSong, applied before deleting from Recently.
        if (song.getPath().contains("'")) {
            song.setPath(song.getPath().replace("'", "&#39;"));
        }
        String sql = "DELETE FROM Recently WHERE path=?";
        getWritableDatabase().execSQL(sql, new Object[]{song.getPath()});
    }
    public void deleteListSong(ListSong listSong){
        String sql = "DELETE FROM ListSong WHERE id=?";
        // The id is bound as text; the INTEGER affinity of the id column converts it to a number
        // for the comparison, so it still matches.
        getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(listSong.getiD())});
    }
    public void deleteSongsOfList(String nameList){
        // Drops the playlist's whole table; without IF EXISTS, SQLite throws if no table has that
        // name.
        String sql = "DROP TABLE "+ quoteIdentifier(nameList);
        queryData(sql);
    }
    /**
     * Returns an open cursor over the raw query; the caller holds it and is responsible for
     * closing it.
     */
    public Cursor getData(String strSQL) {
        SQLiteDatabase database = getWritableDatabase();
        return database.rawQuery(strSQL, null);
    }

    public void insertSongToRecently(Song song) {
        String song_Path = song.getPath();
        String s1;
        if (song_Path.contains("'")) {
            s1 = song_Path.replace("'", "&#39;");
        } else {
            s1 = song_Path;
        }
        String song_nameSong = song.getNameSong();
        String s2;
        if (song_nameSong.contains("'")) {
            s2 = song_nameSong.replace("'", "&#39;");
        } else {
            s2 = song_nameSong;
        }
        String song_singer = song.getSinger();
        String s3;
        if (song_singer.contains("'")) {
            s3 = song_singer.replace("'", "&#39;");
        } else {
            s3 = song_singer;
        }
        String song_imgSong = String.valueOf(song.getImgSong());
        getWritableDatabase().execSQL("INSERT INTO Recently VALUES(?,?,?,?)",
                new Object[]{s1, s2, s3, String.valueOf(song_imgSong)});
    }
    public Cursor getAllRecently() {
        return getData("SELECT*FROM Recently");
    }
    /**
     * Only the name_list column changes; the playlist's own song table keeps its old name.
     */
    public void updateNamePlayList(String newName, String id){
         String sql = "UPDATE ListSong SET name_list=? WHERE id=?";
        getWritableDatabase().execSQL(sql, new Object[]{newName, id});
    }
    public void updateTotalPlayList(String newTotal, String id){
        String sql = "UPDATE ListSong SET total_song=? WHERE id=?";
        getWritableDatabase().execSQL(sql, new Object[]{newTotal, id});
    }
    /**
     * Because this does nothing, tables exist only after the Const CREATE TABLE statements are run
     * through queryData.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Version changes leave the schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }
}
