/*
 * Keeps a created AlertDialog so it can be shown with a dismiss callback and closed later if it is
 * still up.
 */
package com.norleto.board_result_app.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Wraps one AlertDialog: show it, and release it when it is no longer needed.
 */
public class SimpleDialog {

    private final AlertDialog dialog;

    public SimpleDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show(DialogInterface.OnDismissListener onDismiss) {
        // Setting the listener before show makes it fire on every dismissal, whether from a button
        // or from back.
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }

    public void release() {
        // The isShowing check makes release do nothing for a dialog that was never shown or is
        // already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
