/*
 * Covers the PSC flow. The web screen loads the result server's page, and a screenshot of it is
 * cropped and passed to the result screen. From there the image is shared to one named app or
 * through a chooser, or saved as a certificate through the save form. Separate tests check the
 * save form's field rules and the rating dialog shown on back. Steps that finish on other threads
 * are awaited with waitFor before the next activity is opened.
 */
package com.norleto.board_result_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ads.clickguard.AppState;
import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.controller.activity.HomeActivity;
import com.norleto.board_result_app.controller.activity.psc_category.ImageCropActivity;
import com.norleto.board_result_app.controller.activity.psc_category.PSCResultActivity;
import com.norleto.board_result_app.controller.activity.psc_category.PSCWebActivity;
import com.norleto.board_result_app.util.AppPreferences;
import com.norleto.board_result_app.view.customview.SaveResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PscFlowTest extends AppTest {

    @Test
    public void screenshotIsCroppedSharedAndSavedAsCertificate() throws Exception {
        HomeActivity home = startApp();
        home.findViewById(R.id.btnPsc).performClick();
        PSCWebActivity web = startedBy(home, PSCWebActivity.class);
        WebView page = web.findViewById(R.id.webView);
        // The page opens at the server URL, and the refresh menu reloads it after the test
        // navigates elsewhere.
        assertEquals(AppConfig.serverUrl, shadowOf(page).getLastLoadedUrl());
        page.loadUrl("about:blank");
        shadowOf(web).clickMenuItem(R.id.refresh);
        assertEquals(AppConfig.serverUrl, shadowOf(page).getLastLoadedUrl());

        // Robolectric's WebView has no engine to lay it out: it gets the size a device gives it
        ReflectionHelpers.setField(page, "mRight", 320);
        // With left and top at 0, these give a 320 × 414 view, so the screenshot bitmap has a
        // valid size.
        ReflectionHelpers.setField(page, "mBottom", 414);
        // The screenshot is taken and the crop screen is started later, so the test waits for that
        // start.
        shadowOf(web).clickMenuItem(R.id.screenshot);
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        ImageCropActivity crop = startedBy(web, ImageCropActivity.class);
        // Confirming the crop starts the result screen and finishes the crop screen.
        shadowOf(crop).clickMenuItem(R.id.pscshare);
        waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
        assertTrue(crop.isFinishing());

        PSCResultActivity result = startedBy(crop, PSCResultActivity.class);
        result.findViewById(R.id.btnFb).performClick();
        // Before the package is installed, the share button only shows a toast.
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the package is installed, the same button sends the image straight to that package.
        shadowOf(result.getPackageManager()).installPackage(facebook);
        result.findViewById(R.id.btnFb).performClick();
        Intent shared = shadowOf(result).getNextStartedActivity();
        assertEquals("com.facebook.katana", shared.getPackage());
        // The image is shared as a content URI from the app's file provider, under its cache path.
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith("content://com.banglasmartapps.bd_all_result.provider/cache/"));
        result.findViewById(R.id.btnShare).performClick();
        // The general share button goes through the chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(result).getNextStartedActivity().getAction());

        // Download opens the save form in an AlertDialog.
        result.findViewById(R.id.btnDownload).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.labelName)).setText("Rahim Uddin");
        ((EditText) form.findViewById(R.id.labelRoll)).setText("112233");
        ((EditText) form.findViewById(R.id.labelYear)).setText("2018");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        // The saved name is roll_year_lowercased name_certificate.jpg. A non-zero length shows the
        // image bytes were written, not just the file created.
        assertTrue(new File(AppPreferences.getSaveDirectory(result), "112233_2018_rahim uddin_certificate.jpg").length() > 0);
    }

    @Test
    public void saveFormReportsTheFirstEmptyFieldElseGivesTheFileName() {
        // The form is built directly, outside any activity, on a context with the app's theme.
        SaveResultView form = new SaveResultView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        String[] saved = new String[1];
        form.setOnSaveResult(new SaveResultView.SaveResultListener() {
            public void onSave(String fileNameInDevice) {
                saved[0] = fileNameInDevice;
            }

            public void onCancel() {
            }
        });
        TextView error = form.findViewById(R.id.labelErrorMsg);
        // Fields are checked in the order name, roll, year, and each press reports only the first
        // empty one.
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Name not be empty.", error.getText().toString());
        ((EditText) form.findViewById(R.id.labelName)).setText("Test User");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Roll not be empty.", error.getText().toString());
        ((EditText) form.findViewById(R.id.labelRoll)).setText("123456");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Year not be empty", error.getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.holderErrorMsg).getVisibility());
        // No save happens while any field is empty.
        assertNull(saved[0]);
        ((EditText) form.findViewById(R.id.labelYear)).setText("2019");
        form.findViewById(R.id.btnSave).performClick();
        // "Test User", 123456 and 2019 give "123456_2019_test user_certificate.jpg": the name is
        // lower-cased and the space is kept.
        assertEquals("123456_2019_test user_certificate.jpg", saved[0]);
    }

    @Test
    public void backAsksForARatingThenRatesOrLeaves() throws Exception {
        startApp();
        // The working image in the cache directory must survive a rating and be deleted only when
        // the screen is left.
        File working = File.createTempFile("psc", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PSCResultActivity.class).putExtra("_image_path_", working.getPath());
        PSCResultActivity result = Robolectric.buildActivity(PSCResultActivity.class, open).setup().get();

        // Back shows the rating dialog instead of leaving.
        result.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work, such as the dismiss callback, before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.banglasmartapps.bd_all_result", shadowOf(result).getNextStartedActivity().getDataString());
        assertFalse(result.isFinishing());
        // Choosing to rate opens the store page, keeps the screen, and keeps the image.
        assertTrue(working.exists());

        result.onBackPressed();
        // Cancel on the second back is the way out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving deletes the working image and finishes the screen.
        assertFalse(working.exists());
        // The finishing screen is still the one recorded as current.
        assertEquals(result, AppState.currentActivity);
        assertTrue(result.isFinishing());
    }
}
