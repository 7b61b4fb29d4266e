/*
 * Holds a single label row and only sets its text. The context, column count and container are
 * stored but not used by the methods shown.
 */
package com.norleto.board_result_app.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banglasmartapps.bd_all_result.R;

public class TextViewHolder
extends RecyclerView.ViewHolder {
	private TextView label;
	private FrameLayout content;
	private int columns;
	private Context context;

	public TextViewHolder(Context context, View view, int columns) {
		super(view);
		this.context = context;
		this.columns = columns;
		bindViews(view);
	}

	/**
	 * Both ids must exist in the inflated layout, or setLabel will throw on a null label.
	 */
	void bindViews(View view) {
		content = view.findViewById(R.id.content);
		label = view.findViewById(R.id.label);
	}

	public void setLabel(String label) {
		this.label.setText(label);
	}
}
