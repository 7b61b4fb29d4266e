/*
 * Lets the user crop an image file, then hands the result to the PSC result screen. The path comes
 * from the launching intent, or from the saved bundle after recreation, and the image is decoded
 * into a CropImageView. Choosing the share menu item takes the current crop and passes it to
 * SaveCroppedImageTask. On a worker thread, the task writes the output of BitmapUtils.addWatermark
 * to a new cache file. On success it starts PSCResultActivity with that file's path and finishes
 * this screen. A banner ad is built and loaded into adHolder during onCreate and destroyed in
 * onDestroy.
 */
package com.norleto.board_result_app.controller.activity.psc_category;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ads.clickguard.AdBanner;
import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.controller.screen.BaseActivity;
import com.norleto.board_result_app.util.BitmapUtils;
import com.norleto.board_result_app.util.FileUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageCropActivity extends BaseActivity {

    private CropImageView cropView;
    private ProgressDialog progressDialog;
    /**
     * Path of the source image. It is stored under "_image_path_" in both the intent extra and the
     * saved bundle, so a recreated activity shows the same file.
     */
    private String imagePath;
    private AdBanner adView;
    private LinearLayout adHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        // A null bundle means a fresh launch, so the path comes from the intent; otherwise it
        // comes from what onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            imagePath = getIntent().getStringExtra("_image_path_");
        } else {
            imagePath = savedInstanceState.getString("_image_path_");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.title_crop_image_activity));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        adHolder = findViewById(R.id.adHolder);

        cropView = findViewById(R.id.cropImageView);
        cropView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        // The bitmap is decoded with a requested size of 512 by 512 rather than loaded whole, and
        // FIT_CENTER keeps the full image visible inside the crop view.
        cropView.setImageBitmap(BitmapUtils.decodeSampledBitmap(this, imagePath, 512, 512));

        // createAd must run first because loadAd calls load on the adView that createAd builds; if
        // building failed, adView stays null and the resulting exception is swallowed in loadAd.
        createAd();
        loadAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("_image_path_", imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.pscshare:
                shareCroppedImage();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareCroppedImage() {
        // The crop is read on the UI thread before the task starts, so the background work only
        // touches a Bitmap and never the view.
        Bitmap croppedImage = cropView.getCroppedImage();
        SaveCroppedImageTask task = new SaveCroppedImageTask(croppedImage);
        task.execute();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.pd_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs in the usual AsyncTask order: onPreExecute shows a non-cancelable dialog on the UI
     * thread, doInBackground saves on a worker thread, and onPostExecute hides the dialog and
     * moves on. The file name is generated once, in the constructor, on the UI thread.
     */
    class SaveCroppedImageTask extends AsyncTask<Void, Void, File> {
        private Bitmap bitmap;
        String fileName;

        public SaveCroppedImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.fileName = FileUtils.generateImageName();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(File file) {
            showResult(file);
        }

        protected void showResult(File file) {
            super.onPostExecute(file);
            hideProgressDialog();

            // A null file means the save failed; the dialog is already hidden and the user stays
            // on the crop screen without a message.
            if (file == null) {
                return;
            }

            Intent intent = new Intent(ImageCropActivity.this, PSCResultActivity.class);
            intent.putExtra("_image_path_", file.getPath());
            startActivity(intent);
            // Finishing removes the crop screen from the back stack, so going back from the result
            // screen skips it.
            finish();
        }

        @Override
        protected File doInBackground(Void... voids) {
            return saveCroppedBitmap(voids);
        }

        protected File saveCroppedBitmap(Void... voids) {
            boolean success = false;
            File file = null;

            try {
                // The cache file is created before watermarking; a FileNotFoundException or any
                // other exception from here on makes the task return null.
                file = FileUtils.createCacheFile(getActivityContext(), fileName);

                try {
                    Bitmap appBitmap = BitmapUtils.addWatermark(getActivityContext().getResources(), bitmap);
                    // The quality argument 100 is passed with the watermarked copy; saveBitmap's
                    // boolean alone decides whether the file is returned.
                    success = BitmapUtils.saveBitmap(appBitmap, 100, file);
                } catch (IOException error) {
                    error.printStackTrace();
                } finally {
                    try {
                        // Recycling happens in finally so the cropped bitmap's memory is released
                        // whether the save succeeded or threw; nulling the field drops the task's
                        // reference.
                        bitmap.recycle();
                        bitmap = null;
                    } catch (Exception e) {
                        // a failed recycle is ignored
                    }
                }

                return success ? file : null;
            } catch (FileNotFoundException error) {
                return null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Any exception from load, including a null adView when createAd failed, is ignored so the
     * screen still works without an ad.
     */
    void loadAd() {
        try {
            adView.load();
        } catch (Exception e) {}
    }

    /**
     * The null check means a second call keeps the existing banner instead of attaching another
     * one to adHolder.
     */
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
}
