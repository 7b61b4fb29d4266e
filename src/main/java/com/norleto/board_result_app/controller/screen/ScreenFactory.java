/*
 * Makes the history screens with one shared LayoutInflater.
 */
package com.norleto.board_result_app.controller.screen;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norleto.board_result_app.view.screens.history.HistoryItemScreen;
import com.norleto.board_result_app.view.screens.history.HistoryItemView;
import com.norleto.board_result_app.view.screens.history.HistoryScreen;
import com.norleto.board_result_app.view.screens.history.HistoryView;

/**
 * Builds the screens with the activity's inflater.
 */
public class ScreenFactory {

    private final LayoutInflater inflater;

    public ScreenFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public HistoryView createHistoryScreen(ViewGroup parent) {
        // Each call builds a new screen, and the history screen also receives this factory.
        return new HistoryScreen(inflater, parent, this);
    }

    public HistoryItemView createDetailScreen(ViewGroup parent) {
        return new HistoryItemScreen(inflater, parent);
    }
}
