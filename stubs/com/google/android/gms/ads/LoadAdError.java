// Stand-in for Google Mobile Ads (not to be had here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    static void failLater(Runnable callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(callback);
    }

    static LoadAdError noAds() {
        return new LoadAdError("no ad service on this device");
    }
}
