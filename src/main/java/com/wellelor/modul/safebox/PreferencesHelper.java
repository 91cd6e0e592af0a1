/*
 * Wraps one private SharedPreferences file, named by NAME, behind static getters and setters, so
 * any class can read or write settings without holding a Context. init must run before any other
 * call, because every method goes through the static field it sets. The string constants are the
 * stored key names, and a few typed helpers pair one of these keys with its default.
 */
package com.wellelor.modul.safebox;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    /**
     * Null until init runs; each init call sets it again.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Changing this name or any key value below makes previously saved values unreachable, since
     * lookups match the exact string.
     */
    private static final String NAME = "MyPref";
    public static final String KEY_LANGUAGE = "language";
    public static final String DASHBOARD_RECENT_DAY_LIMIT = "recent day limit";
    public static final String PASSWORD_APP = "password open app";
    public static final String PASSWORD_SAFE_BOX = "password safe box";
    public static final String SHOW_FOLDER_SIZE = "show folder size";
    public static final String SHOW_FILE_SIZE = "show file size";
    public static final String SHOW_RECENT = "show recent";
    public static final String SHOW_BOOKMARK = "show bookmark";
    public static final String SHOW_DIVIDERS = "show dividers in explorer";
    public static final String SHOW_APP_ICON = "show app icon in folder";
    public static final String SHOW_HIDDEN_FILE = "show hidden file";
    public static final String SHOW_PASSWORD_APP = "show password app";
    public static final String SHOW_FULL_DATE = "show full date";
    public static final String SHOW_FULL_NAME = "show full name";
    public static final String SHOW_ORIGINAL_SOURCE_PATH = "show original source path";
    public static final String SORT_BY_ALL = "sort by all";
    public static final String TYPE_OF_FILE = "type file document";
    public static final String TYPE_OF_RECENT_FILE = "type recent file";
    public static final String KEY_ANSWER_QUESTION = "answer question";
    public static final String FIRST_INIT_BOOKMARK = "first init bookmark";
    public static final String FIRST_INSTALL = "firt install";
    public static final String QUICK_ACCESS_ADDED = "quick access added";


    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each write opens a fresh editor and applies it at once, so puts are independent. apply
     * updates memory immediately and writes to disk in the background without reporting failure.
     */
    private static SharedPreferences.Editor editor() {
        return sharedPreferences.edit();
    }

    public static void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        editor().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        editor().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        editor().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * A missing key reads as the empty string.
     */
    public static String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * The list is stored as a single string; how its items are encoded is left to callers.
     */
    public static void setListTypeFileDocument(String listType) {
        putString(TYPE_OF_FILE, listType);
    }

    public static String getListTypeFileDocument() {
        return getString(TYPE_OF_FILE);
    }

    public static void setListTypeFileRecentFile(String listType) {
        putString(TYPE_OF_RECENT_FILE, listType);
    }

    public static String getListTypeRecentFile() {
        return getString(TYPE_OF_RECENT_FILE);
    }

    public static void setQuickAccessAdded(String listType) {
        putString(QUICK_ACCESS_ADDED, listType);
    }

    public static String getQuickAccessAdded() {
        return getString(QUICK_ACCESS_ADDED);
    }
    public static void setSortByAll(String listType) {
        putString(SORT_BY_ALL, listType);
    }

    public static String getSortByAll() {
        return getString(SORT_BY_ALL);
    }

    /**
     * Defaults to "{}" when nothing is stored, which hasAnswerQuestion treats as no answer.
     */
    public static String getAnswerQuestion() {
        return getString(KEY_ANSWER_QUESTION, "{}");
    }

    public static void setAnswerQuestion(String question) {
        putString(KEY_ANSWER_QUESTION, question);
    }

    /**
     * False both when the key is missing and when "{}" was stored explicitly.
     */
    public static boolean hasAnswerQuestion() {
        return !getAnswerQuestion().equals("{}");
    }

}
