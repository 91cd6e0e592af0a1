/*
 * Static accessors over the private SharedPreferences file named by the app_name string, shared
 * with AdsOpenManage and AdsTask. The file stores the premium flag that makes the ad methods
 * return early and a billing id. It also holds the interstitial-on-screen flag that keeps app-open
 * ads away and a rate-click marker that can only be set. Writes use apply(), so reads see the new
 * value at once while the disk write happens later.
 */
package com.zaldaza.documentreader.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldaza.documentreader.R;

public class CheckAPP {
    /**
     * False until setPremium(true) has been called.
     */
    public static boolean isPremium(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return preferences.getBoolean("premium", false);
    }

    public static void setPremium(Context context, boolean premium) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        preferences.edit().putBoolean("premium", premium).apply();
    }

    public static String getIDBilling(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Returns an empty string when no id has been stored.
        String IDBilling = preferences.getString("ID_BILLING", "");
        return IDBilling;
    }

    public static void setIDBilling(Context context, String IDBilling) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        preferences.edit().putString("ID_BILLING", IDBilling).apply();
    }


    /**
     * In-memory counter that is not persisted; it starts at 0 in each process.
     */
    public static int Count_Open_File = 0;

    /**
     * AdsTask sets this true before an interstitial shows and false when it closes or fails to
     * show.
     */
    public static boolean isInterstitialShow(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return preferences.getBoolean("IsInterstitialShow", false);
    }

    public static void setInterstitialShow(Context context, boolean IsInterstitialShow) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        preferences.edit().putBoolean("IsInterstitialShow", IsInterstitialShow).apply();
    }

    public static boolean checkIsRateClick(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return preferences.getBoolean("IS_RATE_CLICK", false);
    }

    /**
     * Only ever stores true; nothing here clears the marker.
     */
    public static void setIsRateClick(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        preferences.edit().putBoolean("IS_RATE_CLICK", true).apply();
    }
}
