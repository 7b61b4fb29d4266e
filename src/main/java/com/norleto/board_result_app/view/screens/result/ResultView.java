/*
 * Defines how the controller drives the result screen (exam selection, captcha image, progress
 * state) and the events the view reports to ResultListener instances: captcha refresh, field edits
 * and result requests.
 */
package com.norleto.board_result_app.view.screens.result;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.norleto.board_result_app.controller.screen.ListenerRegistry;

public interface ResultView extends ListenerRegistry<ResultView.ResultListener> {

    void setExamSelection(int exam);

    void showCaptcha(Bitmap bitmap);

    Toolbar getToolbar();

    LinearLayout getAdHolder();

    void showProgress();

    void hideProgress();

    void clearCaptcha();


    interface ResultListener {

        void onCaptchaRefresh();

        void onGetResult(String roll, String captcha);

        void onFieldChanged(String name, String text);
    }
}
