/*
 * Splits the referrer query string into key/value pairs and puts them, next to the raw string
 * under "utm_referrer", into a single analytics event.
 */
package com.cysanix.pushlab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Receives the install referrer and logs it, with its parameters, to Firebase Analytics.
 */
public final class KPInstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        Bundle conversionBundle = new Bundle();
        conversionBundle.putString("utm_referrer", referrer);
        String[] paramArr;
        // A null referrer still logs the event, with "utm_referrer" null and no other params.
        if (referrer != null) {
            try {
                if (!referrer.equals("")) {
                    paramArr = referrer.split("&");
                    for (int i = 0; i < paramArr.length; i++) {
                        // With limit -1, "a=&b=2" gives a="" and b="2". A part without "=", such
                        // as "x", is skipped, and "k=v=w" stores only "v".
                        String[] pair = paramArr[i].split("=", -1);
                        if (pair.length > 1) conversionBundle.putString(pair[0], pair[1]);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Analytics failures are swallowed so the receiver never throws.
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mFirebaseAnalytics.logEvent("utm_install_referrer", conversionBundle);
        } catch (Exception e) {
        }
    }
}
