/*
 * Holds an activity and builds a new screen or dialog factory from it on each call.
 */
package com.norleto.board_result_app.controller.screen;

import android.app.Activity;

import com.norleto.board_result_app.view.dialog.DialogFactory;

/**
 * One per activity: hands out the factories for its screens and dialogs.
 */
public class ControllerFactory {

    private final Activity activity;

    public ControllerFactory(Activity activity) {
        this.activity = activity;
    }

    public ScreenFactory getScreenFactory() {
        // Uses the activity's inflater, so screens inflate with the activity's theme.
        return new ScreenFactory(activity.getLayoutInflater());
    }

    public DialogFactory getDialogFactory() {
        return new DialogFactory(activity);
    }
}
