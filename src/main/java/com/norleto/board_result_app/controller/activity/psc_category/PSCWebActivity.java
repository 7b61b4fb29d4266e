/*
 * Loads AppConfig.serverUrl in a WebView with JavaScript, zoom and a fixed desktop user agent. A
 * cancelable loading dialog is shown when a page starts and dismissed when it finishes or reports
 * an error. The screenshot menu item captures the WebView into a bitmap on the UI thread.
 * SaveScreenshotTask then writes that bitmap to a new cache file on a worker thread. It opens
 * ImageCropActivity with the file's path, or shows a toast if saving failed. Refresh reloads the
 * same URL.
 */
package com.norleto.board_result_app.controller.activity.psc_category;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.AppConfig;
import com.norleto.board_result_app.controller.screen.BaseActivity;
import com.norleto.board_result_app.util.BitmapUtils;
import com.norleto.board_result_app.util.FileUtils;
import com.norleto.board_result_app.util.ScreenshotUtils;

import java.io.File;
import java.io.IOException;

public class PSCWebActivity extends BaseActivity {

    private WebView webView;
    private ProgressDialog progressDialog;
    /**
     * Sent with every request from this WebView; together with wide viewport and overview mode,
     * the page is laid out at its desktop width and zoomed out to fit the screen.
     */
    final String userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psc);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.title_psc_activity));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // This dialog tracks page loads only and is separate from progressDialog, which covers
        // screenshot saving; it stays cancelable so a slow page can be dismissed.
        final ProgressDialog p = new ProgressDialog(PSCWebActivity.this);
        p.setCancelable(true);
        p.setMessage(getResources().getString(R.string.pd_loading));
        p.setIndeterminate(true);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                // The isShowing check keeps a second onPageStarted, such as one from a redirect,
                // from calling show on a dialog that is already visible.
                if (p != null && !p.isShowing())
                    p.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (p != null && p.isShowing())
                    p.dismiss();
            }

            // This overload reports errors for any resource on the page, not only the main
            // document, so a failed image or script also closes the dialog.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                if (p != null && p.isShowing())
                    p.dismiss();
            }
        });

        webView.loadUrl(AppConfig.serverUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_psc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.screenshot:
                // The capture happens on the UI thread, before the task starts, so the worker
                // thread only sees a Bitmap.
                SaveScreenshotTask screenshotTask = new SaveScreenshotTask(ScreenshotUtils.captureView(findViewById(R.id.webView)));
                screenshotTask.execute();
                return true;
            case R.id.refresh:
                webView.loadUrl(AppConfig.serverUrl);
                return true;
            case R.id.rating:
                // The rating item is consumed here without any further action.
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.pd_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The task has the same shape as the crop screen's save task: a non-cancelable dialog before
     * the work, saving on a worker thread, and the dialog hidden afterwards. The file name is
     * generated once, in the constructor.
     */
    class SaveScreenshotTask extends AsyncTask<Void, Void, File> {
        private Bitmap screenshot;
        String fileName;

        public SaveScreenshotTask(Bitmap screenshot) {
            this.screenshot = screenshot;
            this.fileName = FileUtils.generateImageName();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected void onPostExecute(File file) {
            showSavedResult(file);
        }

        @Override
        protected File doInBackground(Void... voids) {
            return saveScreenshot(voids);
        }

        protected void showSavedResult(File file)  {
            super.onPostExecute(file);
            hideProgress();

            // On failure the user gets a toast and stays on the web page.
            if (file == null) {
                Toast.makeText(PSCWebActivity.this, getResources().getString(R.string.toast_could_not_save_image), Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent(PSCWebActivity.this, ImageCropActivity.class);
            intent.putExtra("_image_path_", file.getPath());
            // This activity is not finished, so backing out of the crop screen returns to the same
            // web page.
            startActivity(intent);
        }

        protected File saveScreenshot(Void... voids) {
            File file = null;

            try {
                // Failing to create the cache file ends the task at once with null, before any
                // save is attempted.
                file = FileUtils.createCacheFile(getActivityContext(), fileName);
            } catch (IOException error) {
                return null;
            }

            boolean success = false;

            try {
                // OutOfMemoryError is caught along with IOException, so a very large screenshot
                // that cannot be written yields null instead of crashing the worker thread.
                success = BitmapUtils.saveBitmap(screenshot, 100, file);
            } catch (IOException | OutOfMemoryError error) {
                // a failed save returns null below
            } finally {
                try {
                    // Recycling in finally frees the screenshot's memory whether the save
                    // succeeded or threw.
                    screenshot.recycle();
                    screenshot = null;
                } catch (Exception e) {
                    // a failed recycle is ignored
                }
            }

            return success ? file : null;
        }
    }
}
