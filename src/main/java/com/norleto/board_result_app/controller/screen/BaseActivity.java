/*
 * Common base for the screens. It lazily makes one ControllerFactory per activity, opens the app's
 * store page for rating, and shares an image file through ShareUtils using a FileProvider URI.
 */
package com.norleto.board_result_app.controller.screen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.norleto.board_result_app.util.ShareUtils;

import java.io.File;

/**
 * Base of the app's activities.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ControllerFactory controllerFactory;

    public ControllerFactory getControllerFactory() {
        // Created on first use and kept for the activity's life, so later calls return the same
        // factory.
        if (controllerFactory == null) {
            controllerFactory = new ControllerFactory(this);
        }
        return controllerFactory;
    }

    public Context getActivityContext() {
        // Returns the activity itself, for code that needs a Context tied to it.
        return this;
    }

    protected void rateApp() {
        try {
            // Tries the store app's market URI first. If no app can handle it, the same package
            // page opens in a browser.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(rateIntent);
        }
    }

    protected void shareImageTo(String packages, String imagePath) {
        ShareUtils.shareFile(BaseActivity.this, packages, new ShareUtils.ShareUriProvider() {
            @Override
            public Uri getUri() {
                // The URI is built only when ShareUtils asks for it. The authority must match this
                // app's declared FileProvider, and the file must sit under a path that provider
                // exposes, or getUriForFile throws IllegalArgumentException.
                return FileProvider.getUriForFile(BaseActivity.this, "com.banglasmartapps.bd_all_result.provider", new File(imagePath));
            }
        });
    }
}
