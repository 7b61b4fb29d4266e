/*
 * Lets a HistoryItemView act as a RecyclerView row: the row's view becomes the holder's item view,
 * and binding is passed on to it.
 */
package com.norleto.board_result_app.adapter.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.norleto.board_result_app.loader.model.StudentInfo;
import com.norleto.board_result_app.view.screens.history.HistoryItemView;

public class HistoryViewHolder
        extends RecyclerView.ViewHolder
{
	private HistoryItemView presenter;

	public HistoryViewHolder(HistoryItemView presenter) {
		super(presenter.getView());
		this.presenter = presenter;
	}

	public void bind(StudentInfo instance, int position) {
		presenter.bind(instance, position);
	}
}
