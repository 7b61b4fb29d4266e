/*
 * Builds a two-button AlertDialog that asks for a rating and passes each button press to a
 * RateListener. SimpleDialog receives the created dialog for showing and releasing.
 */
package com.norleto.board_result_app.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.banglasmartapps.bd_all_result.R;

/**
 * Asks the user to rate the app: rate or cancel.
 */
public class RateDialog extends SimpleDialog {

    /**
     * Each callback runs from its button's click handler; AlertDialog buttons dismiss the dialog
     * after the click.
     */
    public interface RateListener {
        void onRateClicked();

        void onCancelClicked();
    }

    /**
     * The listener is captured by both click handlers and called without a null check, so it must
     * not be null.
     */
    public RateDialog(Context context, final RateListener listener) {
        // The dialog is built and created inside the super call, because the superclass
        // constructor stores it.
        super(new AlertDialog.Builder(context)
                .setTitle(R.string.title_rate)
                .setMessage(R.string.msg_rate)
                .setPositiveButton(R.string.menu_rating, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRateClicked();
                    }
                })
                .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelClicked();
                    }
                })
                .create());
    }
}
