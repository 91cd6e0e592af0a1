/*
 * Thin wrapper around Firebase Analytics: init stores the instance, and sendTracking logs an event
 * with no parameters. Events sent before init has run are silently dropped.
 */
package com.zaldaza.documentreader.ads;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtils {

    private static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context){
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void sendTracking(String eventName){
        if(AnalyticsUtils.firebaseAnalytics == null){
            return;
        }
        Log.e("SANG", "sendTracking: " + eventName);
        AnalyticsUtils.firebaseAnalytics.logEvent(eventName, null);
    }
}
