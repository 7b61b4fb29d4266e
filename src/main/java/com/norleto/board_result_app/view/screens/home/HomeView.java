/*
 * Defines what the home screen view offers its controller (toolbar, ad holder, lifecycle hooks,
 * replay of the last choice) and the button callbacks it sends to registered HomeListener
 * instances.
 */
package com.norleto.board_result_app.view.screens.home;

import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.norleto.board_result_app.controller.screen.ListenerRegistry;

public interface HomeView extends ListenerRegistry<HomeView.HomeListener> {

    void onShow();

    void onHide();

    void restoreLastSelection();

    LinearLayout getAdHolder();

    Toolbar getToolbar();

    void onRefresh();

    interface HomeListener {

        void onExamSelected(int exam);

        void onRatingClicked();

        void onPscSelected();

        void onAlbumSelected();
    }
}
