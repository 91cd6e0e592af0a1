/*
 * Central interstitial and banner ad helper reached through one lazily created instance. Each
 * AdsInterstitialState has its own cached InterstitialAd slot and unit id.
 * loadAdsInterstitialGoogle fills an empty slot. showInterstitialAd first asks needInterstitialAd
 * whether this state should show at all, then either shows the cached ad or, if none is ready,
 * reports back at once and starts a load. While an interstitial is on screen, the CheckAPP
 * interstitial flag stays set, and AdsOpenManage reads it to hold back app-open ads. Banners are
 * new AdViews placed in a caller's container and sized in dp.
 */
package com.zaldaza.documentreader.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.premium.PremiumActivity;

public class AdsTask {
    private static AdsTask adsTask;

    public static final String ADS_ID_APP = "ADS_ID_APP";

    public static final long SIX_MINUTES = 360000L;

    //InterstitialAd
    public enum AdsInterstitialState {
        Main_ClickButton,
        List_ClickFile,
        Read_Back,
        CreateFile_Back,
        ToolOption,
    }

    //Banner
    public enum AdsBannerState {
        Main_Banner,
        List_Banner,
        Read_Banner,
        CreateFile_Banner,
    }


    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static AdsTask getInstance() {
        if (adsTask == null) {
            adsTask = new AdsTask();
        }
        return adsTask;
    }

    /**
     * The context is not read; this returns the same instance as getInstance().
     */
    public static AdsTask getInstance(Context context) {
        return getInstance();
    }

    /**
     * The unit ids are the DocxReader_* constants of this class: there is no ad server config to
     * fetch.
     */
    public void getAdsServerConfig() {
    }

    public void loadNotification() {
    }

    /**
     * Shortcut for loading the Main_ClickButton slot.
     */
    public void loadInterstitialAdsAdmob(Activity activity) {
        loadAdsInterstitialGoogle(activity, AdsInterstitialState.Main_ClickButton);
    }

    /**
     * Shows the Main_ClickButton interstitial with no callback, so no caller is told when it
     * closes.
     */
    public void showInterstitialAds(Activity activity) {
        showInterstitialAd(activity, AdsInterstitialState.Main_ClickButton, null);
    }

    /**
     * Banner from loadBannerAdsAdmob, kept so that destroyBannerAds can release it.
     * loadBannerAdsGoogle does not keep its AdView in a field.
     */
    private AdView bannerAdView;

    /**
     * Replaces everything in layout with a new banner; nothing for premium users.
     */
    public void loadBannerAdsAdmob(LinearLayout layout) {
        if (CheckAPP.isPremium(layout.getContext())) {
            return;
        }
        // The width is screen pixels divided by density; for example, 1080 px at density 3.0 gives
        // a 360 dp banner.
        DisplayMetrics metrics = layout.getResources().getDisplayMetrics();
        bannerAdView = new AdView(layout.getContext());
        bannerAdView.setAdUnitId(DocxReader_Main_Banner);
        bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(layout.getContext(),
                (int) (metrics.widthPixels / metrics.density)));
        layout.removeAllViews();
        layout.addView(bannerAdView);
        bannerAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing when no banner is held. Because the field is nulled after destroy, a second
     * call is a no-op.
     */
    public void destroyBannerAds() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
    }

    /**
     * Static flags read by needInterstitialAd: IS_SHOW_Splash_OpenApp suppresses Main_ClickButton
     * and IS_SHOW_List_ClickFile suppresses Read_Back. The show path sets IS_SHOW_List_ClickFile
     * and IS_SHOW_Main_Click after showing and clears them when no ad is ready.
     */
    public static Boolean IS_SHOW_Splash_OpenApp = false;
    public static Boolean IS_SHOW_Main_Click = false;
    public static Boolean IS_SHOW_List_ClickFile = false;
    /**
     * Read modulo 3 to gate List_ClickFile; this class never changes it.
     */
    public static int CountHomeFile = 0;
    public static Boolean IS_SHOW_SIGN_EDIT = false;


    /**
     * One cached ad per AdsInterstitialState, mapped by the two switches below. Null means nothing
     * is loaded or the ad was already used.
     */
    private InterstitialAd interstitialAdGoogle1, interstitialAdGoogle2, interstitialAdGoogle3, interstitialAdGoogle4, interstitialAdGoogle5;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AdsTask() {

    }

    /**
     * Returns null for an empty slot, which callers treat as "a load is needed".
     */
    private InterstitialAd getInterstitialAdGoogle(AdsInterstitialState state) {
        switch (state) {
            case Main_ClickButton:
                return interstitialAdGoogle1;
            case List_ClickFile:
                return interstitialAdGoogle2;
            case Read_Back:
                return interstitialAdGoogle3;
            case CreateFile_Back:
                return interstitialAdGoogle4;
            case ToolOption:
                return interstitialAdGoogle5;
        }
        return null;
    }

    /**
     * Passing null clears a slot, so the next load call fetches a new ad.
     */
    private void setInterstitialAdGoogle(AdsInterstitialState state, InterstitialAd interstitialAd) {
        switch (state) {
            case Main_ClickButton:
                interstitialAdGoogle1 = interstitialAd;
                break;
            case List_ClickFile:
                interstitialAdGoogle2 = interstitialAd;
                break;
            case Read_Back:
                interstitialAdGoogle3 = interstitialAd;
                break;
            case CreateFile_Back:
                interstitialAdGoogle4 = interstitialAd;
                break;
            case ToolOption:
                interstitialAdGoogle5 = interstitialAd;
                break;
        }

    }


    /**
     * Ad unit ids passed to the Mobile Ads SDK; the lookup methods below and AdsOpenManage read
     * them directly.
     */
    public final static String DocxReader_Splash_OpenApp = "YOUR_AD_UNIT_ID_SPLASH_OPEN_APP";
    public final static String DocxReader_Return_OpenApp = "YOUR_AD_UNIT_ID_LIST_BANNER";
    public final static String DocxReader_Main_ClickButton_Inter = "YOUR_AD_UNIT_ID_MAIN_CLICK_BUTTON_INTER";
    public final static String DocxReader_List_ClickFile_Inter = "YOUR_AD_UNIT_ID_LIST_CLICK_FILE_INTER";
    public final static String DocxReader_Read_Back_Inter = "YOUR_AD_UNIT_ID_READ_BACK_INTER";
    public final static String DocxReader_CreateFile_Back_Inter = "YOUR_AD_UNIT_ID_CREATE_FILE_BACK_INTER";
    public final static String DocxReader_Tool_Option_Inter = "YOUR_AD_UNIT_ID_TOOL_OPTION_INTER";
    public final static String DocxReader_Main_Banner = "YOUR_AD_UNIT_ID_MAIN_BANNER";
    public final static String DocxReader_List_Banner = "YOUR_AD_UNIT_ID_LIST_BANNER";
    public final static String DocxReader_Read_Banner = "YOUR_AD_UNIT_ID_READ_BANNER";
    public final static String DocxReader_CreateFile_Banner = "YOUR_AD_UNIT_ID_CREATE_FILE_BANNER";


    /**
     * Maps each state to its unit id. adsState is not read, so every value of it gives the same
     * id.
     */
    private String getIdInterstitialGoogle(AdsInterstitialState state, AdsState adsState) {
        switch (state) {
            case Main_ClickButton:
                return DocxReader_Main_ClickButton_Inter;
            case List_ClickFile:
                return DocxReader_List_ClickFile_Inter;
            case Read_Back:
                return DocxReader_Read_Back_Inter;
            case CreateFile_Back:
                return DocxReader_CreateFile_Back_Inter;
            case ToolOption:
                return DocxReader_Tool_Option_Inter;
        }
        return null;
    }

    /**
     * Starts a load only when the slot is empty, so calls made while an ad is cached do nothing.
     * No in-flight flag is kept, and the slot stays null until a callback runs.
     */
    public void loadAdsInterstitialGoogle(Activity activity, AdsInterstitialState state) {
        if (activity == null) {
            return;
        }
        if (CheckAPP.isPremium(activity))
            return;
        InterstitialAd interstitialAd = getInterstitialAdGoogle(state);
        if (interstitialAd != null)
            return;

        String idAd = getIdInterstitialGoogle(state, AdsState.GOOGLE);
        if (idAd == null) {
            return;
        }
        Log.e("SANGADS1", "loadAdsInterstitialGoogle idAd: " + idAd);
        InterstitialAd.load(
                activity,
                idAd,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The slot is filled only here, in the SDK callback, so showInterstitialAd
                        // sees the ad only on a later call.
                        setInterstitialAdGoogle(state, ad);
                        Log.e("InterstitialAd", "onAdLoaded state: " + state);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e("InterstitialAd", "onAdFailedToLoad interstitialAdGoogle: state: " + state + ";" + loadAdError.getMessage());
                        // Leaves the slot empty, so the next showInterstitialAd for this state
                        // triggers another load.
                        setInterstitialAdGoogle(state, null);
                    }
                });
    }


    // Check load && show ADS
    private boolean needInterstitialAd(Activity activity, AdsInterstitialState state) {
        // Premium users never qualify, whatever the state.
        if (CheckAPP.isPremium(activity))
            return false;
        Log.e("AdsTask", "needInterstitialAd: state:" + state);
        Log.e("AdsTask", "needInterstitialAd IS_SHOW_Main_Click: " + IS_SHOW_Main_Click);
        Log.e("AdsTask", "needInterstitialAd CountHomeFile: " + CountHomeFile);
        Log.e("AdsTask", "needInterstitialAd IS_SHOW_Splash_OpenApp: " + IS_SHOW_Splash_OpenApp);
        Log.e("AdsTask", "needInterstitialAd IS_SHOW_List_ClickFile: " + IS_SHOW_List_ClickFile);
        // Example: with CountHomeFile at 0, 3 or 6, List_ClickFile shows; at 1, 2, 4 or 5 it is
        // skipped. CreateFile_Back and ToolOption fall through to true and always qualify.
        switch (state) {
            case Main_ClickButton:
                return !IS_SHOW_Splash_OpenApp;
            case List_ClickFile:
                return CountHomeFile % 3 == 0;
            case Read_Back:
                return !IS_SHOW_List_ClickFile;
        }
        return true;
    }

    /**
     * When back is given, it receives result(0) on every path except a null activity: skipped, no
     * ad ready, dismissed, or failed to show.
     */
    public void showInterstitialAd(Activity activity, AdsInterstitialState state, HanderCallBack back) {
        Log.e("InterstitialAd", "showInterstitialAd" + state);
        if (activity == null) {
            return;
        }

        if (!needInterstitialAd(activity, state)) {
            if (back != null) {
                back.result(0);
            }
            return;
        }
        InterstitialAd interstitialAdGoogle = getInterstitialAdGoogle(state);
        if (interstitialAdGoogle != null) {
            showInterstitialGoogle(activity, state, interstitialAdGoogle, back);
        } else {

            // With no ad ready the shown flag is cleared, so after a List_ClickFile miss the next
            // Read_Back is not suppressed.
            if (state == AdsInterstitialState.List_ClickFile) {
                IS_SHOW_List_ClickFile = false;
            } else if (state == AdsInterstitialState.Main_ClickButton) {
                IS_SHOW_Main_Click = false;
            }

            if (back != null) {
                back.result(0);
            }

            // The callback fires before the load, so the caller carries on without waiting for an
            // ad.
            loadAdsInterstitialGoogle(activity, state);
        }
    }

    /**
     * Expects a loaded ad for this state; the content callback is attached before show() so that
     * its events are caught.
     */
    private void showInterstitialGoogle(Activity activity, AdsInterstitialState state, InterstitialAd interstitialAdGoogle, HanderCallBack handerCallBack) {
        Log.e("InterstitialAd", "showInterstitialAd1 interstitialAdGoogle" + interstitialAdGoogle);
        // Set before showing so that AdsOpenManage skips app-open ads during the interstitial;
        // both close callbacks clear it.
        CheckAPP.setInterstitialShow(activity, true);
        interstitialAdGoogle.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // The caller is told first; then the used ad is discarded and a replacement is
                // loaded for this state.
                if (handerCallBack != null)
                    handerCallBack.result(0);
                CheckAPP.setInterstitialShow(activity, false);
                setInterstitialAdGoogle(state, null);
                loadAdsInterstitialGoogle(activity, state);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e("InterstitialAd", "onAdFailedToShowFullScreenContent adError: " + adError.getMessage());
                // Unlike a dismiss, a show failure clears the slot without reloading; the next
                // show call for this state starts the load.
                CheckAPP.setInterstitialShow(activity, false);
                setInterstitialAdGoogle(state, null);
                if (handerCallBack != null)
                    handerCallBack.result(0);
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

        interstitialAdGoogle.show(activity);

        // These flags are set right after show() returns, before any close callback runs.
        if (state == AdsInterstitialState.List_ClickFile) {
            IS_SHOW_List_ClickFile = true;
        } else if (state == AdsInterstitialState.Main_ClickButton) {
            IS_SHOW_Main_Click = true;
        }
    }

    // Banner
    private String getIdBannerGoogle(AdsBannerState state, AdsState adsState) {
        // adsState is ignored; each banner state has one fixed unit id.
        switch (state) {
            case Main_Banner:
                return DocxReader_Main_Banner;
            case List_Banner:
                return DocxReader_List_Banner;
            case Read_Banner:
                return DocxReader_Read_Banner;
            case CreateFile_Banner:
                return DocxReader_CreateFile_Banner;

        }
        return null;
    }

    /**
     * Premium users get no banner, and back is not called.
     */
    public void loadBannerAds(Activity activity, FrameLayout frameLayout, AdsBannerState state, HanderCallBack back) {
        if (CheckAPP.isPremium(activity)) {
            return;
        }
        loadBannerAdsGoogle(activity, frameLayout, state, back);
    }

    private void loadBannerAdsGoogle(Activity activity, FrameLayout frameLayout, AdsBannerState state, HanderCallBack handerCallBack) {
        String idAd = getIdBannerGoogle(state, AdsState.GOOGLE);
        if (idAd == null) {
            return;
        }
        Log.e("SANGADS1", "loadBannerAdsGoogle idAd: " + idAd);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(idAd);
        // The size is computed before the view is added, so a container that has not been laid out
        // falls back to the screen width in getAdSize.
        adView.setAdSize(getAdSize(activity, frameLayout));
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("ADS_BANNER", "ads banner gg onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("ADS_BANNER", "loadBannerAdsGoogle loadAdError: " + loadAdError.getMessage());
                // Failure is reported as result(1); success reports nothing to the callback.
                handerCallBack.result(1);
            }
        });
    }

    /**
     * Adaptive banner width in dp from the container's pixel width, using the full screen width
     * when the container reports 0 before layout. Example: 1080 px at density 2.625 gives 411 dp
     * (411.43 truncated).
     */
    private AdSize getAdSize(Activity activity, ViewGroup adContainerView) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Inflates a fresh upgrade banner on each call, with its button opening PremiumActivity; the
     * caller must add the returned view.
     */
    public LinearLayout getIPAView(Activity activity) {
        LinearLayout ipaView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.ipa_banner, null);
        ipaView.findViewById(R.id.btn_upgrade_now).setOnClickListener((view) -> {
            Intent intent = new Intent(activity, PremiumActivity.class);
            activity.startActivity(intent);
        });
        return ipaView;
    }


    /**
     * Passed to the id lookups, which do not branch on it.
     */
    public enum AdsState {
        GOOGLE,
        PAG,
    }

}
