/*
 * Static fields here hold ad state shared across the whole process.
 */
package com.ads.clickguard;

import android.app.Activity;

public class AppState {

    public static boolean isAdLoaded;
    public static boolean isAdShowing;

    public static Activity currentActivity;

}
