/*
 * Drives one result lookup in a fixed order. onCreate loads the server's page through HtmlLoader,
 * and onSuccess stores the returned cookies with the session manager before it fetches the first
 * captcha. Field edits from the view collect in form, and onGetResult posts a copy of it.
 * showReply reads the JSON reply, draws the marksheet rows offscreen into a bitmap, saves it as a
 * JPEG in the cache directory and opens ShareActivity on it. Every failure ends in a toast, and a
 * rejected reply brings a fresh captcha.
 */
package com.norleto.board_result_app.controller.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.banglasmartapps.bd_all_result.R;
import com.google.gson.Gson;
import com.norleto.board_result_app.AppConfig;
import com.norleto.board_result_app.adapter.ItemSpacingDecoration;
import com.norleto.board_result_app.adapter.ResultAdapter;
import com.norleto.board_result_app.application.GlobalApplication;
import com.norleto.board_result_app.controller.screen.BannerActivity;
import com.norleto.board_result_app.loader.HtmlListener;
import com.norleto.board_result_app.loader.HtmlLoader;
import com.norleto.board_result_app.loader.model.ApiStatus;
import com.norleto.board_result_app.loader.model.ResultResponse;
import com.norleto.board_result_app.loader.model.SubjectGrade;
import com.norleto.board_result_app.network.BitmapRequest;
import com.norleto.board_result_app.network.HtmlRequest;
import com.norleto.board_result_app.network.ResponseData;
import com.norleto.board_result_app.util.BitmapUtils;
import com.norleto.board_result_app.util.FileUtils;
import com.norleto.board_result_app.util.NetworkUtils;
import com.norleto.board_result_app.util.ScreenshotUtils;
import com.norleto.board_result_app.view.screens.result.ResultView;
import com.norleto.board_result_app.view.screens.result.ResultViewImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The board result search: gets a session from the result server, shows its captcha, posts the
 * form and turns a good reply into a marksheet image, which opens on the share screen.
 */
public class ResultActivity extends BannerActivity
        implements ResultView.ResultListener, HtmlListener.HtmlCallback {

    private ResultView resultView;
    /**
     * One queue per activity, created in onCreate and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    /** The posted form: exam, year, board, roll, reg and captcha as the screen reports them. */
    private final Map<String, String> form = new HashMap<>();

    /**
     * Shared by the captcha and result requests, so either failure hides the progress indicator
     * and shows the same no-connection toast.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            resultView.hideProgress();
            Toast.makeText(ResultActivity.this, R.string.toast_no_connection, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resultView = new ResultViewImpl(getLayoutInflater(), null);
        setContentView(resultView.getView());
        setSupportActionBar(resultView.getToolbar());
        getSupportActionBar().setTitle(R.string.title_result_activity);
        loadBannerAd(resultView.getAdHolder());

        resultView.addListener(this);
        // The exam chosen on the home screen, or 0 when the intent carries none.
        resultView.setExamSelection(getIntent().getIntExtra("_exam_", 0));

        requestQueue = Volley.newRequestQueue(this);
        // The loader is not kept in a field; its result arrives through onSuccess or onError.
        HtmlLoader sessionLoader = new HtmlLoader(AppConfig.serverUrl);
        sessionLoader.addListener(this);
        sessionLoader.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultView.removeListener(this);
        requestQueue.stop();
    }

    /** The session cookies of the server's page; the captcha belongs to that session. */
    @Override
    public void onSuccess(Map<String, String> cookies) {
        // The cookies go to the shared session manager first; only then is the first captcha
        // requested.
        GlobalApplication.getInstance().getSessionManager().setCookies(cookies);
        onCaptchaRefresh();
    }

    @Override
    public void onError(Exception e) {
        // Shows only a toast and requests no captcha, so the screen stays without one until the
        // user asks for a refresh.
        Toast.makeText(this, R.string.toast_no_connection, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCaptchaRefresh() {
        // Runs at start, on user request and after every failed or empty attempt; each call queues
        // a new image request.
        requestQueue.add(new BitmapRequest(AppConfig.serverUrl + "captcha", null,
                new Response.Listener<ResponseData<Bitmap>>() {
                    @Override
                    public void onResponse(ResponseData<Bitmap> response) {
                        resultView.showCaptcha(response.getData());
                    }
                }, errorListener));
    }

    @Override
    public void onFieldChanged(String name, String text) {
        // Keys are the names the view reports; a later edit of the same field overwrites the
        // earlier value.
        form.put(name, text);
    }

    @Override
    public void onGetResult(String roll, String captcha) {
        // Only the roll is checked before posting; an empty roll also brings a new captcha.
        if (roll.isEmpty()) {
            Toast.makeText(this, R.string.toast_enter_roll, Toast.LENGTH_LONG).show();
            onCaptchaRefresh();
            return;
        }
        resultView.showProgress();
        // A copy of form is posted, so edits made while the request waits cannot change its body.
        requestQueue.add(new HtmlRequest(Request.Method.POST, AppConfig.serverUrl + "result", new HashMap<>(form),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reply) {
                        resultView.hideProgress();
                        showReply(reply);
                    }
                }, errorListener));
    }

    private void showReply(String reply) {
        Gson gson = GlobalApplication.getInstance().getGson();
        // The reply is read twice: first as ApiStatus to check for success, then as ResultResponse
        // for the data.
        ApiStatus status = gson.fromJson(reply, ApiStatus.class);
        // Any status other than 1 shows the server's message, clears the typed captcha and fetches
        // a new one for the next try.
        if (status.getStatus() != 1) {
            Toast.makeText(this, status.getMessage(), Toast.LENGTH_LONG).show();
            resultView.clearCaptcha();
            onCaptchaRefresh();
            return;
        }
        ResultResponse result = gson.fromJson(reply, ResultResponse.class);
        // For roll 123456, a year field Y and student name "ABC", the file is
        // "123456_Y_abc_marksheet.jpg"; spaces in the name are kept.
        String fileName = form.get("roll") + "_" + form.get("year") + "_"
                + result.getRes().getName().toLowerCase() + "_marksheet.jpg";
        try {
            File marksheet = FileUtils.createCacheFile(this, fileName);
            // Quality 100 is the top of JPEG's 0 to 100 scale.
            BitmapUtils.saveBitmap(drawMarksheet(buildRows(result)), 100, marksheet);
            Intent share = new Intent(this, ShareActivity.class);
            share.putExtra("_marksheet_img_", marksheet.getPath());
            // The exist flag must be true, or ShareActivity treats the marksheet path as absent.
            share.putExtra("_marksheet_img_exist_", true);
            // Makes ShareActivity use the result screen, whose download button can save the image.
            share.putExtra("_result_screen_", true);
            startActivity(share);
        } catch (IOException e) {
            Toast.makeText(this, R.string.toast_could_not_save_image, Toast.LENGTH_LONG).show();
        }
    }

    /** The student's details, then a header row and one row per subject of "res_detail" ("code:grade,..."). */
    public static List<Object> buildRows(ResultResponse result) {
        ResultResponse.ResultDetail res = result.getRes();
        List<Object> rows = new ArrayList<>();
        rows.add("Name: " + getDisplayName(res.getName()));
        rows.add("Father's Name: " + getDisplayName(res.getFatherName()));
        rows.add("Mother's Name: " + getDisplayName(res.getMname()));
        rows.add("Roll: " + res.getRollNo());
        rows.add("Exam: " + res.getExamName());
        rows.add("Board: " + res.getBoardName());
        rows.add("Group: " + res.getStudentGroup());
        rows.add("Institute: " + res.getInstituteName());
        rows.add("GPA: " + res.getGpa());

        // Maps subject code to name; when two entries share a code, the later one wins.
        Map<String, String> subjectNames = new HashMap<>();
        for (ResultResponse.SubjectDetail subject : result.getSubDetails()) {
            subjectNames.put(subject.getSubCode(), subject.getSubName());
        }
        rows.add(subjectGrade("Subject Code", "Subject Name", "Grade"));
        // "101:A+, 107:A" splits into "101:A+" and " 107:A"; the trim drops the space, giving code
        // 107 and grade A.
        for (String codeAndGrade : res.getResultDetail().split(",")) {
            // Every entry needs a colon, since parts[1] is read without a check.
            String[] parts = codeAndGrade.trim().split(":");
            String name = subjectNames.get(parts[0]);
            // A code with no known subject shows the code itself as its name.
            rows.add(subjectGrade(parts[0], name == null ? parts[0] : name, parts[1]));
        }
        return rows;
    }

    private static SubjectGrade subjectGrade(String code, String name, String grade) {
        SubjectGrade subjectGrade = new SubjectGrade();
        subjectGrade.setCode(code);
        subjectGrade.setName(name);
        subjectGrade.setGrade(grade);
        return subjectGrade;
    }

    /** Lays the rows out in a list the width of the screen and draws it into a bitmap. */
    private Bitmap drawMarksheet(List<Object> rows) {
        // The list is never attached to a window; it is measured and laid out by hand so that it
        // can be drawn.
        RecyclerView list = new RecyclerView(this);
        list.setBackgroundColor(Color.WHITE);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The spacing is 8 times the density value, so a density of 2.0 gives 16 pixels.
        list.addItemDecoration(new ItemSpacingDecoration((int) (8 * NetworkUtils.getDensity(this)), 1));
        ResultAdapter adapter = new ResultAdapter(this, 3);
        list.setAdapter(adapter);
        adapter.setItems(rows);
        // Exact screen width with unspecified height lets the list grow as tall as its rows need,
        // so the image holds every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout at the measured size has to come before the capture, or the view has no size to
        // draw.
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return ScreenshotUtils.captureView(list);
    }

    /** Each word with a capital first letter: "bangla 1st paper" gives "Bangla 1st Paper". */
    public static String formatSubjectName(String name) {
        StringBuilder formatted = new StringBuilder();
        // Splitting on single spaces leaves empty pieces where spaces repeat; they are skipped, so
        // "a  b" gives "A B".
        for (String word : name.split(" ")) {
            if (word.isEmpty()) continue;
            if (formatted.length() > 0) formatted.append(' ');
            // Only the first letter changes and the rest of the word is kept, so "iCT" gives
            // "ICT".
            formatted.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return formatted.toString();
    }

    /** A name as it is shown: "RAHIM UDDIN" and "rahim uddin" give "Rahim Uddin". */
    public static String getDisplayName(String name) {
        // Lowercasing first matters because formatSubjectName leaves the rest of each word
        // unchanged; an empty name gives "".
        return formatSubjectName(name.toLowerCase());
    }
}
