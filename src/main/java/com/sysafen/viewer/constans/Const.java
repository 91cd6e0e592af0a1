/*
 * Holds shared action strings, SQL statements and integer codes used across the app, plus one
 * helper that removes a file's row from the platform media index. The helper deletes by canonical
 * path first and falls back to the absolute path, so either of the two spellings of the location
 * can match the stored data column.
 */
package com.sysafen.viewer.constans;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class Const {
//    delete file
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        // On API levels below 11 the method does nothing, because MediaStore.Files appeared at
        // that level.
        if (Build.VERSION.SDK_INT >= 11) {
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                // Canonicalising can fail because it touches the file system, so the absolute path
                // is used and the delete still runs.
                canonicalPath = file.getAbsolutePath();
            }
            final Uri uri = MediaStore.Files.getContentUri("external");
            // Zero rows deleted means the canonical form had no match, so the absolute form is
            // tried, for example a path given through a symbolic link whose canonical form
            // differs; the check for inequality avoids running the same delete twice.
            if (contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath}) == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }
        }
    }
    /**
     * Intent action names, each value equal to its own constant name.
     */
    public static final String ACTION_START_FOREGROUND = "ACTION_START_FOREGROUND";
    public static final String ACTION_NEXT = "ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "ACTION_PREVIOUS";
    public static final String ACTION_PAUSE_SONG = "ACTION_PAUSE_SONG";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_SEND_DATA = "ACTION_SEND_DATA";
    public static final String ACTION_UPDATE_PLAY_LIST = "ACTION_UPDATE_PLAY_LIST";
    public static final String ACTION_UPDATE_VIDEO_PRIVATE = "ACTION_UPDATE_VIDEO_PRIVATE";
    public static final String ACTION_UPDATE_PRIVATE = "ACTION_UPDATE_PRIVATE";
    public static final String ACTION_UPDATE_VIDEO = "ACTION_UPDATE_VIDEO";
    public static final String ACTION_UPDATE_AUDIO_PRIVATE = "ACTION_UPDATE_AUDIO_PRIVATE";
    public static final String ACTION_FOCUS = "ACTION_FOCUS";
    public static final int NOTIFICATION_ID = 1234;
    public static final String LISTFAVORITE = "FAVORITE";
    public static final String LISTRECENTLY = "RECENTLY";
    /**
     * LoveSong and Recently share the same four text columns, path, name_song, singer, image,
     * which the Database insert methods fill by position.
     */
    public static final String CreateTable = "CREATE TABLE IF NOT EXISTS LoveSong(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))";
    public static final String CreateRecently = "CREATE TABLE IF NOT EXISTS Recently(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))";
    public static final String CreatePrivate = "CREATE TABLE IF NOT EXISTS Private(id VARCHAR(20), name NVARCHAR(200), total VARCHAR(20), style VARCHAR(20), image NVARCHAR(500))";
    /**
     * The id column is autoincremented, which is why Database.inserListSong passes null for it.
     */
    public static final String CreateListSong = "CREATE TABLE IF NOT EXISTS ListSong(id INTEGER PRIMARY KEY AUTOINCREMENT, name_list NVARCHAR(50), total_song NVARCHAR(100))";
    public static final String getAllLoveSong = "SELECT*FROM LoveSong";
    public static final String getAllListSong = "SELECT*FROM ListSong";
    /**
     * Distinct integer codes 1 to 9; they are compared by value, so reusing a number for a new
     * code would make two states indistinguishable.
     */
    public static final int isPlaying = 1;
    public static final int isStoping = 2;
    public static final int isPausing = 3;
    public static final int loop = 4;
    public static final int random = 5;
    public static final int loopone = 6;
    public static final int notloop = 7;
    public static final int isRotate =8;
    public static final int notRotate = 9;
    public static final int REQUEST_CODE_NOTIFICATION = 999;
}
