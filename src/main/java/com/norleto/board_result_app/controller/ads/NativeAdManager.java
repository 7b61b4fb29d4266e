/*
 * A lazily made singleton that stores a native ad unit id together with a context.
 */
package com.norleto.board_result_app.controller.ads;

import android.content.Context;

/**
 * Holds the native ad unit that the app was started with.
 */
public class NativeAdManager {

    private static NativeAdManager instance;

    private Context context;
    private String adUnitId;

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public void init(Context context, String adUnitId) {
        // The application context is kept, so a passed activity is not held by the singleton; a
        // later init replaces both values.
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
    }
}
