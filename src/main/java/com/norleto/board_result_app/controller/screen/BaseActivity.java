package com.norleto.board_result_app.controller.screen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ControllerFactory controllerFactory;

    public ControllerFactory getControllerFactory() {
        if (controllerFactory == null) {
            controllerFactory = new ControllerFactory(this);
        }
        return controllerFactory;
    }

    public ControllerFactory getComponents() {
        return getControllerFactory();
    }

    public Context getActivityContext() {
        return this;
    }

    /** The store app's page for this app, or the web page when no app takes market: links. */
    protected void openStorePage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
