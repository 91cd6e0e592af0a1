/*
 * Manages app-open full-screen ads through one shared instance that has two paths. loadAd caches
 * one AppOpenAd, which showAdsOpen later shows; once that ad is dismissed or fails to show, the
 * cache is cleared and a new load starts. showAdsTask loads a separate ad and shows it at once,
 * but only if the ad arrives within three seconds. Both paths do nothing for premium users or
 * while CheckAPP reports an interstitial on screen. isShowingAd and isShowingTask keep the two
 * paths from overlapping.
 */
package com.zaldaza.documentreader.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.docxreader.docx.reader.screens.activities.ViewEditorActivity;

import java.util.Date;

public class AdsOpenManage {
    private static AdsOpenManage adsOpenManage = null;
    /**
     * Cached ad from loadAd. It is null while none is held, after a failed load, or after the ad
     * has been shown or failed to show.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * True from the start of a load until either load callback runs, so repeated loadAd calls
     * start only one request at a time.
     */
    private boolean isLoadingAd = false;
    /**
     * Set just before the cached ad is shown and cleared on dismiss or show failure; showAdsTask
     * also checks it.
     */
    private boolean isShowingAd = false;
    /**
     * Epoch milliseconds of the last successful load, read by the four-hour freshness check.
     */
    private long loadTime = 0;

    /**
     * Start time of the showAdsTask request, used to measure how long its load took.
     */
    private long timeTask = 0;
    /**
     * True while the showAdsTask ad is on screen; it blocks both show methods until that ad is
     * dismissed or fails to show.
     */
    private Boolean isShowingTask = false;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AdsOpenManage shared() {
        if (adsOpenManage == null) {
            adsOpenManage = new AdsOpenManage();
        }
        return adsOpenManage;
    }

    public void loadAd(Activity activity) {
        Log.e("bvh", "AdsOpenManage loadAd");
        if (CheckAPP.isPremium(activity))
            return;
        if (isLoadingAd) {
            return;
        }
        if (isAdAvailable()) {
            return;
        }
        // Any cached ad blocks a new load, including one older than the four-hour window checked
        // just above.
        if (appOpenAd != null)
            return;
        activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        // The app-open request uses the DocxReader_List_Banner unit id.
        String idAds = AdsTask.DocxReader_List_Banner;
        Log.e("SANGADS1", "loadAd: " + idAds);
        isLoadingAd = true;
        AppOpenAd.load(
                activity, idAds, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        Log.e("bvh", "onAdLoaded");
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // The timestamp is taken when the ad arrives, not when the load started.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("bvh", "onAdFailedToLoad" + loadAdError.getMessage());
                        // Clearing the flag lets the next loadAd call retry; no retry is scheduled
                        // here.
                        isLoadingAd = false;
                        appOpenAd = null;
                    }
                });
    }


    /**
     * Shows the cached ad if one is held; when none is held it returns without starting a load.
     */
    public void showAdsOpen(Activity activity) {
        Log.e("bvh", "AdsOpenManage showAdsOpen");
        if (CheckAPP.isPremium(activity))
            return;
        // Skips while an AdsTask interstitial is showing, as marked through
        // CheckAPP.setInterstitialShow.
        if (CheckAPP.isInterstitialShow(activity))
            return;
        if (isShowingAd)
            return;
        if (isShowingTask) {
            return;
        }
        Log.e("bvh", "showAdsOpen IS_SHOW_OPEN_ADS");

        if (appOpenAd == null) {
            return;
        }

        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // An app-open ad is shown only once, so the reference is dropped and a replacement
                // is loaded for the next call.
                appOpenAd = null;
                isShowingAd = false;
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e("bvh", "onAdFailedToShowFullScreenContent" + adError.getMessage());
                appOpenAd = null;
                isShowingAd = false;
                loadAd(activity);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }
        });
        // The flag is set before show() so that a second call arriving before any callback returns
        // early.
        isShowingAd = true;
        Log.e("bvh", "showAdsOpen showing");
        appOpenAd.show(activity);
    }


    private boolean isAdAvailable() {
        // An ad counts as available only when it is held and was loaded less than four hours ago.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: an ad loaded 5 hours ago gives 18,000,000 ms, which is not below the 14,400,000
        // ms for 4 hours, so the result is false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }


    /**
     * Loads a fresh ad and shows it straight from the load callback, without touching the cached
     * appOpenAd.
     */
    public void showAdsTask(Activity activity) {
        Log.e("bvh", "showAdsTask: " + isShowingTask + ", " + CheckAPP.isInterstitialShow(activity));
        if (CheckAPP.isPremium(activity))
            return;
        if (CheckAPP.isInterstitialShow(activity))
            return;
        if (isShowingTask)
            return;
        if (isShowingAd)
            return;
        activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        String idAds = AdsTask.DocxReader_List_Banner;
        Log.e("SANGADS1", "showAdsTask: " + idAds);
        // Taken just before the request so the callback can measure load latency.
        timeTask = System.currentTimeMillis();
        AppOpenAd.load(
                activity, idAds, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(final AppOpenAd ad) {
                        Log.e("bvh", "showAdsTask onAdLoaded IsDestroyViewEditorActivity: " + ViewEditorActivity.IsDestroyViewEditorActivity);
                        // When the static ViewEditorActivity.IsDestroyViewEditorActivity flag is
                        // set, the loaded ad is dropped unshown.
                        if (ViewEditorActivity.IsDestroyViewEditorActivity)
                            return;
                        // Example: a request started at 10,000 ms that loads at 13,500 ms measures
                        // 3,500 and is dropped; one that loads at 12,900 ms measures 2,900 and is
                        // shown.
                        long time = System.currentTimeMillis() - timeTask;
                        Log.e("bvh", "showAdsTask onAdLoaded time: " + time);
                        // Skip the ad if it took longer than 3 seconds to load
                        if (time > 3000) {
                            return;
                        }
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // The flag is reset here on dismiss and, below, on show failure,
                                // which re-enables both show methods.
                                isShowingTask = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Log.e("bvh", "showAdsOpenPGA onAdFailedToShowFullScreenContent adError." + adError.getMessage());
                                isShowingTask = false;
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }
                        });
                        // Set only when this ad is actually shown, so a dropped or failed load
                        // leaves the flag false.
                        isShowingTask = true;
                        ad.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load is only logged; isShowingTask was never set, so nothing
                        // needs resetting.
                        Log.e("bvh", "onAdFailedToLoad" + loadAdError.getMessage());
                    }
                });
    }
}
