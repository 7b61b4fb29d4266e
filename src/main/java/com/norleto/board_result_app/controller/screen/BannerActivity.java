/*
 * Subclasses call loadBannerAd with their ad holder; the banner then reloads every 10 seconds
 * until onDestroy destroys it.
 */
package com.norleto.board_result_app.controller.screen;

import android.widget.LinearLayout;

import com.ads.clickguard.AdBanner;
import com.banglasmartapps.bd_all_result.R;

/**
 * An activity with a banner ad in its screen's ad holder.
 */
public abstract class BannerActivity extends BaseActivity {

    private AdBanner adBanner;

    protected void loadBannerAd(LinearLayout adHolder) {
        adBanner = new AdBanner.Builder(this)
                .setAdUnitId(getResources().getString(R.string.admob_banner))
                .setRefreshInterval(10)
                .attachTo(adHolder)
                .build();
        adBanner.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the subclass never loaded a banner; destroy also cancels the pending refresh.
        if (adBanner != null) {
            adBanner.destroy();
        }
    }
}
