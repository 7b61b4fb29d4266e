/*
 * Shows one mixed list in a RecyclerView. SubjectGrade entries become grade rows, and every other
 * entry is cast to String and shown as a text label. getItemViewType picks the holder kind from
 * the entry's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts
 * the entry back by checking the holder type. The list is held by reference from setItems, which
 * redraws everything.
 */
package com.norleto.board_result_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.adapter.viewholder.ResultViewHolder;
import com.norleto.board_result_app.adapter.viewholder.TextViewHolder;
import com.norleto.board_result_app.loader.model.SubjectGrade;

import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LayoutInflater inflater;
	private List<Object> items;
	private Context context;
	private int columns;

	public ResultAdapter(Context context, int columns) {
		this.context = context;
		this.columns = columns;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 1) {
			return new ResultViewHolder(context, inflater.inflate(R.layout.view_sub_grade, parent, false), columns);
		} else {
			return new TextViewHolder(context, inflater.inflate(R.layout.view_text, parent, false), columns);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ResultViewHolder) {
			ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
			// The third argument marks the final entry, so that row can add a bottom margin.
			resultViewHolder.bind((SubjectGrade) items.get(position), position, position + 1 == items.size());
		} else {
			TextViewHolder textViewHolder = (TextViewHolder) holder;
			// Any entry that is not a SubjectGrade must be a String, or this cast throws.
			String text = (String) items.get(position);
			textViewHolder.setLabel(text);
		}
	}

	@Override
	public int getItemCount() {
		// Before setItems is called, the list is empty, so the type and bind methods are not
		// reached.
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (items.get(position) instanceof SubjectGrade) {
			return 1;
		}
		return 0;
	}

	public void setItems(List<Object> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
