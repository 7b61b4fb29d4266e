/*
 * Builds the home screen view, makes its toolbar the action bar and fills its ad holder with a
 * banner through BannerActivity. The activity listens to the view only between onStart and onStop.
 * Each callback starts another activity: results for a chosen exam, the PSC web page, the
 * saved-results list, or the store page for rating.
 */
package com.norleto.board_result_app.controller.activity;

import android.content.Intent;
import android.os.Bundle;

import com.norleto.board_result_app.controller.activity.psc_category.PSCWebActivity;
import com.norleto.board_result_app.controller.screen.BannerActivity;
import com.norleto.board_result_app.view.screens.history.HistoryListActivity;
import com.norleto.board_result_app.view.screens.home.HomeView;
import com.norleto.board_result_app.view.screens.home.HomeViewImpl;

/**
 * The launcher: the home screen, whose buttons open the app's parts.
 */
public class HomeActivity extends BannerActivity implements HomeView.HomeListener {

    private HomeView homeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeView = new HomeViewImpl(getLayoutInflater(), null);
        setContentView(homeView.getView());
        setSupportActionBar(homeView.getToolbar());
        loadBannerAd(homeView.getAdHolder());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so taps are handled only while the screen is
        // visible.
        homeView.addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        homeView.removeListener(this);
    }

    @Override
    public void onExamSelected(int exam) {
        Intent intent = new Intent(this, ResultActivity.class);
        // ResultActivity reads this key back and uses 0 when it is absent.
        intent.putExtra("_exam_", exam);
        startActivity(intent);
    }

    @Override
    public void onRatingClicked() {
        rateApp();
    }

    @Override
    public void onPscSelected() {
        startActivity(new Intent(this, PSCWebActivity.class));
    }

    @Override
    public void onAlbumSelected() {
        startActivity(new Intent(this, HistoryListActivity.class));
    }
}
