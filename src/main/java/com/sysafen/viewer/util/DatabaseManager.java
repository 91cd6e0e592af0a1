/*
 * Keeps a SQLite record of recently opened files and a list of file extensions. Each query method
 * opens the database, runs a raw query, and closes its cursor in a finally block, so early returns
 * also release it. New recent rows get their id from checkData and getMaxID, and their time comes
 * from getTime. That time is a text string whose fixed, zero-padded layout makes ordering by text
 * the same as ordering by date, and getRecent relies on this to list the newest files first.
 */
package com.sysafen.viewer.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysafen.viewer.model.Office;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DatabaseManager extends SQLiteOpenHelper {

    public static final String DATABASE_NAME="document";
    /**
     * Raising this calls onUpgrade, whose body is empty, so tables that already exist are left as
     * they are.
     */
    public static final int VERSION=1;

    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * One row per recorded opening: integer primary key, display name, file path and a time string
     * written by getTime.
     */
    public static final String table="CREATE TABLE `recent` (\n" +
            "\t`id`\tINTEGER NOT NULL,\n" +
            "\t`name`\tTEXT NOT NULL,\n" +
            "\t`path`\tTEXT NOT NULL,\n" +
            "\t'time'\t DATETIME,\n" +
            "\tPRIMARY KEY(`id`)\n" +
            ");";
    /**
     * A single nullable text column with no key, so the same extension can be stored many times.
     */
    public static final String extension="CREATE TABLE `extension` (\n" +
            "\t`extension`\tTEXT\n" +
            ");";

    /**
     * Returns the row count plus one; an empty table gives 1 and three rows give 4, which is the
     * offset checkData compares against.
     */
    public int getCount() {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT Count(*) FROM recent",null);
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count + 1;
    }

    public boolean checkData() {
        // True only when recent holds at least one row, because getCount adds one.
        if (getCount() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Next free id: on an empty table MAX(id) is NULL, which getInt reads as 0, so 1 comes back;
     * ids 1, 2 and 5 give 6.
     */
    public int getMaxID(){
        int max = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("select max (id) from recent",null);
            while (c.moveToNext()){
                max = c.getInt(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        max = max + 1;
        return max;
    }

    public ArrayList<Office> getRecent(){
        ArrayList<Office> lstOffice = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;

        try {
            // Grouping by path lists each path once; with no aggregate, SQLite takes name and time
            // from one row of each group. Rows are sorted newest first by the time text, and at
            // most 15 are returned.
            c = db.rawQuery("select distinct path,name,time from recent group by path order by time desc limit 15",null);
            while (c.moveToNext()){
                String name = c.getString(c.getColumnIndex("name"));
                String path = c.getString(c.getColumnIndex("path"));
                String time = c.getString(c.getColumnIndex("time"));
                lstOffice.add(new Office(path,name,time));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return lstOffice;
    }

    /**
     * Scans every row and compares paths exactly, so case and separators must match; s must not be
     * null, since equals is called on it.
     */
    public boolean checkRecent(String s){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select *from recent ",null);
            while (cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndex("path"));
                if (s.equals(data)) {
                    return true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Sets the time on every row with this path to now; if no row matches, nothing changes.
     */
    public void updateRecent(String path){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time",getTime());
        db.update("recent",values,"path=?",new String[]{path});
    }

    /**
     * Rewrites path and name on the rows stored under pathOld and keeps their time, so a renamed
     * file keeps its place in the recent order.
     */
    public void updateData(String path, String name, String pathOld){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("path",path);
        values.put("name",name);
        db.update("recent",values,"path=?",new String[]{pathOld});
    }

    public String getTime(){
        Calendar c = Calendar.getInstance();
        // Uses local time with a 24-hour clock and zero padding, for example 2024/03/07 09:05:00,
        // so comparing the text compares the moments.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return df.format(c.getTime());
    }

    /**
     * Suffix match: true when the given path ends with any stored extension, compared
     * case-sensitively.
     */
    public boolean checkExtension(String path){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select *from extension",null);
            while (cursor.moveToNext()) {
                String storedExtension = cursor.getString(0);
                if (path.endsWith(storedExtension)) {
                    return true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Each call adds a row with no check for an existing one.
     */
    public void insertExtension(String extension){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("extension",extension);
        db.insert("extension",null,values);
    }

    /**
     * Does not look for a row with the same path, so repeat calls store duplicates, which
     * getRecent's grouping then collapses.
     */
    public void insertData(String name, String path){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Both branches yield 1 on an empty table, since getMaxID also returns 1 there.
        if (checkData()) {
            values.put("id",getMaxID());
        } else {
            values.put("id",1);
        }
        values.put("name",name);
        values.put("path",path);
        values.put("time",getTime());
        db.insert("recent",null,values);
    }

    public void deleteData(String path){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose path equals the argument exactly.
        db.delete("recent","path=?",new String[]{path});
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(table);
        sqLiteDatabase.execSQL(extension);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
