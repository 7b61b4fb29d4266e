/*
 * Builds the result lookup form: three spinners choose the exam, year and board, three text fields
 * hold the roll, registration and captcha, and two controls refresh the captcha and request the
 * result. Each change goes to every ResultListener through onFieldChanged under a key: exam, year,
 * board, roll, reg or captcha. Each change except the captcha is also written to the session
 * manager. onGetResult carries only the roll and the captcha, so listeners must track the other
 * fields from those change events. The controller drives the screen back through setExamSelection,
 * showCaptcha, clearCaptcha and the progress methods.
 */
package com.norleto.board_result_app.view.screens.result;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.controller.screen.ListenerView;

import java.util.Calendar;

public class ResultViewImpl extends ListenerView<ResultView.ResultListener> implements ResultView {

    private Spinner              examSpinner;
    private Spinner              yearSpinner;
    private Spinner              boardSpinner;
    private EditText             rollEdit;
    private EditText             regEdit;
    private EditText             captchaEdit;
    private ImageView            refreshIcon;
    private ImageView            captchaImage;
    private TextView             resultButton;
    /**
     * Created by showProgress and reused only while it is still showing.
     */
    private ProgressDialog       progressDialog;
    /**
     * A single listener serves all three spinners and tells them apart by view id. Each branch
     * maps the position back into the same array the spinner's adapter was built from.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            Spinner spinner = (Spinner) parent;

            if (spinner.getId() == R.id.examSpinner) {
                // The full label is saved to the session, while listeners get a shortened,
                // lowercase key.
                String exam = getContext().getResources().getStringArray(R.array.examination)[position];
                getGlobalApplication().getSessionManager().setExam(exam);

                // The placeholder "examination" is passed on unchanged. Labels containing DIBS
                // send their first word lowercased, and all other labels send the lowercase text
                // before the first slash; for example, "Abc/Def" gives "abc".
                if (exam.equalsIgnoreCase("examination")) {
                    for (ResultListener listener : getListeners()) {
                        listener.onFieldChanged("exam", "examination");
                    }
                } else if (exam.contains("DIBS")) {
                    for (ResultListener listener : getListeners()) {
                        listener.onFieldChanged("exam", exam.split(" ")[0].toLowerCase());
                    }
                } else {
                    for (ResultListener listener : getListeners()) {
                        listener.onFieldChanged("exam", exam.substring(0, exam.indexOf("/")).toLowerCase());
                    }
                }

            } else if (spinner.getId() == R.id.yearSpinner) {
                // The year list is rebuilt from the current clock on each selection, so the
                // position matches the adapter while the calendar year is the same as at
                // construction. Position 0 yields the placeholder "Year".
                String year = buildYearList(2006)[position];
                getGlobalApplication().getSessionManager().setYear(year);

                for (ResultListener listener : getListeners()) {
                    listener.onFieldChanged("year", year);
                }
            } else if (spinner.getId() == R.id.boardSpinner) {
                String board = getContext().getResources().getStringArray(R.array.board)[position];
                getGlobalApplication().getSessionManager().setBoard(board);

                // Only "Technical", in any case, is shortened, to its first three letters
                // lowercased ("tec"); every other board is only lowercased.
                if (board.equalsIgnoreCase("Technical")) {
                    for (ResultListener listener : getListeners()) {
                        listener.onFieldChanged("board", board.substring(0, 3).toLowerCase());
                    }
                } else {
                    for (ResultListener listener : getListeners()) {
                        listener.onFieldChanged("board", board.toLowerCase());
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public ResultViewImpl(LayoutInflater inflater, ViewGroup container) {
        super();

        final View rootView = inflater.inflate(R.layout.activity_main, container, false);
        setView(rootView);

        examSpinner = (Spinner) findView(R.id.examSpinner);
        yearSpinner = (Spinner) findView(R.id.yearSpinner);
        boardSpinner = (Spinner) findView(R.id.boardSpinner);
        rollEdit = (EditText) findView(R.id.rollEdit);
        regEdit = (EditText) findView(R.id.regEdit);
        captchaEdit = (EditText) findView(R.id.captchaEdit);
        refreshIcon = (ImageView) findView(R.id.ivRefresh);
        captchaImage = (ImageView) findView(R.id.ivCaptcha);
        resultButton = (TextView) findView(R.id.btnGetResult);

        ArrayAdapter<String> examAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, getContext().getResources().getStringArray(R.array.examination));
        examAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        examSpinner.setAdapter(examAdapter);

        // Uses the same start year as the spinner listener, so the two arrays line up index for
        // index.
        String[] years = buildYearList(2006);
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        ArrayAdapter<String> boardAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, getContext().getResources().getStringArray(R.array.board));
        boardAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        boardSpinner.setAdapter(boardAdapter);

        examSpinner.setOnItemSelectedListener(spinnerListener);
        yearSpinner.setOnItemSelectedListener(spinnerListener);
        boardSpinner.setOnItemSelectedListener(spinnerListener);

        rollEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The roll is written to the session on every edit, not only when the result is
                // requested.
                getGlobalApplication().getSessionManager().setRoll(charSequence.toString());
                for (ResultListener listener : getListeners()) {
                    listener.onFieldChanged("roll", charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        regEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                getGlobalApplication().getSessionManager().setRegistration(charSequence.toString());
                for (ResultListener listener : getListeners()) {
                    listener.onFieldChanged("reg", charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The captcha is sent only to listeners and is never stored in the session.
        captchaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                for (ResultListener listener : getListeners()) {
                    listener.onFieldChanged("captcha", charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText fires the captcha watcher above, so listeners get an empty captcha from
                // it and again from the explicit call below, before onCaptchaRefresh asks for a
                // new image.
                captchaEdit.setText("");
                for (ResultListener listener : getListeners()) {
                    listener.onFieldChanged("captcha", "");
                    listener.onCaptchaRefresh();
                }
            }
        });

        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (ResultListener listener : getListeners()) {
                    // Both fields are read at click time, and no emptiness check is made here.
                    listener.onGetResult(rollEdit.getText().toString(), captchaEdit.getText().toString());
                }
            }
        });
    }

    @Override
    public void setExamSelection(int exam) {
        // exam is a spinner position; a change of selection can reach the shared spinner listener,
        // which then updates the session and notifies listeners.
        examSpinner.setSelection(exam);
    }

    @Override
    public Toolbar getToolbar() {
        // Any exception from the lookup or the cast yields null, so callers must handle a missing
        // toolbar.
        try {
            return (Toolbar) findView(R.id.toolbar);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public LinearLayout getAdHolder() {
        return (LinearLayout) findView(R.id.adHolder);
    }

    @Override
    public void showProgress() {
        // Returns early while a dialog is already showing, so repeated calls never stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getContext().getResources().getString(R.string.label_please_wait));
        // The user cannot cancel it, so in this class only hideProgress dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hides the loading indicator, then shows the image; this class never makes the indicator
     * visible again.
     */
    @Override
    public void showCaptcha(Bitmap bitmap) {
        ((ProgressBar) findView(R.id.progress)).setVisibility(View.GONE);
        captchaImage.setImageBitmap(bitmap);
    }

    @Override
    public void clearCaptcha() {
        // Clearing the field fires the captcha watcher, so listeners also get an empty captcha
        // value.
        captchaEdit.setText("");
    }

    /**
     * Returns "Year" followed by every year from the current one down to startYear. For example,
     * with startYear 2006 and a current year of 2008, gapBetween is 3 and the array has 4 entries:
     * Year, 2008, 2007, 2006.
     */
    private String[] buildYearList(int startYear) {
        final Calendar calendar = Calendar.getInstance();
        int endYear = calendar.get(Calendar.YEAR);
        int gapBetween = (endYear - startYear) + 1;
        int currentYear = endYear;

        // The extra slot holds the placeholder at index 0.
        String[] years = new String[gapBetween + 1];
        years[0] = "Year";

        for (int i = 1; i <= gapBetween; i++) {
            years[i] = String.valueOf(currentYear);
            currentYear--;
        }

        return years;
    }
}
