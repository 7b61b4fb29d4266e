/*
 * Base for the app's Robolectric tests. startApp brings up the local result server once per class,
 * points AppConfig.serverUrl at it, sets up storage and providers, and launches HomeActivity. The
 * helpers open the activity that another one started, run the main looper until a condition holds,
 * and read captchas from the server's log. After each test, the app's singletons and caches are
 * cleared by reflection so the next test starts fresh. After the class, the server is stopped.
 */
package com.norleto.board_result_app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.ads.clickguard.ClickBanManager;
import com.ads.clickguard.PrefStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleto.board_result_app.application.GlobalApplication;
import com.norleto.board_result_app.controller.activity.HomeActivity;
import com.norleto.board_result_app.util.SessionManager;
import com.norleto.secure.SecurePrefs;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import resultserver.ResultServer;

/**
 * The app's start as Android makes it: the result server stand-in on 127.0.0.1 with
 * AppConfig.serverUrl pointed at it, the content providers, then the launcher activity.
 */
public abstract class AppTest {

    /**
     * Collects everything the server prints. It is static so its whole history is there for the
     * captcha helpers.
     */
    protected static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    /**
     * Made lazily by startApp and cleared by stopServer, so it is shared by the tests of one
     * class.
     */
    protected static ResultServer server;

    protected HomeActivity startApp() throws Exception {
        // Each test calls startApp, so the server is made only on the first call.
        if (server == null) {
            server = new ResultServer(new PrintStream(serverLog, true));
        }
        // Set on every start, before the activity is created, so the app talks to this server.
        AppConfig.serverUrl = server.getUrl();
        // a device keeps the public folders inside external storage, Robolectric apart from it
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // Set up before the activity, as Android would create it when the process starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup runs create, start and resume and makes the activity visible.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The activity that the last start from the given one opened, as Android runs it. */
    protected static <T extends Activity> T startedBy(Activity from, Class<T> type) {
        // getNextStartedActivity removes the newest recorded intent, so each start can be consumed
        // only once; the type must match what was started.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Runs the main looper, with the clock going on, until the condition holds: work of other
     * threads is posted there.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each with 20 ms on the looper clock and 20 ms of real sleep, which is
        // about 10 seconds of real time before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            // The real sleep gives background threads time to finish and post their results.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The text of the newest captcha, as the server's log shows it. */
    protected static String lastCaptcha() {
        String log = serverLog.toString();
        // Takes the text from after the last "captcha " to the end of the log, trimmed: a log
        // ending "captcha AB12\n" gives "AB12". Anything logged after that line would be included.
        return log.substring(log.lastIndexOf("captcha ") + 8).trim();
    }

    protected static int captchaCount() {
        // Splitting with limit -1 keeps trailing empty parts, so n matches always give n+1 parts:
        // "captcha x captcha y" gives 3 parts and a count of 2.
        return serverLog.toString().split("captcha ", -1).length - 1;
    }

    /** A process starts with none of these: each test is a new start of the app. */
    @After
    public void forgetSingletons() {
        // The fields are named as strings, so if one is renamed the test fails here at run time.
        ReflectionHelpers.setStaticField(GlobalApplication.class, "instance", null);
        ReflectionHelpers.setStaticField(SessionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SecurePrefs.class, "securePrefs", null);
        ReflectionHelpers.setStaticField(ClickBanManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PrefStore.class, "instance", null);
        // Lets the next start configure ImageLoader again, since it keeps its configuration
        // statically.
        ImageLoader.getInstance().destroy();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        // Cleared so that a later class makes a fresh server.
        server = null;
    }
}
