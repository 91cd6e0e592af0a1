// Stand-in for Google Mobile Ads (not to be had here): an empty view whose load always fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void loadAd(AdRequest request) {
        LoadAdError.failLater(() -> {
            if (listener != null) listener.onAdFailedToLoad(LoadAdError.noAds());
        });
    }
}
