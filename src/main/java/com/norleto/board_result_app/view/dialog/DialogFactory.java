/*
 * Holds one context and makes dialogs bound to it, so callers do not pass it each time.
 */
package com.norleto.board_result_app.view.dialog;

import android.content.Context;

/**
 * Builds the app's dialogs for one activity.
 */
public class DialogFactory {

    private final Context context;

    public DialogFactory(Context context) {
        this.context = context;
    }

    /**
     * Returns the base type, which is enough to show and release the dialog.
     */
    public SimpleDialog createRateDialog(RateDialog.RateListener listener) {
        return new RateDialog(context, listener);
    }
}
