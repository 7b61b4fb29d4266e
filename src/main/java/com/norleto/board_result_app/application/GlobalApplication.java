/*
 * Sets up process-wide services at app start: MultiDex, the ad SDK and native ad manager, the
 * image loader and a random session id. The object stores itself in a static field so other
 * classes reach it through getInstance, for example for the session cookie, a lenient Gson, a
 * SessionManager and an installed-package lookup. Gson, SessionManager and the package list are
 * built on first request and then reused. initImageLoader reads getInstance(), so it must run
 * after instance is set in onCreate.
 */
package com.norleto.board_result_app.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.banglasmartapps.bd_all_result.R;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norleto.board_result_app.controller.ads.NativeAdManager;
import com.norleto.board_result_app.network.RandomStringGenerator;
import com.norleto.board_result_app.util.SessionManager;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class GlobalApplication extends Application {

    static {
        // Runs once when the class loads, before any activity inflates a layout, so vector
        // drawables from resources work on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Null until onCreate runs, so getInstance returns null if it is called before that.
     */
    private static GlobalApplication instance;

    private String sessionId;
    private Gson gson;
    private SessionManager sessionManager;
    /**
     * Null means not loaded yet; it is filled on the first isPackageInstalled call and never
     * refreshed, so apps installed later are not seen.
     */
    private List<String> installedPackages = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must come right after super.attachBaseContext, before any class from a secondary dex
        // file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (instance == null) {
            instance = this;
        }

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        try {
            // Any exception here is swallowed, so startup goes on to the image loader and session
            // id.
            NativeAdManager.getInstance().init(this, getResources().getString(R.string.admob_native_ad_id));
        } catch (Exception e) {
        }

        // Must stay after the instance assignment, because initImageLoader calls
        // getInstance().getCacheDir().
        initImageLoader(this);

        initSessionId();
    }

    private static void initImageLoader(Context context) {
        // Images are cached on disk only, never in memory, and EXIF orientation is applied when
        // decoding.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .considerExifParams(true)
                .build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.defaultDisplayImageOptions(options);
        try {
            // The cache instance overrides diskCacheSize and the name generator below, so it takes both;
            // they stay for the default cache that the builder makes when this one can't open
            config.diskCache(new LruDiskCache(GlobalApplication.getInstance().getCacheDir(), new Md5FileNameGenerator(), 50 * 1024 * 1024));
        } catch (IOException e) {
        }
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes, the same limit passed to the LruDiskCache above.
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO starts the most recently requested image first, so images for what is on screen now
        // load before older queued ones.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    public static synchronized GlobalApplication getInstance() {
        return instance;
    }

    public boolean isPackageInstalled(String packagename) {
        // The first call does the PackageManager query; later calls only search the cached list.
        if (this.installedPackages == null) {
            this.installedPackages = this.loadInstalledPackages(this);
        }
        try {
            return this.installedPackages.contains(packagename);
        } catch (Exception e) {
            // If the list is null, contains throws and the method answers false.
            return false;
        }
    }

    /**
     * Returns null only for a null context; if the PackageManager call throws, it returns the
     * names gathered so far, possibly none.
     */
    private List<String> loadInstalledPackages(Context context) {
        if (context == null) {
            return null;
        }
        List<String> packages = new ArrayList<String>();
        try {
            for(ApplicationInfo packageInfo : context.getPackageManager().getInstalledApplications(0)) {
                packages.add(packageInfo.packageName);
            }
        } catch (Throwable e) {

        }
        return packages;
    }

    // Session id made of lowercase letters and digits
    private void initSessionId() {
        String alphaNumeric = RandomStringGenerator.LOWERCASE_LETTERS + "0123456789";
        // 26 characters, each drawn by SecureRandom from 36 symbols.
        RandomStringGenerator generator = new RandomStringGenerator(26, new SecureRandom(), alphaNumeric);
        sessionId = generator.nextString();
    }

    public String getDefaultCookie() {
        // Last fallback for the Cookie header in BitmapRequest and HtmlRequest, used when neither
        // the session manager nor the session id yields a value.
        return "PHPSESSID=YOUR_SESSION_ID";
    }

    public String getSessionCookie() {
        // With sessionId "k3f9..." this returns "PHPSESSID=k3f9...".
        return String.format("PHPSESSID=%s", sessionId);
    }

    public Gson getGson() {
        if (gson == null) {
            // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or
            // single-quoted strings.
            gson = new GsonBuilder()
                    .setLenient()
                    .create();
        }
        return gson;
    }

    public SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = SessionManager.getInstance(this);
        }
        return sessionManager;
    }
}
