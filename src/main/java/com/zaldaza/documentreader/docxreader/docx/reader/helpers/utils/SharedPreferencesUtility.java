package com.zaldaza.documentreader.docxreader.docx.reader.helpers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldaza.documentreader.ads.CheckAPP;

/**
 * When to ask for a rating: once per start of the app, until the user has rated.
 */
public class SharedPreferencesUtility {
    private static final String NAME = "SharedPreferencesUtility";
    private static final String TIME_RATE_CURRENT = "TIME_RATE_CURRENT";
    private static final String TIME_RATE_SHOWN = "TIME_RATE_SHOWN";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The time this start of the app began (the splash).
     */
    public static void setTimeRateCurrent(Context context, long time) {
        preferences(context).edit().putLong(TIME_RATE_CURRENT, time).apply();
    }

    /**
     * False once the user has gone to rate the app.
     */
    public static boolean getShowRate(Context context) {
        return !CheckAPP.checkIsRateClick(context);
    }

    /**
     * True the first time it is asked in this start of the app.
     */
    public static boolean checkShowRate(Context context) {
        long current = preferences(context).getLong(TIME_RATE_CURRENT, 0);
        if (preferences(context).getLong(TIME_RATE_SHOWN, -1) == current) {
            return false;
        }
        preferences(context).edit().putLong(TIME_RATE_SHOWN, current).apply();
        return true;
    }
}
