/*
 * Loads a fresh interstitial on each call and shows it as soon as it has loaded, unless
 * ClickBanManager refuses ads, in which case nothing is requested. The ad's listener keeps
 * AppState's loaded and showing flags current and hands every click to ClickBanManager.
 */
package com.ads.clickguard;

import android.app.Activity;
import android.content.Context;

import com.banglasmartapps.bd_all_result.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the full-screen ad on leaving a screen, while ClickBanManager allows ads.
 */
public final class AdManager {

    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showExitAd(Activity activity) {
        // The ad and ClickBanManager get the application context rather than the activity.
        final Context context = activity.getApplicationContext();
        if (!ClickBanManager.getInstance(context).canClick()) {
            return;
        }
        AppState.currentActivity = activity;
        // A new ad object is made per call; nothing is cached between exits.
        final InterstitialAd exitAd = new InterstitialAd(context);
        exitAd.setAdUnitId(activity.getString(R.string.admob_interstitial));
        exitAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AppState.isAdLoaded = true;
                exitAd.show();
            }

            @Override
            public void onAdOpened() {
                AppState.isAdShowing = true;
            }

            @Override
            public void onAdClosed() {
                AppState.isAdShowing = false;
            }

            @Override
            public void onAdClicked() {
                ClickBanManager.getInstance(context).decayClickCount();
                ClickBanManager.getInstance(context).recordClick(exitAd);
            }
        });
        exitAd.loadAd(new AdRequest.Builder().build());
    }
}
