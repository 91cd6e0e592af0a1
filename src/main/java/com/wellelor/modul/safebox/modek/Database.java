/*
 * Thin SQLiteOpenHelper wrapper that stores songs in the LoveSong, Recently and per-playlist
 * tables and updates rows of ListSong. Its onCreate and onUpgrade do nothing, so each table must
 * already exist, for example created through queryData. Text columns are stored with apostrophes
 * turned into &#39;, and every delete by path escapes its key the same way. Values go in as bound
 * arguments, and playlist table names pass through quoteIdentifier.
 */
package com.wellelor.modul.safebox.modek;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {
    public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    /**
     * Runs any statement that returns no rows, such as CREATE or DROP. It is also the only path by
     * which schema reaches the database.
     */
    public void queryData(String sql){
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
    }
    /**
     * Stored paths have every apostrophe replaced by &#39;, so the key is escaped the same way to
     * match. For example, O'Neil.mp3 matches the stored O&#39;Neil.mp3.
     */
    public void deleteSongOfPlayList(Song song, String nameTable ){
        String pathSong = song.getPath();
        if (pathSong.contains("'")){
            pathSong = pathSong.replace("'", "&#39;");
        }
        getWritableDatabase().execSQL("DELETE FROM " + quoteIdentifier(nameTable) + " WHERE path=?", new Object[]{pathSong});
    }

    /**
     * Wraps the name in double quotes and doubles any quote inside it, so my"list becomes
     * "my""list" and is read as a single identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
    /**
     * Writes path, name, singer and the image URI as text, in that column order. A null URI is
     * stored as the text "null". A null path, name or singer throws NullPointerException at the
     * contains check.
     */
    public void insertSong(Song song){
        String pathSong = song.getPath();
        if (pathSong.contains("'")){
            pathSong = song.getPath().replace("'", "&#39;");
        }
        String nameSong = song.getNameSong();
        if (song.getNameSong().contains("'")){
            nameSong = song.getNameSong().replace("'", "&#39;");
        }
        String singer = song.getSinger();
        if (song.getSinger().contains("'")){
            singer = song.getSinger().replace("'", "&#39;");
        }

        getWritableDatabase().execSQL("INSERT INTO LoveSong VALUES(?,?,?,?)",
                new Object[]{pathSong, nameSong, singer, String.valueOf(song.getImgSong())});
    }
    /**
     * Same escaping as insertSong, plus a fifth column with the album ID as text. The target
     * playlist table must have exactly five columns.
     */
    public void insertSongToList(Song song , String track){
        String pathSong = song.getPath();
        if (pathSong.contains("'")){
            pathSong = song.getPath().replace("'", "&#39;");
        }
        String nameSong = song.getNameSong();
        if (song.getNameSong().contains("'")){
            nameSong = song.getNameSong().replace("'", "&#39;");
        }
        String singer = song.getSinger();
        if (song.getSinger().contains("'")){
            singer = song.getSinger().replace("'", "&#39;");
        }
        getWritableDatabase().execSQL("INSERT INTO " + quoteIdentifier(track) + " VALUES(?,?,?,?,?)",
                new Object[]{pathSong, nameSong, singer,
                        String.valueOf(song.getImgSong()), String.valueOf(song.getAlbulID())}
        );
    }
    /**
     * Escapes by calling setPath on the song itself, so the caller's Song keeps the &#39; form
     * after this returns. The same applies to deleteSongFromRecently.
     */
    public void deleteSong(Song song){
        if (song.getPath().contains("'")){
            song.setPath(song.getPath().replace("'", "&#39;"));
        }
        getWritableDatabase().execSQL("DELETE FROM LoveSong WHERE path=?", new Object[]{song.getPath()});
    }
    public void deleteSongFromRecently(Song song){
        if (song.getPath().contains("'")){
            song.setPath(song.getPath().replace("'", "&#39;"));
        }
        getWritableDatabase().execSQL("DELETE FROM Recently WHERE path=?", new Object[]{song.getPath()});
    }
    /**
     * Drops the whole table, not just its rows. Later inserts into that name fail until the table
     * is created again.
     */
    public void deleteSongsOfList(String track){
        queryData("DROP TABLE " + quoteIdentifier(track));
    }
    /**
     * Left empty, so a new database file has no tables until callers create them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Runs caller-built SQL with no bound arguments. The caller owns the returned Cursor and must
     * close it.
     */
    public Cursor getData(String sql){
        SQLiteDatabase database = getWritableDatabase();
       Cursor cursor =  database.rawQuery(sql, null);
        return cursor;
    }

    public void insertSongToRecently(Song song) {
        String pathSong = song.getPath();
        if (pathSong.contains("'")){
            pathSong = song.getPath().replace("'", "&#39;");
        }
        String nameSong = song.getNameSong();
        if (song.getNameSong().contains("'")){
            nameSong = song.getNameSong().replace("'", "&#39;");
        }
        String singer = song.getSinger();
        if (song.getSinger().contains("'")){
            singer = song.getSinger().replace("'", "&#39;");
        }

        getWritableDatabase().execSQL("INSERT INTO Recently VALUES(?,?,?,?)",
                new Object[]{pathSong, nameSong, singer, String.valueOf(song.getImgSong())});
    }

    /**
     * Returns every row of Recently in table order, through getData.
     */
    public Cursor getAllRecently() {

        Cursor cursor = getData("SELECT*FROM Recently");
        return cursor;
    }

    // Values are bound as arguments so quotes in them cannot break the statement
    public void updateNamePlayList(String name , String id) {
        getWritableDatabase().execSQL("UPDATE ListSong SET name_list=? WHERE id=?", new Object[]{name, id});
    }

    /**
     * The total is bound as text and matched by id. If no id matches, no row changes.
     */
    public void updateTotalPlayList(String total , String id) {
        getWritableDatabase().execSQL("UPDATE ListSong SET total_song=? WHERE id=?", new Object[]{total, id});
    }
}
