// Stand-in for Google Mobile Ads' InterstitialAd: a blank full-screen ad that loads at once and,
// when shown, reports itself opened and closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    /**
     * Shows nothing and closes at once; a real interstitial waits for the user to dismiss it.
     */
    public void show() {
        if (!loaded || listener == null) return;
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
