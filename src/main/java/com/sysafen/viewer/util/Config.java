/*
 * Holds app-wide constants and two static helpers: one reports whether any network is active, the
 * other shows a dialog that cannot be dismissed and whose only button opens the Wi-Fi settings
 * screen. Neither helper keeps any state between calls.
 */
package com.sysafen.viewer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

public class Config {
    /**
     * Sixty thousand milliseconds, from 60 × 1 × 1000.
     */
    static final int ONE_MINUTES = 60 * 1 * 1000;
    static final String DELTA_TIME_AD_SHOW = "DELTA_TIME";
    public final static String MY_PREFS_NAME = "MyPrefsFile";

    /**
     * True whenever the system reports an active network, even one that cannot reach the internet;
     * a null result means no network at all.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    public static void connectInternet(final String name, final Context context){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // Lets the settings screen start even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
        // Not cancelable, so back presses and outside taps cannot close it; OK is the only way
        // out, and it leads to Wi-Fi settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);
        builder.setMessage("This is the first time read the " + name + " file. Please connect to the internet to read the file")
                .setTitle("No internet connection")
                .setPositiveButton("OK", dialogClickListener);
        AlertDialog dialog1 = builder.create();
        builder.setCancelable(false);
        dialog1.show();
    }
}
