/*
 * Hosts the history page. It builds the history screen, sets it as content with its toolbar and
 * banner ad, loads saved results from the app's save directory and shows them. A tap on a row
 * opens the share screen for that student's image files. The loader and the view listeners are
 * added in onStart and removed in onStop, so callbacks only arrive while the activity is started.
 */
package com.norleto.board_result_app.view.screens.history;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.controller.activity.ShareActivity;
import com.norleto.board_result_app.controller.screen.BannerActivity;
import com.norleto.board_result_app.loader.ResultLoader;
import com.norleto.board_result_app.loader.model.StudentInfo;
import com.norleto.board_result_app.util.AppPreferences;

import java.io.File;
import java.util.List;

public class HistoryListActivity extends BannerActivity
        implements ResultLoader.ResultListener, HistoryView.ItemListener {

    private ResultLoader repository;
    private HistoryView historyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null parent is passed because the screen becomes the activity's root content.
        historyView = getControllerFactory().getScreenFactory().createHistoryScreen(null);
        repository = new ResultLoader();

        setContentView(historyView.getView());

        loadBannerAd(historyView.getAdHolder());

        setSupportActionBar(historyView.getToolbar());

        ActionBar actionBar = getSupportActionBar();
        // The action bar exists here because the screen's toolbar was just installed as the
        // support action bar.
        actionBar.setTitle(getResources().getString(R.string.menu_history));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        repository.addListener(this);
        historyView.addListener(this);

        // Loading runs on every start, so returning to this page reloads the list. The directory
        // is given with a trailing slash.
        repository.startLoading(AppPreferences.getSaveDirectory(this) + "/");
    }

    @Override
    protected void onStop() {
        super.onStop();

        repository.removeListener(this);
        historyView.removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        historyView.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rate_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rating:
                try {
                    // The store app link is tried first; if no activity can handle it, the same
                    // listing is opened as a web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;

        }
        // Menu items not matched above are reported as unhandled.
        return false;
    }

    @Override
    public void onItemClick(StudentInfo student) {
        // The name is built from roll, year and name. For example, roll 123, year 2019 and name N
        // give "<save dir>/123_2019_N_certificate.jpg". These must match the names the images were
        // saved under.
        String certFileName = AppPreferences.getSaveDirectory(this) + File.separator
                + student.getRoll() + "_" + student.getYear() + "_" + student.getName() +
                "_certificate.jpg";

        String markFileName = AppPreferences.getSaveDirectory(this) + File.separator
                + student.getRoll() + "_" + student.getYear() + "_" + student.getName() +
                "_marksheet.jpg";

        Intent share = new Intent(this, ShareActivity.class);
        share.putExtra("_certificate_img_", certFileName);
        share.putExtra("_marksheet_img_", markFileName);
        // Each existence flag is checked now, so the share screen learns which of the two images
        // is actually on disk.
        share.putExtra("_certificate_img_exist_", new File(certFileName).exists());
        share.putExtra("_marksheet_img_exist_", new File(markFileName).exists());
        startActivity(share);
    }

    @Override
    public void onResultsLoaded(List<StudentInfo> results) {
        historyView.showResults(results);
    }
}
