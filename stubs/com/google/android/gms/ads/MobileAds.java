// Stand-in for Google Mobile Ads' MobileAds (ads are not served here): it only records the start.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    /**
     * Only logs; the real call starts the ads SDK.
     */
    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialized " + appId);
    }
}
