/*
 * Builds the history layout: a toolbar, a vertical result list, a shimmer placeholder and an ad
 * holder. The list's adapter is created with this screen as its item listener, so row clicks come
 * back here and are relayed to this screen's own registered listeners. The placeholder shows until
 * showResults swaps it for the list.
 */
package com.norleto.board_result_app.view.screens.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banglasmartapps.bd_all_result.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.norleto.board_result_app.adapter.ItemSpacingDecoration;
import com.norleto.board_result_app.controller.screen.ListenerView;
import com.norleto.board_result_app.controller.screen.ScreenFactory;
import com.norleto.board_result_app.loader.model.StudentInfo;

import java.util.List;

public class HistoryScreen extends ListenerView<HistoryView.ItemListener>
        implements HistoryView, HistoryView.ItemListener {

    private HistoryAdapter adapter;
    private RecyclerView resultList;

    private Toolbar toolbar;
    private ShimmerFrameLayout shimmerLayout;

    public HistoryScreen(LayoutInflater layoutInflater, ViewGroup parent, ScreenFactory screenFactory) {

        setView(layoutInflater.inflate(R.layout.activity_history, parent, false));

        toolbar = (Toolbar) findView(R.id.toolbar);
        resultList = (RecyclerView) findView(R.id.listHistory);
        shimmerLayout = (ShimmerFrameLayout) findView(R.id.shimmerLayout);

        // The screen passes itself as the adapter's listener so that it can fan clicks out to its
        // own listeners.
        adapter = new HistoryAdapter(screenFactory, this);

        resultList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The list's size does not change with its contents, which lets the RecyclerView skip
        // relayout when items change.
        resultList.setHasFixedSize(true);
        resultList.addItemDecoration(new ItemSpacingDecoration(0, 1));
        resultList.setAdapter(adapter);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void showResults(List<StudentInfo> results) {
        // The placeholder is removed and the list revealed as soon as results arrive, even if the
        // list is empty.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);

        resultList.setVisibility(View.VISIBLE);

        adapter.setResults(results);
    }

    @Override
    public void release() {

    }

    @Override
    public LinearLayout getAdHolder() {
        // The holder is looked up on each call rather than kept in a field.
        return (LinearLayout) findView(R.id.adHolder);
    }

    @Override
    public void onItemClick(StudentInfo student) {
        for (HistoryView.ItemListener listener : getListeners()) {
            listener.onItemClick(student);
        }
    }
}
