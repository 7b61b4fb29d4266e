/*
 * Shows a form that collects a name, roll and year, checks that none is empty, and hands a derived
 * image file name to a SaveResultListener; the cancel button only forwards to that listener. The
 * constructor inflates the layout into this LinearLayout and binds every child, so all the setters
 * rely on construction having finished. The error row and the ad container start hidden, and
 * setHolderErrorMsgVisibility and setNativeContainerVisibility let the host change them later. The
 * title setters return this, so calls can be chained.
 */
package com.norleto.board_result_app.view.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banglasmartapps.bd_all_result.R;

public class SaveResultView extends LinearLayout {

    private TextView             titleLabel;
    private TextView             errorLabel;
    LinearLayout        adContainer;
    LinearLayout       errorMsgHolder;
    private EditText             nameInput;
    private EditText             rollInput;
    private EditText             yearInput;
    private Button               cancelButton;
    private Button               saveButton;
    /**
     * Receives save and cancel events; while it is null, clicks on both buttons do nothing.
     */
    private SaveResultListener resultListener;

    public SaveResultView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.view_save_psc_result, this, true);
        bindViews(view);
        // Hiding the error row this way also clears its text, so the form starts with no message.
        setHolderErrorMsgVisibility(View.INVISIBLE);
        setNativeContainerVisibility(View.GONE);
    }

    private void bindViews(View view) {
        titleLabel = view.findViewById(R.id.labelTitle);
        errorLabel = view.findViewById(R.id.labelErrorMsg);
        adContainer = view.findViewById(R.id.adFrameLayoutHolder);
        errorMsgHolder = view.findViewById(R.id.holderErrorMsg);
        nameInput = view.findViewById(R.id.labelName);
        rollInput = view.findViewById(R.id.labelRoll);
        yearInput = view.findViewById(R.id.labelYear);
        cancelButton = view.findViewById(R.id.btnCancel);
        saveButton = view.findViewById(R.id.btnSave);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultListener != null) {
                    resultListener.onCancel();
                }
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = nameInput.getText().toString();
                final String roll = rollInput.getText().toString();
                final String year = yearInput.getText().toString();

                String errorMessage = "";
                boolean showError = false;

                // Fields are checked in the order name, roll, year, and only the first empty one
                // is reported; for example, an empty roll and an empty year show only the roll
                // message.
                if (name.isEmpty()) {
                    showError = true;
                    errorMessage = "Name not be empty.";
                } else if (roll.isEmpty()) {
                    showError = true;
                    errorMessage = "Roll not be empty.";
                } else if (year.isEmpty()) {
                    showError = true;
                    errorMessage = "Year not be empty";
                }

                // Nothing in this handler hides the error row again after a valid save; a host has
                // to call setHolderErrorMsgVisibility for that.
                if (showError) {
                    errorMsgHolder.setVisibility(View.VISIBLE);
                    errorLabel.setText(errorMessage);
                } else {
                    // Only the name is lowercased and no field is trimmed; for example, roll
                    // "123", year "45" and name "Abc" give "123_45_abc_certificate.jpg".
                    String fileNameInDevice = roll + "_" + year + "_" + name.toLowerCase() + "_certificate.jpg";
                    if (resultListener != null) {
                        resultListener.onSave(fileNameInDevice);
                    }
                }
            }
        });
    }


    public View getNativeAdContainer() {
        return adContainer;
    }

    public void setNativeContainerVisibility(int visibility) {
        adContainer.setVisibility(visibility);
    }

    public SaveResultView setTitle(String title) {
        titleLabel.setText(title);
        titleLabel.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The size is applied only while the title is visible, so call setTitle first; otherwise the
     * size is dropped, not stored.
     */
    public SaveResultView setTitleSize(float fontSize) {
        if (titleLabel.getVisibility() == View.VISIBLE) {
            titleLabel.setTextSize(fontSize);
        }
        return this;
    }

    /**
     * Follows the same visibility rule as setTitleSize: the color is applied only after the title
     * is shown.
     */
    public SaveResultView setTitleColor(int color) {
        if (titleLabel.getVisibility() == View.VISIBLE) {
            titleLabel.setTextColor(color);
        }
        return this;
    }


    // ------------------------------------------------------------------------
    // LISTENER REGISTRATION

    public interface SaveResultListener {

        void onSave(String fileNameInDevice);

        void onCancel();
    }


    public void setOnSaveResult(SaveResultListener listener) {
        resultListener = listener;
    }

    /**
     * The error text is always emptied, whatever visibility is passed, so showing the row this way
     * shows it blank.
     */
    public void setHolderErrorMsgVisibility(int visibility) {
        errorLabel.setText("");
        errorMsgHolder.setVisibility(visibility);

    }

}
