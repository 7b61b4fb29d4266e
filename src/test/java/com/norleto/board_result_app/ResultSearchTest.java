/*
 * Tests the result search flow and the parts it is built from. The end-to-end test opens the SSC
 * search screen from home and refreshes the captcha. It then sends an empty roll and a wrong
 * captcha, finds two students with the latest captcha and saves one marksheet. search() fills and
 * submits the form, and findResult() waits for the marksheet screen. The other tests check the
 * spinner-to-code mapping, how a JSON reply becomes display rows, the Cookie header on requests,
 * and that a hung session load does not hold up a second one.
 */
package com.norleto.board_result_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.application.GlobalApplication;
import com.norleto.board_result_app.controller.activity.HomeActivity;
import com.norleto.board_result_app.controller.activity.ResultActivity;
import com.norleto.board_result_app.controller.activity.ShareActivity;
import com.norleto.board_result_app.loader.HtmlLoader;
import com.norleto.board_result_app.loader.model.ResultResponse;
import com.norleto.board_result_app.loader.model.SubjectGrade;
import com.norleto.board_result_app.network.BitmapRequest;
import com.norleto.board_result_app.network.HtmlRequest;
import com.norleto.board_result_app.util.AppPreferences;
import com.norleto.board_result_app.view.screens.result.ResultView;
import com.norleto.board_result_app.view.screens.result.ResultViewImpl;
import com.norleto.secure.SecurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResultSearchTest extends AppTest {

    @Test
    public void searchesTwoStudentsAndSavesTheMarksheet() throws Exception {
        HomeActivity home = startApp();
        home.findViewById(R.id.btnSsc).performClick();
        ResultActivity search = startedBy(home, ResultActivity.class);
        ImageView captchaImage = search.findViewById(R.id.ivCaptcha);
        waitFor(() -> captchaImage.getDrawable() != null);
        // Loading the search screen must already have stored the server's session cookie.
        assertTrue(SecurePrefs.getInstance(search).getString("cookie").startsWith("PHPSESSID="));
        // Baseline after the first image; each later step below expects exactly one more captcha
        // than the step before.
        int captchas = captchaCount();

        search.findViewById(R.id.ivRefresh).performClick();
        waitFor(() -> captchaCount() == captchas + 1);
        // An empty roll gets the roll-number toast and still leads to a new captcha (+2).
        search(search, 0, "2024", 4, "", "");
        assertEquals("Please enter the roll number", ShadowToast.getTextOfLatestToast());
        waitFor(() -> captchaCount() == captchas + 2);
        // The server's captchas run from 1000 to 9999 (1000 + nextInt(9000)), so 0000 never
        // matches; the reply is Wrong captcha and another captcha follows (+3).
        search(search, 0, "2024", 4, "123456", "0000");
        waitFor(() -> "Wrong captcha".equals(ShadowToast.getTextOfLatestToast()) && captchaCount() == captchas + 3);

        // Exam 0 keeps SSC; board index 4 is dhaka, as the spinner test below shows.
        Intent shown = findResult(search, 0, "2024", 4, "123456");
        // The file name joins roll, year and the student's name with underscores.
        assertTrue(shown.getStringExtra("_marksheet_img_").endsWith("/123456_2024_rahim uddin_marksheet.jpg"));
        ShareActivity marksheet = Robolectric.buildActivity(ShareActivity.class, shown).setup().get();
        // Saving writes the marksheet under the save directory with that same name.
        marksheet.findViewById(R.id.btnDownload).performClick();
        assertTrue(new File(AppPreferences.getSaveDirectory(marksheet), "123456_2024_rahim uddin_marksheet.jpg").length() > 0);

        // back on the form: a captcha answers once, so the user asks for a new one
        search.findViewById(R.id.ivRefresh).performClick();
        waitFor(() -> captchaCount() == captchas + 4);
        // Exam index 3 is hsc; a second student must also be found in the same session.
        shown = findResult(search, 3, "2023", 8, "654321");
        assertTrue(shown.getStringExtra("_marksheet_img_").endsWith("/654321_2023_nusrat jahan_marksheet.jpg"));
    }

    /**
     * Waits until an activity start is recorded. peek leaves that start in place, and getNext then
     * consumes it, so a later call sees only newer starts.
     */
    private static Intent findResult(ResultActivity search, int exam, String year, int board, String roll) throws Exception {
        search(search, exam, year, board, roll, lastCaptcha());
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent shown = shadowOf(search).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shown.getComponent().getClassName());
        return shown;
    }

    /** exam 0 keeps the exam the screen was opened with. */
    private static void search(ResultActivity search, int exam, String year, int board, String roll, String captcha) {
        if (exam > 0) ((Spinner) search.findViewById(R.id.examSpinner)).setSelection(exam);
        Spinner years = search.findViewById(R.id.yearSpinner);
        // Picks the year by its label; a year not in the list leaves the current selection as it
        // was.
        for (int i = 0; i < years.getCount(); i++) {
            if (years.getItemAtPosition(i).equals(year)) years.setSelection(i);
        }
        ((Spinner) search.findViewById(R.id.boardSpinner)).setSelection(board);
        ((EditText) search.findViewById(R.id.rollEdit)).setText(roll);
        ((EditText) search.findViewById(R.id.captchaEdit)).setText(captcha);
        // Lets spinner selection callbacks queued on the main looper run, so the fields are
        // recorded before the click reads them.
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.btnGetResult).performClick();
    }

    @Test
    public void spinnersSendTheExamAndBoardCodes() {
        Map<String, String> sent = new HashMap<>();
        // Built on a bare themed inflater with a null parent, so the spinners are tested without
        // the search screen.
        ResultViewImpl view = new ResultViewImpl(LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), null);
        // Records each onFieldChanged call; a later value for the same name replaces the earlier
        // one.
        view.addListener(new ResultView.ResultListener() {
            public void onCaptchaRefresh() {
            }

            public void onGetResult(String roll, String captcha) {
            }

            public void onFieldChanged(String name, String text) {
                sent.put(name, text);
            }
        });
        Spinner exams = view.getView().findViewById(R.id.examSpinner);
        Spinner boards = view.getView().findViewById(R.id.boardSpinner);
        String[][] examCodes = {{"0", "examination"}, {"1", "jsc"}, {"2", "ssc"}, {"3", "hsc"}, {"4", "dibs"}};
        for (String[] examCode : examCodes) {
            // Calls the listener directly with a null view, so the listener must work from the
            // position alone; positions 0 to 4 should give the codes in examCodes.
            exams.getOnItemSelectedListener().onItemSelected(exams, null, Integer.parseInt(examCode[0]), 0);
            assertEquals(examCode[1], sent.get("exam"));
        }
        boards.getOnItemSelectedListener().onItemSelected(boards, null, 4, 0);
        assertEquals("dhaka", sent.get("board"));
        // Position 11 is the last board selected, so its code tec and its label Technical are what
        // remain.
        boards.getOnItemSelectedListener().onItemSelected(boards, null, 11, 0);
        assertEquals("tec", sent.get("board"));
        // the session keeps the entries as shown
        assertEquals("DIBS (Diploma in Business Studies)", SecurePrefs.getInstance(RuntimeEnvironment.getApplication()).getString("exam"));
        assertEquals("Technical", SecurePrefs.getInstance(RuntimeEnvironment.getApplication()).getString("board"));
    }

    @Test
    public void replyBecomesDetailRowsAndSubjectRows() {
        String reply = "{\"status\":1,\"res\":{\"name\":\"RAHIM UDDIN\",\"fname\":\"KARIM\",\"mname\":\"AMENA\",\"roll_no\":\"1\","
                + "\"gpa\":\"5.00\",\"res_detail\":\"101:A+, 999:B\"},\"sub_details\":[{\"SUB_CODE\":\"101\",\"SUB_NAME\":\"BANGLA 1ST PAPER\"}]}";
        // Parsed with the app's shared Gson into ResultResponse, then flattened into one list of
        // detail strings and SubjectGrade rows.
        List<Object> rows = ResultActivity.buildRows(GlobalApplication.getInstance().getGson().fromJson(reply, ResultResponse.class));
        // The upper-case name comes back title-cased, behind a label.
        assertEquals("Name: Rahim Uddin", rows.get(0));
        // 12 = the nine rows before index 9, the header row at 9, and one row per res_detail entry
        // (101 and 999).
        assertEquals(12, rows.size());
        assertEquals("Subject Code", ((SubjectGrade) rows.get(9)).getCode());
        SubjectGrade bangla = (SubjectGrade) rows.get(10);
        // The subject name stays as the reply spells it, unlike formatSubjectName below, which
        // title-cases its input.
        assertEquals("101 BANGLA 1ST PAPER A+", bangla.getCode() + " " + bangla.getName() + " " + bangla.getGrade());
        // a code the reply names no subject for keeps the code as its name
        assertEquals("999", ((SubjectGrade) rows.get(11)).getName());
        assertEquals("Bangla 1st Paper", ResultActivity.formatSubjectName("bangla 1st paper"));
    }

    @Test
    public void requestsSendTheStoredCookieElseTheSessionId() throws Exception {
        // The listeners are null because only the headers are read and nothing is sent.
        Request<?>[] requests = {
                new HtmlRequest(Request.Method.POST, "http://127.0.0.1/", Collections.emptyMap(), null, null),
                new BitmapRequest("http://127.0.0.1/", null, null, null)};
        for (Request<?> request : requests) {
            // With no stored cookie, each request falls back to a session id of 26 lower-case
            // letters or digits.
            assertTrue(request.getHeaders().get("Cookie").matches("PHPSESSID=[a-z0-9]{26}"));
        }
        // These are the same request objects as above, so the header comes from the session
        // manager each time getHeaders() runs, not from the moment the request was built.
        GlobalApplication.getInstance().getSessionManager().setCookies(Collections.singletonMap("PHPSESSID", "abc"));
        for (Request<?> request : requests) {
            assertEquals("PHPSESSID=abc", request.getHeaders().get("Cookie"));
        }
    }

    @Test
    public void aSecondSessionLoadDoesNotWaitForTheFirst() throws Exception {
        // a server that takes the connection and never answers keeps the first fetch running
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Port 0 picks a free port, and a backlog of 5 lets the connection complete even
            // though accept() is never called.
            HtmlLoader loader = new HtmlLoader("http://127.0.0.1:" + silent.getLocalPort() + "/");
            loader.load();
            // Timing starts only after the first load() has returned.
            long start = System.nanoTime();
            loader.load();
            // 5_000_000_000 ns is 5 seconds; the second load must return within that while the
            // first is still waiting on the silent server.
            assertTrue(System.nanoTime() - start < 5_000_000_000L);
        }
    }
}
