/*
 * Contract for a history row view that can be bound to a student at a list position and reports
 * clicks on that student.
 */
package com.norleto.board_result_app.view.screens.history;

import com.norleto.board_result_app.controller.screen.ListenerRegistry;
import com.norleto.board_result_app.loader.model.StudentInfo;

public interface HistoryItemView extends ListenerRegistry<HistoryItemView.ItemListener> {

    void bind(StudentInfo student, int position);

    interface ItemListener {
        void onItemClick(StudentInfo student);
    }
}
