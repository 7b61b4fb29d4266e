/*
 * Draws one row of a grade table with code, name and grade cells. The cell spacing is set once, in
 * density-scaled pixels, when the holder is built. bind then styles the row as a green header when
 * the code cell holds the column caption, and otherwise as a striped data row. The display name is
 * lowercased and then passed through ResultActivity.formatSubjectName.
 */
package com.norleto.board_result_app.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.loader.model.SubjectGrade;
import com.norleto.board_result_app.controller.activity.ResultActivity;
import com.norleto.board_result_app.util.NetworkUtils;

public class ResultViewHolder
extends RecyclerView.ViewHolder {
	private LinearLayout container;
	private TextView codeView;
	private TextView nameView;
	private TextView gradeView;
	private int columns;
	/**
	 * The two stripe colours alternate by adapter position.
	 */
	private int[] rowColors = new int[]{Color.parseColor("#fff0d8"), Color.parseColor("#f0d8a8")};
	private Context context;

	public ResultViewHolder(Context context, View view, int columns) {
		super(view);
		this.context = context;
		this.columns = columns;
		bindViews(view);
	}

	/**
	 * The sizes are dp values turned into pixels and truncated by the int cast. At density 2.0,
	 * the 7 dp padding becomes 14 px and the 1 dp top margin becomes 2 px. At density 1.5, the
	 * margin becomes 1 px.
	 */
	void bindViews(View view) {
		container = view.findViewById(R.id.content);
		codeView = view.findViewById(R.id.labelCode);
		nameView = view.findViewById(R.id.labelName);
		gradeView = view.findViewById(R.id.labelGrade);
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
		marginLayoutParams.setMargins(0, (int) (1.0f * NetworkUtils.getDensity(context)), 0, 0);
		codeView.setPadding((int) (7.0f * NetworkUtils.getDensity(context)),
				(int) (7.0f * NetworkUtils.getDensity(context)),
				(int) (7.0f * NetworkUtils.getDensity(context)),
				(int) (7.0f * NetworkUtils.getDensity(context))
		);
		nameView.setPadding((int) (7.0f * NetworkUtils.getDensity(context)),
				(int) (7.0f * NetworkUtils.getDensity(context)),
				(int) (7.0f * NetworkUtils.getDensity(context)),
				(int) (7.0f * NetworkUtils.getDensity(context))
		);
		gradeView.setPadding((int) (7.0f * NetworkUtils.getDensity(context)),
				(int) (7.0f * NetworkUtils.getDensity(context)),
				(int) (7.0f * NetworkUtils.getDensity(context)),
				(int) (7.0f * NetworkUtils.getDensity(context))
		);
	}

	public void bind(SubjectGrade subjectGrade, int position, boolean last) {
		// A recycled holder may carry the last row's bottom margin
		((ViewGroup.MarginLayoutParams) container.getLayoutParams()).bottomMargin = 0;
		// The header row is found by its code text, compared without regard to case, not by its
		// position.
		if (subjectGrade.getCode().equalsIgnoreCase("subject code")) {
			container.setBackgroundColor(Color.parseColor("#43a047"));
			codeView.setTextColor(Color.parseColor("#ffffff"));
			nameView.setTextColor(Color.parseColor("#ffffff"));
			gradeView.setTextColor(Color.parseColor("#ffffff"));
		} else {
			// Even positions use the first colour and odd positions the second.
			container.setBackgroundColor(rowColors[position % rowColors.length]);
			// Only the final data row gets a 1 dp bottom margin, which closes off the table.
			if (last) {
				ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
				marginLayoutParams.setMargins(0, (int) (1.0f * NetworkUtils.getDensity(context)), 0, (int) (1.0f * NetworkUtils.getDensity(context)));
			}
			// Text colours are set in both branches because a recycled holder may still have the
			// header's white text.
			codeView.setTextColor(Color.parseColor("#212121"));
			nameView.setTextColor(Color.parseColor("#212121"));
			gradeView.setTextColor(Color.parseColor("#212121"));
		}
		codeView.setText(subjectGrade.getCode());
		String subName = ResultActivity.formatSubjectName(subjectGrade.getName().toLowerCase());
		nameView.setText(subName);
		gradeView.setText(subjectGrade.getGrade());
	}
}
