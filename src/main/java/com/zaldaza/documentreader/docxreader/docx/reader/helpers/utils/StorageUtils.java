/*
 * Records recently opened and bookmarked files in a private preferences file, each list kept under
 * its own key as one JSON string of absolute paths. Every change loads the whole list, edits it in
 * memory and writes it back. Reads turn the stored paths into File objects and drop any whose file
 * is no longer on disk.
 */
package com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the recent and bookmarked files as JSON arrays of paths, newest first.
 */
public class StorageUtils {
    private static final String STORAGE = "STORAGE";
    private static final String KEY_RECENT = "recent_files";
    private static final String KEY_BOOKMARK = "bookmark_files";

    private SharedPreferences preferences;

    public StorageUtils(Context context) {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public void addRecent(Context context, File file) {
        addFirst(KEY_RECENT, file);
    }

    public void addBookmark(Context context, File file) {
        addFirst(KEY_BOOKMARK, file);
    }

    public void removeBookmark(Context context, File file) {
        ArrayList<String> paths = loadPaths(KEY_BOOKMARK);
        paths.remove(file.getAbsolutePath());
        savePaths(KEY_BOOKMARK, paths);
    }

    public ArrayList<File> getRecentFiles(Context context) {
        return loadFiles(KEY_RECENT);
    }

    public ArrayList<File> getBookmarkFiles(Context context) {
        return loadFiles(KEY_BOOKMARK);
    }

    /**
     * Removing the path before inserting it at index 0 keeps each path at most once and moves a
     * file added again to the top; for example, stored [b, a] plus a gives [a, b].
     */
    private void addFirst(String key, File file) {
        ArrayList<String> paths = loadPaths(key);
        paths.remove(file.getAbsolutePath());
        paths.add(0, file.getAbsolutePath());
        savePaths(key, paths);
    }

    /**
     * Paths whose file is gone are skipped here but stay in the stored list, because nothing is
     * saved back; such a file appears again if it reappears at the same path.
     */
    private ArrayList<File> loadFiles(String key) {
        ArrayList<File> files = new ArrayList<>();
        for (String path : loadPaths(key)) {
            File file = new File(path);
            if (file.exists()) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * A missing key reads as the text "[]", so an empty list comes back; if the stored text is not
     * a valid JSON array, the constructor throws, the exception is printed and the empty list is
     * returned, so callers never get null.
     */
    private ArrayList<String> loadPaths(String key) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                paths.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * apply() writes to disk in the background, but the in-memory preferences hold the new string
     * at once, so the next loadPaths already sees it.
     */
    private void savePaths(String key, ArrayList<String> paths) {
        preferences.edit().putString(key, new JSONArray(paths).toString()).apply();
    }
}
