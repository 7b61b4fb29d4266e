/*
 * Tests the ad click guard both through the app and directly: the banner is removed after rapid
 * clicks, bans escalate, and the click count decays. The tests write PrefStore keys directly to
 * put the last or first click in the past. They advance the main looper with later so that the
 * guard's posted work runs. ClickBanManager and PrefStore are singletons, and AppTest clears them
 * after each test, so every test starts with empty counters.
 */
package com.norleto.board_result_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.ads.clickguard.AppState;
import com.ads.clickguard.ClickBanManager;
import com.ads.clickguard.PrefStore;
import com.banglasmartapps.bd_all_result.R;
import com.norleto.board_result_app.controller.activity.HomeActivity;
import com.norleto.board_result_app.view.screens.history.HistoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    /**
     * One hour in milliseconds, 60 × 60 × 1000.
     */
    private static final long HOUR = 3600000;

    /**
     * Number of banner views in adHolder; 0 means the banner was removed or never added.
     */
    private static int banners(Activity activity) {
        return ((LinearLayout) activity.findViewById(R.id.adHolder)).getChildCount();
    }

    /**
     * Reads the stored actor type, or "" when it was never written.
     */
    private static String actor() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("kp_user_prefs.xml", Context.MODE_PRIVATE).getString("KEY_ACTOR_TYPE", "");
    }

    /**
     * Moves Robolectric's clock forward and runs the main-looper tasks that fall due within that
     * time.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rapidClicksRemoveTheBannerUntilTheBanEnds() throws Exception {
        HomeActivity home = startApp();
        // The first MobileAds log line shows the ads SDK was initialised before the banner was
        // checked.
        assertTrue(ShadowLog.getLogsForTag("MobileAds").get(0).msg.startsWith("initialized"));
        assertEquals(1, banners(home));
        assertTrue(AppState.isAdLoaded);

        View banner = ((LinearLayout) home.findViewById(R.id.adHolder)).getChildAt(0);
        for (int click = 1; click <= 5; click++) {
            banner.performClick();
            // Lets real wall-clock time pass between clicks as well as looper time.
            Thread.sleep(5);
            later(1000);
            assertEquals("click " + click, 1, banners(home));
        }
        banner.performClick();
        later(1000);
        assertEquals(0, banners(home));
        // The click that removed the banner also set the actor type to ACTIVE.
        assertEquals("ACTIVE", actor());

        home.findViewById(R.id.btnAlbum).performClick();
        // The ban holds across screens: a newly opened HistoryListActivity gets no banner.
        assertEquals(0, banners(startedBy(home, HistoryListActivity.class)));

        // Moving the last click 73 hours back ends the ban, so the next screen shows one banner
        // again.
        PrefStore.getInstance(home).putLong("KEY_AD_CLICKTIME", System.currentTimeMillis() - 73 * HOUR);
        home.findViewById(R.id.btnAlbum).performClick();
        assertEquals(1, banners(startedBy(home, HistoryListActivity.class)));
    }

    @Test
    public void everyEighthClickSoonAfterTheLastBansAndTheFourthBanIsForLife() {
        Context app = RuntimeEnvironment.getApplication();
        ClickBanManager guard = ClickBanManager.getInstance(app);
        PrefStore store = PrefStore.getInstance(app);
        boolean[] banned = new boolean[1];
        // In each of four rounds, a stored count of 9 with the last click a minute ago does not
        // ban, and a count of 8 does.
        for (int ban = 1; ban <= 4; ban++) {
            for (int count : new int[]{9, 8}) {
                banned[0] = false;
                // The first click of the window is placed an hour back, and the last one a minute
                // back.
                store.putLong("KEY_FIRST_AD_CLICKTIME", System.currentTimeMillis() - HOUR);
                store.putLong("KEY_AD_CLICKTIME", System.currentTimeMillis() - 60000);
                store.putInt("KEY_TEMPORARY_TOTAL_AD_CLICKCOUNT", count);
                // The result is delivered through the callback, and the loop checks it only after
                // the looper has run.
                guard.recordClick(null, result -> banned[0] = result);
                later(600);
                assertEquals("count " + count, count == 8, banned[0]);
            }
            // A ban sets the actor type to PASSIVE.
            assertEquals("PASSIVE", actor());
            // Each temporary ban lasts 24 hours.
            assertEquals(24 * HOUR, store.getLong("KEY_AD_BAN_TIME_LIMIT", 0));
            assertFalse(guard.canClick());
            // the ban ends a day after the last click
            store.putLong("KEY_AD_CLICKTIME", System.currentTimeMillis() - 25 * HOUR);
            // Twenty-five hours after the last click, bans one to three have ended, but the fourth
            // still blocks clicks.
            assertEquals(ban < 4, guard.canClick());
        }
        // Only three temporary bans are counted; the fourth ban is not added to that count.
        assertEquals(3, store.getInt("KEY_TEMPORARY_BAN_COUNT", 0));
        store.putLong("KEY_AD_CLICKTIME", System.currentTimeMillis() - 1000 * HOUR);
        // Even 1000 hours after the last click, the fourth ban still holds.
        assertFalse(guard.canClick());
    }

    @Test
    public void clickCountRisesSoonAfterAClickAndFallsAfterAnHour() {
        Context app = RuntimeEnvironment.getApplication();
        ClickBanManager guard = ClickBanManager.getInstance(app);
        PrefStore store = PrefStore.getInstance(app);
        // Pairs of (time since last click, expected count): one minute gives 1, 2,000,000 ms
        // (about 33 minutes) gives 1, and two hours gives 0, twice.
        long[][] gapsAndCounts = {{60000, 1}, {2000000, 1}, {2 * HOUR, 0}, {2 * HOUR, 0}};
        for (long[] gapAndCount : gapsAndCounts) {
            store.putLong("KEY_AD_CLICKTIME", System.currentTimeMillis() - gapAndCount[0]);
            guard.decayClickCount();
            // The default of -1 shows that the key was actually written, not just missing.
            assertEquals(gapAndCount[1], store.getInt("KEY_TEMPORARY_TOTAL_AD_CLICKCOUNT", -1));
        }
    }
}
