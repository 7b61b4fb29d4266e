/*
 * Starts the app and checks the home screen: what it shows, and where each button leads. describe
 * walks the view tree and records visible toolbar titles, clickable texts and banner ads, which
 * startsOnHomeScreen checks. homeButtonsLeadToTheirScreens clicks each button and reads the intent
 * it started. That includes two promo tiles, one for an app that is not installed and one for an
 * app that is.
 */
package com.norleto.board_result_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.controller.activity.HomeActivity;
import com.norleto.board_result_app.controller.activity.ResultActivity;
import com.norleto.board_result_app.controller.activity.psc_category.PSCWebActivity;
import com.norleto.board_result_app.view.screens.history.HistoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /** The README's start command: prints what the home screen shows. */
    @Test
    public void startsOnHomeScreen() throws Exception {
        HomeActivity home = startApp();

        StringBuilder shown = new StringBuilder();
        describe(home.getWindow().getDecorView(), shown);
        // Printed to standard output, so running this test shows the server address and the
        // screen's contents.
        System.out.println("Result server: " + AppConfig.serverUrl + "\nHome screen:\n" + shown);

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("BD All Result", toolbar.getTitle());
        for (String button : new String[]{"PSC", "JSC", "SSC", "HSC", "DIBS", "Album", "Rating"}) {
            // Labels appear as "[label]" because describe brackets clickable text views.
            assertTrue(button, shown.toString().contains("[" + button + "]"));
        }
        assertTrue("banner shown", shown.toString().contains("banner ad"));
    }

    @Test
    public void homeButtonsLeadToTheirScreens() throws Exception {
        HomeActivity home = startApp();
        int[] examButtons = {R.id.btnJsc, R.id.btnSsc, R.id.btnHsc, R.id.btnDibs};
        // JSC, SSC, HSC and DIBS all open ResultActivity and differ only in the _exam_ extra, 1 to
        // 4 in that order.
        for (int exam = 1; exam <= 4; exam++) {
            home.findViewById(examButtons[exam - 1]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(exam, next.getIntExtra("_exam_", 0));
        }

        home.findViewById(R.id.btnPsc).performClick();
        // PSC opens its own web screen rather than ResultActivity.
        assertEquals(PSCWebActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnAlbum).performClick();
        assertEquals(HistoryListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnRating).performClick();
        // Rating opens the store page through a market URI.
        assertEquals("market://details?id=com.banglasmartapps.bd_all_result", shadowOf(home).getNextStartedActivity().getDataString());

        // the installed apps are read once, at the first promo click
        String installed = "com.appisbeautiful.bcs_question_bank_solution_model_test";
        PackageInfo info = new PackageInfo();
        info.packageName = installed;
        // The package must be installed before the first promo click, because the installed list
        // is read only once.
        shadowOf(home.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(installed);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = installed;
        launcher.activityInfo.name = installed + ".MainActivity";
        // Registers a launcher activity for the package so that its launch intent resolves.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(launch, launcher);
        // a promo app that is not installed: its store page with the referrer, and the analytics event
        home.findViewById(R.id.promo1).performClick();
        // The store URL carries the app's own package as a URL-encoded referrer, with %3D standing
        // for "=".
        assertEquals("https://play.google.com/store/apps/details?id=com.appisbeautiful.bank_question_bank_solution_model_test"
                + "&referrer=utm_source%3Dcom.banglasmartapps.bd_all_result", shadowOf(home).getNextStartedActivity().getDataString());
        // The promo click is also logged as an analytics event.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("user_clicked_record"));

        // an installed one is launched
        home.findViewById(R.id.promo2).performClick();
        // The installed app is started directly, by its launcher component.
        assertEquals(installed, shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    private static void describe(View view, StringBuilder shown) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Toolbar) shown.append("title: ").append(((Toolbar) view).getTitle()).append('\n');
        else if (view instanceof TextView && view.isClickable()) shown.append('[').append(((TextView) view).getText()).append("]\n");
        else if (view instanceof com.google.android.gms.ads.AdView) shown.append("(banner ad)\n");
        if (view instanceof ViewGroup && !(view instanceof Toolbar)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), shown);
        }
    }
}
