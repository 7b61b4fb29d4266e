/*
 * Tests the saved-results album. Image files in the save folder, named roll_year_name_kind.jpg,
 * are grouped into one row per student, and files not in that form are skipped. Tapping a row
 * opens ShareActivity with flags that say which images exist. Sharing goes through a chooser, or
 * to a named app with a toast when that app is missing. Further tests choose the shared image with
 * the thumbnails, and run ResultLoader directly on a folder.
 */
package com.norleto.board_result_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.controller.activity.HomeActivity;
import com.norleto.board_result_app.controller.activity.ShareActivity;
import com.norleto.board_result_app.loader.ResultLoader;
import com.norleto.board_result_app.loader.model.StudentInfo;
import com.norleto.board_result_app.util.AppPreferences;
import com.norleto.board_result_app.view.screens.history.HistoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTest {

    /**
     * Creates empty files in the app's save directory, making the directory first if needed, and
     * returns the folder.
     */
    private static File save(String... names) throws Exception {
        File folder = new File(AppPreferences.getSaveDirectory(RuntimeEnvironment.getApplication()));
        folder.mkdirs();
        for (String name : names) new File(folder, name).createNewFile();
        return folder;
    }

    @Test
    public void listsSavedStudentsAndSharesTheirImages() throws Exception {
        // Two images for one student, one for another, and a text file: exactly two rows are
        // expected.
        save("123456_2024_rahim uddin_certificate.jpg", "123456_2024_rahim uddin_marksheet.jpg",
                "654321_2023_nusrat jahan_marksheet.jpg", "notes.txt");
        HomeActivity home = startApp();
        home.findViewById(R.id.btnAlbum).performClick();
        HistoryListActivity history = startedBy(home, HistoryListActivity.class);
        RecyclerView list = history.findViewById(R.id.listHistory);
        // Loading finishes off the main thread, so the test waits until both rows are bound.
        waitFor(() -> list.getChildCount() == 2);
        // The loading placeholder is hidden once the list is filled.
        assertEquals(View.GONE, history.findViewById(R.id.shimmerLayout).getVisibility());
        // Adjacent rows get different background colours.
        assertNotEquals(((ColorDrawable) list.getChildAt(0).findViewById(R.id.content).getBackground()).getColor(),
                ((ColorDrawable) list.getChildAt(1).findViewById(R.id.content).getBackground()).getColor());

        View nusrat = null;
        // Rows can arrive in either order, so the row is found by its roll number.
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.labelValue)).getText().equals("654321")) nusrat = row;
        }
        // The name is shown with each word capitalised, though the file name is lower case.
        assertEquals("Nusrat Jahan", ((TextView) nusrat.findViewById(R.id.labelKey)).getText());
        nusrat.performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        // This student has only a marksheet, so the extras mark the certificate absent and the
        // marksheet present.
        assertFalse(open.getBooleanExtra("_certificate_img_exist_", true));
        assertTrue(open.getBooleanExtra("_marksheet_img_exist_", false));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        // The preview for the missing certificate is hidden.
        assertEquals(View.GONE, share.findViewById(R.id.prev1).getVisibility());
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The general share wraps the send intent in a chooser; the send intent itself is in
        // EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The space in the file name appears as %20 in the content URI.
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("654321_2023_nusrat%20jahan_marksheet.jpg"));

        // With activity checking on, starting an intent that no activity resolves throws, so the
        // share aimed at one package fails. Checking is turned off again afterwards so later
        // starts are only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.btnInsta).performClick();
        assertEquals("The app is not installed", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // her image deleted since the list loaded: the share screen opens with nothing to share
        new File(AppPreferences.getSaveDirectory(history), "654321_2023_nusrat jahan_marksheet.jpg").delete();
        // The row still holds the data loaded before the file was deleted.
        nusrat.performClick();
        ShareActivity empty = startedBy(history, ShareActivity.class);
        // With the marksheet gone, its preview is hidden as well.
        assertEquals(View.GONE, empty.findViewById(R.id.prev2).getVisibility());
        empty.findViewById(R.id.btnShare).performClick();
        // With no image, pressing share starts nothing.
        assertNull(shadowOf(empty).getNextStartedActivity());

        // The rating menu opens the app's store page through a market URI.
        shadowOf(history).clickMenuItem(R.id.rating);
        assertEquals("market://details?id=com.banglasmartapps.bd_all_result", shadowOf(history).getNextStartedActivity().getDataString());
        // The toolbar's up button finishes the album screen.
        shadowOf(history).clickMenuItem(android.R.id.home);
        assertTrue(history.isFinishing());
    }

    @Test
    public void thumbnailTapChangesTheSharedImage() throws Exception {
        // Starts the app as on a device before the share screen is built directly from an intent.
        startApp();
        // Both images exist for this student, so both previews are available.
        File folder = save("1_2020_a_certificate.jpg", "1_2020_a_marksheet.jpg");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("_certificate_img_", new File(folder, "1_2020_a_certificate.jpg").getPath())
                .putExtra("_certificate_img_exist_", true)
                .putExtra("_marksheet_img_", new File(folder, "1_2020_a_marksheet.jpg").getPath())
                .putExtra("_marksheet_img_exist_", true);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        // No tap shares the certificate first, prev2 switches to the marksheet, and prev1 switches
        // back.
        String[] expected = {"certificate", "marksheet", "certificate"};
        // 0 means "press share without tapping a thumbnail".
        int[] taps = {0, R.id.prev2, R.id.prev1};
        for (int i = 0; i < taps.length; i++) {
            if (taps[i] != 0) share.findViewById(taps[i]).performClick();
            share.findViewById(R.id.btnShare).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(expected[i] + ".jpg"));
        }
    }

    @Test
    public void loaderGroupsByStudentAndSkipsOtherFiles() throws Exception {
        // Valid names give one entry for roll 1 from two files and one for roll 2. The text file,
        // a name with two parts and a name with five parts are skipped.
        File folder = save("1_2020_a_certificate.jpg", "1_2020_a_marksheet.jpg", "2_2021_b_marksheet.jpg",
                "notes.txt", "a_b.jpg", "1_2_3_4_x.jpg");
        assertEquals("[1 2020 a, 2 2021 b]", load(folder.getPath()));
        // A folder that does not exist gives an empty list, not a failure.
        assertEquals("[]", load(folder.getPath() + "/missing"));
    }

    /**
     * Runs ResultLoader on the path, waits for its listener, and returns the entries as "roll year
     * name" strings in sorted order.
     */
    private static String load(String path) throws Exception {
        List<String> loaded = new ArrayList<>();
        ResultLoader loader = new ResultLoader();
        boolean[] done = new boolean[1];
        loader.addListener(results -> {
            for (StudentInfo student : results) loaded.add(student.getRoll() + " " + student.getYear() + " " + student.getName());
            done[0] = true;
        });
        loader.startLoading(path);
        waitFor(() -> done[0]);
        // A null comparator sorts by natural string order, because the loader's order is not
        // fixed.
        loaded.sort(null);
        return loaded.toString();
    }
}
