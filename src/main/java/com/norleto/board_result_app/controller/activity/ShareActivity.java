/*
 * Picks the screen from the "_result_screen_" extra, hands it the certificate and marksheet paths,
 * and answers its download and share callbacks. A path is passed on only when its matching exist
 * flag is true; otherwise the screen gets null. Download copies the image into the app's Pictures
 * folder and asks the media scanner to index it, and share goes through BaseActivity.shareImageTo.
 */
package com.norleto.board_result_app.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.controller.screen.BannerActivity;
import com.norleto.board_result_app.util.FileUtils;
import com.norleto.board_result_app.util.MediaScanner;
import com.norleto.board_result_app.view.screens.result2.ResultScreen;
import com.norleto.board_result_app.view.screens.share.ShareScreen;
import com.norleto.board_result_app.view.screens.share.ShareView;

import java.io.File;
import java.io.IOException;

/**
 * Shows a student's certificate and marksheet and shares them. With "_result_screen_" it shows a
 * new marksheet on the result screen, whose download button saves it.
 */
public class ShareActivity extends BannerActivity implements ShareView.ShareListener {

    private ShareView shareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        shareView = intent.getBooleanExtra("_result_screen_", false)
                ? new ResultScreen(getLayoutInflater(), null)
                : new ShareScreen(getLayoutInflater(), null);
        setContentView(shareView.getView());
        setSupportActionBar(shareView.getToolbar());
        getSupportActionBar().setTitle(R.string.title_share_activity);
        loadBannerAd(shareView.getAdHolder());

        shareView.addListener(this);
        shareView.showPreviews(existingImage(intent, "_certificate_img_"), existingImage(intent, "_marksheet_img_"));
    }

    /** The path under key, or null when its "<key>exist_" flag says the file is missing. */
    private static String existingImage(Intent intent, String key) {
        // For "_marksheet_img_" the flag key is "_marksheet_img_exist_", the one ResultActivity
        // sets; a missing flag counts as false.
        return intent.getBooleanExtra(key + "exist_", false) ? intent.getStringExtra(key) : null;
    }

    @Override
    public void onDownload(String path) {
        File source = new File(path);
        // Keeps the source file name, so a second download of the same image overwrites the first
        // copy.
        File target = FileUtils.getPictureFile(getString(R.string.app_name), source.getName());
        try {
            FileUtils.copyFile(source, target);
            // The scan starts in the constructor; the object itself is not kept.
            new MediaScanner(this, target, null);
            Toast.makeText(this, R.string.toast_image_saved, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, R.string.toast_could_not_save_image, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onShare(String pkg, String path) {
        // No image to share when both of the student's files are missing
        if (path != null) shareImageTo(pkg, path);
    }
}
