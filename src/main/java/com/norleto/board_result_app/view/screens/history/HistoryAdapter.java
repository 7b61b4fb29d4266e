/*
 * Feeds the list of saved student results into a RecyclerView, building each row through the
 * screen factory and passing row clicks on to one history listener. The adapter registers itself
 * on every row it creates, so a click travels from the row to this adapter and then to the
 * HistoryView.ItemListener given at construction. Results start as null and count as zero rows
 * until setResults supplies a list.
 */
package com.norleto.board_result_app.view.screens.history;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norleto.board_result_app.adapter.viewholder.HistoryViewHolder;
import com.norleto.board_result_app.controller.screen.ScreenFactory;
import com.norleto.board_result_app.loader.model.StudentInfo;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder>
        implements HistoryItemView.ItemListener {

    private List<StudentInfo> results;
    private ScreenFactory viewFactory;

    private HistoryView.ItemListener listener;

    public HistoryAdapter(ScreenFactory viewFactory, HistoryView.ItemListener listener) {
        this.viewFactory = viewFactory;
        this.listener = listener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HistoryItemView itemView = viewFactory.createDetailScreen(parent);
        itemView.addListener(this);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        holder.bind(results.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list means nothing has loaded yet, so zero rows are reported instead of failing.
        return (results == null ? 0 : results.size());
    }

    public void setResults(List<StudentInfo> results) {
        this.results = results;
        // Every row is rebound because the new list is not compared with the old one.
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(StudentInfo student) {
        listener.onItemClick(student);
    }
}
