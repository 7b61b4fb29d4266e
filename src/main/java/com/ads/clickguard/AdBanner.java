/*
 * Puts one banner ad into a layout and keeps it fresh. load builds the AdView on first use, adds
 * it to the holder, requests an ad and reschedules itself on a main-thread Handler every
 * refreshInterval seconds. Each load first asks ClickBanManager whether ads are allowed, so once
 * they are not, the refresh chain stops. A click goes to ClickBanManager, and its reply tears the
 * banner down through destroy. The owner must call destroy when its screen ends, so that no
 * refresh stays queued.
 */
package com.ads.clickguard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner ad in its holder. It loads only while ClickBanManager allows ads, reloads every refresh
 * interval, and is removed from the holder when a click brings a ban.
 */
public class AdBanner {

    private final Context context;
    private final String adUnitId;
    private final int refreshInterval;
    private final LinearLayout holder;
    /**
     * Bound to the main looper so the refresh, which touches views, runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdView adView;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    private AdBanner(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.refreshInterval = builder.refreshInterval;
        this.holder = builder.holder;
    }

    public void load() {
        // Drops any queued refresh first, so calling load by hand never leaves two refresh chains
        // running.
        handler.removeCallbacks(refresh);
        // Returning here schedules nothing, so a refused load also ends the refresh cycle until
        // load is called again.
        if (holder == null || !ClickBanManager.getInstance(context).canClick()) {
            return;
        }
        // The AdView is built once and reused by every later refresh; only the ad request repeats.
        if (adView == null) {
            adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adUnitId);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AppState.isAdLoaded = true;
                }

                @Override
                public void onAdClicked() {
                    // The count rises with each click soon after the last one, before the click is judged.
                    ClickBanManager.getInstance(context).decayClickCount();
                    ClickBanManager.getInstance(context).recordClick(adView, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean banned) {
                            destroy();
                        }
                    });
                }
            });
            holder.addView(adView);
        }
        adView.loadAd(new AdRequest.Builder().build());
        if (refreshInterval > 0) {
            // Seconds become milliseconds as a long: 10 gives 10000 ms, and large values cannot
            // overflow an int.
            handler.postDelayed(refresh, refreshInterval * 1000L);
        }
    }

    public void destroy() {
        handler.removeCallbacks(refresh);
        // adView is only created when holder is non-null, so holder is set here; a second call
        // finds adView null and only cancels callbacks.
        if (adView != null) {
            holder.removeView(adView);
            adView.destroy();
            adView = null;
            AppState.isAdLoaded = false;
        }
    }

    public static class Builder {
        private final Context context;
        private String adUnitId;
        private int refreshInterval;
        private LinearLayout holder;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        /** Seconds between reloads; 0 loads once. */
        public Builder setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
            return this;
        }

        public Builder attachTo(LinearLayout holder) {
            this.holder = holder;
            return this;
        }

        public AdBanner build() {
            return new AdBanner(this);
        }
    }
}
