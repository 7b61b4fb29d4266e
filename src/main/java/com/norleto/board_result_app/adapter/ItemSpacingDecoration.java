/*
 * Sets the gaps around each RecyclerView item so that neighbouring items share a single gap and
 * the outer edges get one too. getItemOffsets reads the item's adapter position, the item count
 * and the layout manager, then hands them to applySpacing. The layout mode is either fixed by the
 * constructor or detected once from the layout manager and then cached in the field.
 */
package com.norleto.board_result_app.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;
	private int layoutMode; // -1 = detect on first use, 0 or 1 = linear, 2 = grid

	public ItemSpacingDecoration(int spacing, int forcedMode) {
		this.spacing = spacing;
		this.layoutMode = forcedMode;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildViewHolder(view).getAdapterPosition();
		int itemCount = state.getItemCount();
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

		applySpacing(outRect, layoutManager, position, itemCount);
	}

	/**
	 * Most items get spacing on their leading sides only, and only the last item or edge adds the
	 * trailing side, so two neighbours never double the gap. Any mode value other than 0, 1 or 2
	 * leaves the rect unchanged.
	 */
	private void applySpacing(Rect outRect, RecyclerView.LayoutManager layoutManager, int position, int itemCount) {
		// --- Auto detect if needed ---
		if (layoutMode == -1) {
			// Detection runs only on the first call, so switching the layout manager later keeps
			// the old mode.
			layoutMode = detectLayoutMode(layoutManager);
		}

		switch (layoutMode) {
			case 1:
				outRect.left = spacing;
				outRect.right = spacing;
				outRect.top = spacing;
				outRect.bottom = (position == itemCount - 1) ? spacing : 0;
				break;

			case 0:
				outRect.left = spacing;
				outRect.right = (position == itemCount - 1) ? spacing : 0;
				outRect.bottom = spacing;
				outRect.top = spacing;
				break;

			case 2:
				if (layoutManager instanceof GridLayoutManager) {
					int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
					// This is the row count, rounded up: with 7 items and 3 spans it is (7+2)/3 =
					// 3. Position 5 sits in column 5%3 = 2 and gets right spacing, but it is in
					// row 1, so bottom is 0. Position 6 is in row 2 and gets bottom spacing.
					int itemsPerRow = (itemCount + spanCount - 1) / spanCount;

					outRect.left = spacing;
					outRect.right = (position % spanCount == spanCount - 1) ? spacing : 0;

					outRect.top = spacing;
					outRect.bottom = (position / spanCount == itemsPerRow - 1) ? spacing : 0;
				}
				// In mode 2 with a non-grid manager, no offsets are set.
				break;
		}
	}

	private int detectLayoutMode(RecyclerView.LayoutManager layoutManager) {
		// The grid check comes first because GridLayoutManager is also a linear manager and would
		// otherwise fall into a linear case.
		if (layoutManager instanceof GridLayoutManager) {
			return 2;
		} else if (layoutManager.canScrollHorizontally()) {
			return 0;
		} else {
			return 1;
		}
	}
}
