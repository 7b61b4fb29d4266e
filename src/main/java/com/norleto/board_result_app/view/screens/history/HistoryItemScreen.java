/*
 * Renders one history row: the student's display name, the roll number and an alternating
 * background colour. Each bind re-creates the row's click handler so that it captures the student
 * now shown, then passes that student to every registered ItemListener. The two colours are read
 * once in the constructor, so only the position is needed when binding.
 */
package com.norleto.board_result_app.view.screens.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.controller.activity.ResultActivity;
import com.norleto.board_result_app.controller.screen.ListenerView;
import com.norleto.board_result_app.loader.model.StudentInfo;

public class HistoryItemScreen extends ListenerView<HistoryItemView.ItemListener>
        implements HistoryItemView {

    /**
     * Holds two colours, indexed by row parity.
     */
    private int[] rowColors;

    private TextView labelKey, labelValue;
    private FrameLayout container;

    public HistoryItemScreen(LayoutInflater inflater, ViewGroup parent) {
        setView(inflater.inflate(R.layout.view_student_info, parent, false));

        container = (FrameLayout) findView(R.id.content);

        labelKey = (TextView) findView(R.id.labelKey);
        labelValue = (TextView) findView(R.id.labelValue);

        rowColors = new int[2];

        rowColors[0] = getContext().getResources().getColor(R.color.color_history_item_bg_1);
        rowColors[1] = getContext().getResources().getColor(R.color.color_history_item_bg_2);
    }

    @Override
    public void bind(final StudentInfo student, int position) {
        labelKey.setText(ResultActivity.getDisplayName(student.getName()));
        labelValue.setText(student.getRoll());
        // Even positions use the first colour and odd positions the second. For example, position
        // 3 gives 3 % 2 = 1.
        container.setBackgroundColor(rowColors[position % 2]);

        // The holder is reused for other rows, so the handler is replaced on each bind; otherwise
        // a click would report the previously bound student.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ItemListener listener : getListeners()) {
                    listener.onItemClick(student);
                }
            }
        });
    }
}
