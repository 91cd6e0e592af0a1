/*
 * Application class that, at startup, applies fixed settings to the shared ConfigOptions, sets up
 * preferences and analytics, forces the light theme and logs an uppercase MD5 hex digest of the
 * device's ANDROID_ID. It registers itself both for activity callbacks and as a process lifecycle
 * observer. onActivityStarted remembers the last started activity, and when the whole app returns
 * to the foreground, onMoveToForeground picks an app-open or task ad for that activity. The static
 * context lets other code reach the application once onCreate has run.
 */
package com.artifex.sonui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.artifex.solib.ConfigOptions;
import com.wellelor.modul.safebox.PreferencesHelper;
import com.wellelor.xsmuic.GoApp;
import com.zaldaza.documentreader.ads.AdsOpenManage;
import com.zaldaza.documentreader.ads.AnalyticsUtils;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.activities.ViewEditorActivity;
import com.zaldaza.documentreader.ui.MainActivity2;
import com.zaldaza.documentreader.ui.SplashActivity2;
import com.zaldaza.myvideo.PerMusicActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainApp extends GoApp implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String TAG = "META";
    /**
     * Only assigned in onActivityStarted and never cleared here, so it can still point at an
     * activity that has since stopped.
     */
    private Activity currentActivity;
    /**
     * Holds this application once onCreate runs; null before that.
     */
    private static Context context;

    /**
     * Runs before super.onCreate, so these values are already set when GoApp's own startup runs.
     */
    private void configureOptions() {
        // first get the global ConfigOptions object
        // as we use it below to configure settings

        ConfigOptions globalConfigOptions = ConfigOptions.a();
        globalConfigOptions.a(true);
        globalConfigOptions.n(true);
        globalConfigOptions.b(true);
        globalConfigOptions.c(true);
        globalConfigOptions.o(false);
        globalConfigOptions.d(true);
        globalConfigOptions.e(true);
        globalConfigOptions.f(true);
        globalConfigOptions.g(true);
        globalConfigOptions.h(true);
        globalConfigOptions.i(true);
        globalConfigOptions.j(true);
        globalConfigOptions.k(true);
        globalConfigOptions.l(false);
        globalConfigOptions.m(true);
        globalConfigOptions.r(true);
        globalConfigOptions.p(true);
        globalConfigOptions.q(true);
        globalConfigOptions.t(false);
    }

    public static Context getAppContext() {
        return MainApp.context;
    }

    @Override
    public void onCreate() {
        configureOptions();
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(this);
        initAdmode();
        PreferencesHelper.init(this);
        AnalyticsUtils.init(this);

        AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO);
        String android_id = Settings.Secure.getString(MainApp.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The 16 digest bytes become 32 lowercase hex characters, which are then uppercased for
        // the log.
        String mid = md5(android_id).toUpperCase();
        Log.e("device id=", mid);
        // From here on, each return of the whole app to the foreground calls onMoveToForeground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private void initAdmode() {
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Shows the cached app-open ad if there is one, starts loading the next one, and goes on.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        AdsOpenManage.shared().showAdsOpen(activity);
        AdsOpenManage.shared().loadAd(activity);
        // The listener is called as soon as the show and load calls return, not when an ad is
        // closed.
        onShowAdCompleteListener.onShowAdComplete();
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable  Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, or ""
     * if MD5 is unavailable.
     */
    public String md5(String in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes());
            byte[] a = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < a.length; i++) {
                // Masking with 0xFF turns a negative byte into 0 to 255, so byte -1 prints as "ff"
                // rather than a sign-extended value; %02x pads 10 to "0a".
                sb.append(String.format("%02x", 0xFF & a[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Returns early if no activity has started since launch, because there is nothing to show
        // an ad on.
        if(currentActivity == null) return;
        Log.e("bvh", "onMoveToForeground: " + currentActivity);
        // No ad is shown when the foreground activity is the music screen or the splash screen.
        if(currentActivity.getClass() != PerMusicActivity.class
                && currentActivity.getClass() != SplashActivity2.class){
            // ViewEditorActivity gets the task ad only while MainActivity2.IS_APP_RUN is false;
            // every other case falls through to the app-open ad.
            if(currentActivity.getClass() == ViewEditorActivity.class
                    && !MainActivity2.IS_APP_RUN ){
                AdsOpenManage.shared().showAdsTask(currentActivity);
                Log.e("bvh", "onMoveToForeground: showAdsTask " + currentActivity);
            }else{
                Log.e("bvh", "onMoveToForeground: showAdsOpen" + currentActivity);
                AdsOpenManage.shared().showAdsOpen(currentActivity);
            }

        }
    }


}
