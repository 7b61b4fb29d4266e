/*
 * Shows a result image and lets the user share it, save a copy, or leave. The path arrives in the
 * intent extra, or in the saved bundle under its own key, and is shown both as a large preview and
 * as a thumbnail through ImageLoader. The share buttons send currentImagePath to shareImageTo,
 * checking first that the Facebook or Instagram package is installed. The download button opens a
 * dialog hosting a reused SaveResultView, whose listener copies the source image into a picture
 * file named from the entered title. Leaving while not logged in shows a rating dialog first. Both
 * the logged-in back path and the rating dialog's cancel delete the source file, set RESULT_OK,
 * show an exit ad and finish.
 */
package com.norleto.board_result_app.controller.activity.psc_category;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ads.clickguard.AdBanner;
import com.ads.clickguard.AdManager;
import com.banglasmartapps.bd_all_result.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norleto.board_result_app.application.GlobalApplication;
import com.norleto.board_result_app.controller.screen.BaseActivity;
import com.norleto.board_result_app.util.FileUtils;
import com.norleto.board_result_app.util.MediaScanner;
import com.norleto.board_result_app.view.customview.SaveResultView;
import com.norleto.board_result_app.view.dialog.RateDialog;
import com.norleto.board_result_app.view.dialog.SimpleDialog;

import java.io.File;
import java.io.IOException;

public class PSCResultActivity extends BaseActivity implements RateDialog.RateListener {
    Toolbar toolbar;
    LinearLayout adHolder;
    ImageView previewImage, thumbnailView;
    LinearLayout buttonHolder;
    /**
     * imagePath is the source file. currentImagePath is what the preview shows and what the share
     * buttons send. Both start equal, and tapping the thumbnail sets currentImagePath back to
     * imagePath.
     */
    private String imagePath, currentImagePath;
    AlertDialog previewDialog;
    SaveResultView resultView;
    private SimpleDialog ratingDialog;
    private AdBanner adView;
    /**
     * Memory and disk caching are both off, so each display reads the file again; RGB_565 stores 2
     * bytes per pixel instead of ARGB_8888's 4, and the fade-in lasts 100 ms.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(100))
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        if (savedInstanceState == null) {
            imagePath = getIntent().getStringExtra("_image_path_");
        } else {
            // The saved bundle uses "_certificate_img_", the key onSaveInstanceState writes, not
            // the intent's "_image_path_".
            imagePath = savedInstanceState.getString("_certificate_img_");
        }

        currentImagePath = imagePath;

        // bindViews must run before setSupportActionBar and createAd, because both use fields it
        // assigns (toolbar and adHolder).
        bindViews();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.title_psc_result_activity));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Reveals the preview holder and hides the shimmer placeholder and the second thumbnail
        // slot.
        findViewById(R.id.holderPreview).setVisibility(View.VISIBLE);
        findViewById(R.id.shimmerLayout).setVisibility(View.GONE);
        findViewById(R.id.prev2).setVisibility(View.GONE);

        createAd();
        loadAd();
        // resultView has to exist before the download button can open showPreviewDialog, which
        // adds it to the dialog.
        setupResultView();

        // new File throws NullPointerException on a null path, so this screen cannot open without
        // the path extra.
        // Uri.decode turns the percent-escapes from fromFile back into plain characters before the
        // string reaches ImageLoader.
        ImageLoader.getInstance().displayImage(Uri.decode(Uri.fromFile(new File(currentImagePath)).toString()),
                previewImage, displayOptions);


        // The thumbnail is loaded only when a path is present.
        if (imagePath != null) {
            ImageLoader.getInstance().displayImage(Uri.decode(Uri.fromFile(new File(imagePath)).toString()),
                    thumbnailView, displayOptions);
        }

        setupShareButtons();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("_certificate_img_", imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rating:
                rateApp();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rate_menu, menu);
        return true;
    }

    /**
     * A user who is not logged in is shown the rating dialog instead of leaving; the exit then
     * happens through onCancelClicked. A logged-in user leaves directly.
     */
    @Override
    public void onBackPressed() {
        if (!GlobalApplication.getInstance().getSessionManager().isLoggedIn()) {
            showRatingDialog();
        } else {
            // RESULT_OK with an empty Intent is reported to the caller before the source file is
            // deleted.
            setResult(RESULT_OK, new Intent());
            if (imagePath != null) {
                try {
                    // The delete's boolean result is ignored, so a file that could not be removed
                    // is left in place without notice.
                    new File(imagePath).delete();
                } catch (Exception e) {}
            }

            try {
                // finish sits in finally so the screen closes even when showing the exit ad
                // throws.
                AdManager.getInstance().showExitAd(this);
            } catch (Exception e){
            } finally {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        adHolder = findViewById(R.id.adHolder);
        buttonHolder = findViewById(R.id.holderBtn);
        previewImage = findViewById(R.id.iv1);
        thumbnailView = findViewById(R.id.prev1);
    }

    /**
     * Each listener reads currentImagePath when clicked, not when it is registered, so it shares
     * whatever the preview shows at that moment.
     */
    void setupShareButtons() {
        findViewById(R.id.btnFb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAppInstalled("com.facebook.katana")) {
                    shareImageTo("com.facebook.katana", currentImagePath);
                } else {
                    Toast.makeText(PSCResultActivity.this, "Facebook is not installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.btnInsta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAppInstalled("com.instagram.android")) {
                    shareImageTo("com.instagram.android", currentImagePath);
                } else {
                    Toast.makeText(PSCResultActivity.this, "Instagram is not installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string "all" is passed in place of a package name for the general share
                // button, which does no install check.
                shareImageTo("all", currentImagePath);
            }
        });

        findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { showPreviewDialog(); }
        });

        thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the preview to the source image. Because imagePath is never reassigned,
                // this only matters if currentImagePath differs from it.
                currentImagePath = imagePath;
                ImageLoader.getInstance().displayImage(Uri.decode(Uri.fromFile(new File(currentImagePath)).toString()),
                        previewImage, displayOptions);
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the PackageManager cannot find,
     * which is the only case that returns false.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    void loadAd() {
        try {
            adView.load();
        } catch (Exception e){}
    }

    private void createAd() {
        try {
            if (adView == null) {
                adView = new AdBanner.Builder(this)
                        .setAdUnitId(getResources().getString(R.string.admob_banner)) // ad ID
                        .setRefreshInterval(10) // ad refresh interval
                        .attachTo(adHolder) // Set the parent container of ad
                        .build();
            }
        } catch (Exception e){}
    }

    /**
     * The view is created once and reused by every preview dialog; the title size 19 and the
     * colour "#212121" style its header.
     */
    void setupResultView() {
        resultView = new SaveResultView(this);
        resultView.setTitle(getResources().getString(R.string.app_name))
                .setTitleSize(19.0F)
                .setTitleColor(Color.parseColor("#212121"));
        resultView.setOnSaveResult(saveResultListener);
    }

    /**
     * Both callbacks first close the preview dialog if it is open, so saving or cancelling always
     * returns to the result screen.
     */
    private final SaveResultView.SaveResultListener saveResultListener = new SaveResultView.SaveResultListener() {

        @Override
        public void onSave(String title) {
            if (previewDialog != null && previewDialog.isShowing()) {
                previewDialog.dismiss();
            }

            // The destination is built from the app name and the title typed in the view. The
            // source is imagePath, not currentImagePath, so the original file is what gets saved.
            File pictureFile = FileUtils.getPictureFile(getResources().getString(R.string.app_name), title);
            boolean hasCopiedFile = false;
            final File sourceImageFile = new File(imagePath);

            try {
                FileUtils.copyFile(sourceImageFile, pictureFile);
                // The flag is set only after copyFile returns, so any IOException leaves it false
                // and triggers the delete in finally.
                hasCopiedFile = true;
                // The copied file is passed to MediaScanner before the success toast is shown.
                new MediaScanner(PSCResultActivity.this.getActivityContext(), pictureFile, null);
                Toast.makeText(PSCResultActivity.this, getResources().getString(R.string.toast_image_saved), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // a partly written copy is removed
                if (!hasCopiedFile) {
                    pictureFile.delete();
                }
            }
        }

        @Override
        public void onCancel() {
            if (previewDialog != null && previewDialog.isShowing()) {
                previewDialog.dismiss();
            }
        }
    };

    void showRatingDialog() {
        // Any earlier rating dialog is released before a new one is created, so repeated back
        // presses keep only one instance alive.
        if (ratingDialog != null) {
            ratingDialog.release();
        }
        ratingDialog = getControllerFactory().getDialogFactory().createRateDialog(PSCResultActivity.this);
        ratingDialog.show(null);
    }

    void showPreviewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PSCResultActivity.this);
        builder.setCancelable(true);
        // A View can have only one parent, so resultView is detached from the previous dialog
        // before setView; adding it while still attached would throw IllegalStateException.
        if (resultView.getParent() != null) {
            ((ViewGroup) resultView.getParent()).removeView(resultView);
        }
        builder.setView(resultView);
        previewDialog = builder.create();
        previewDialog.show();
    }

    /* RATING RESULT */

    @Override
    public void onRateClicked() { rateApp(); }

    /**
     * Repeats the logged-in back path: report RESULT_OK, delete the source file, try the exit ad
     * and always finish.
     */
    @Override
    public void onCancelClicked() {
        setResult(RESULT_OK, new Intent());
        if (imagePath != null) {
            try {
                new File(imagePath).delete();
            } catch (Exception e) {}
        }

        try {
            AdManager.getInstance().showExitAd(this);
        } catch (Exception e){
        } finally {
            finish();
        }
    }

}
