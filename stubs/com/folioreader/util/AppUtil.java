// Stand-in for FolioReader's settings store (com.folioreader, not to be had here): the last config used to open a book.
package com.folioreader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.folioreader.Config;

public class AppUtil {
    private static final String PREFS = "folioreader";
    private static final String KEY_DIRECTION = "allowed_direction";

    /** The config saved by the last opened book, or null when no book was opened yet. */
    public static Config getSavedConfig(Context context) {
        String direction = prefs(context).getString(KEY_DIRECTION, null);
        if (direction == null) {
            return null;
        }
        return new Config().setAllowedDirection(Config.AllowedDirection.valueOf(direction));
    }

    public static void saveConfig(Context context, Config config) {
        prefs(context).edit().putString(KEY_DIRECTION, config.getAllowedDirection().name()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
