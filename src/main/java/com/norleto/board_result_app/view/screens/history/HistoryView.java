/*
 * Contract for the history page: show a list of results, expose the toolbar and ad holder, release
 * resources, and report which student was tapped.
 */
package com.norleto.board_result_app.view.screens.history;

import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.norleto.board_result_app.controller.screen.ListenerRegistry;
import com.norleto.board_result_app.loader.model.StudentInfo;

import java.util.List;

public interface HistoryView extends ListenerRegistry<HistoryView.ItemListener> {

    void showResults(List<StudentInfo> results);
    Toolbar getToolbar();
    LinearLayout getAdHolder();
    /**
     * The activity calls this from onDestroy.
     */
    void release();

    interface ItemListener {
        void onItemClick(StudentInfo student);
    }
}
