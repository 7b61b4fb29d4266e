/*
 * Drives the app's Firebase message service under Robolectric with hand-built data messages and
 * checks which notification each one posts, or that none is posted. push() turns key/value pairs
 * into a RemoteMessage and hands it to the service. It runs the main looper and, for messages with
 * an image URL, waits until the notification count grows. It then looks the notification up by its
 * "nid" id, or 100 when none is given. The first test covers plain, three-line, image, store-link
 * and suppressed messages and presses each action through ButtonReceiver. The second sends an
 * install-referrer broadcast and reads the analytics event back from the log.
 */
package com.norleto.board_result_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cysanix.pushlab.ButtonReceiver;
import com.cysanix.pushlab.KPFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /**
     * Shadow of the app's NotificationManager; a test must set it before its first push(), which
     * reads its size and looks notifications up in it.
     */
    private ShadowNotificationManager notifications;

    /**
     * Takes alternating keys and values, so an odd count throws on the last key; returns null when
     * no notification with the message's id (default 100) is showing.
     */
    private Notification push(String... data) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) map.put(data[i], data[i + 1]);
        KPFirebaseMessagingService service = Robolectric.setupService(KPFirebaseMessagingService.class);
        // Counted before delivery so the wait below can see the image notification appear; an
        // image message that reuses a showing id only replaces it, the count never grows and the
        // wait never ends.
        int before = notifications.size();
        service.onMessageReceived(new RemoteMessage(map, null));
        shadowOf(Looper.getMainLooper()).idle();
        System.gc(); // Picasso holds its image targets weakly
        // Messages carrying an image URL post only once the image load ends, so the test waits for
        // them; the others have posted during the idle above.
        if (map.containsKey("bul") || map.containsKey("iul")) {
            waitFor(() -> notifications.size() > before);
        }
        // Runs anything the image callback queued on the main looper before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return map.containsKey("nid") ? notifications.getNotification(Integer.parseInt(map.get("nid"))) : notifications.getNotification(100);
    }

    @Test
    public void messagesPostTheirKindOfNotification() throws Exception {
        startApp();
        Application app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // A "pm" of yes is expected to make the notification ongoing (FLAG_ONGOING_EVENT).
        Notification plain = push("ttl", "Results out", "msg", "SSC results are published", "nid", "7", "pm", "yes");
        assertEquals("Results out", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("SSC results are published", plain.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("default_channel", plain.getChannelId());
        assertTrue((plain.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // No nid, so it is looked up under 100; a multi-line bmsg is expected to bring a custom
        // content view, big text and three actions.
        Notification threeLine = push("ttl", "HSC", "msg", "Out now", "bmsg", "Line one\nLine two\nLine three");
        assertNotNull(threeLine.contentView);
        assertEquals("Line one\nLine two\nLine three", threeLine.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(3, threeLine.actions.length);

        // the share action shares the text, each action cancels the notification
        Intent share = shadowOf(threeLine.actions[1].actionIntent).getSavedIntent();
        // The saved Intent is the broadcast that the action's PendingIntent carries, delivered to
        // the receiver by hand.
        new ButtonReceiver().onReceive(app, share);
        assertNull(notifications.getNotification(100));
        // The share goes out as a chooser whose wrapped intent carries the full bmsg as
        // EXTRA_TEXT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("Line one\nLine two\nLine three", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Reposts id 100, which the share action cancelled; the old actions' saved intents stay
        // usable.
        push("ttl", "HSC", "msg", "Out now", "bmsg", "Line one");
        new ButtonReceiver().onReceive(app, shadowOf(threeLine.actions[2].actionIntent).getSavedIntent());
        // Action 2 is expected to open an activity of this app.
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Posted again so that the null below shows that action 0 cancelled it.
        push("ttl", "HSC", "msg", "Out now", "bmsg", "Line one");
        new ButtonReceiver().onReceive(app, shadowOf(threeLine.actions[0].actionIntent).getSavedIntent());
        assertNull(notifications.getNotification(100));
        // Action 0 only dismisses and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The captcha path answers a PNG, so the image decodes and the big picture is set.
        Notification picture = push("ttl", "PSC", "bul", server.getUrl() + "captcha", "nid", "8");
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));
        // missing.png names no image on the server, so the load fails; a large icon is still
        // expected.
        Notification failedImage = push("ttl", "PSC", "msg", "text", "iul", server.getUrl() + "missing.png", "nid", "9");
        assertNotNull(failedImage.extras.get(Notification.EXTRA_LARGE_ICON));

        // a store link: nothing for an installed app, else a notification that opens the link
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers the package with the shadow PackageManager so the app sees it as installed.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // A store link to an installed package posts nothing, so the lookup of id 10 gives null.
        assertNull(push("ttl", "Try it", "dl", "market://details?id=com.example.installed", "nid", "10"));
        // The referrer part of the query must survive into the content intent's data.
        Notification link = push("ttl", "Try it", "dl", "market://details?id=com.example.other&referrer=x", "nid", "11");
        assertEquals("market://details?id=com.example.other&referrer=x", shadowOf(link.contentIntent).getSavedIntent().getDataString());
        // An "ibg" of yes is expected to suppress the notification.
        assertNull(push("ttl", "Quiet", "ibg", "yes", "nid", "12"));
    }

    @Test
    public void installReferrerIsLoggedWithItsParameters() throws Exception {
        startApp();
        // Limited to the app's package so that only the app's own receiver gets the broadcast.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("referrer", "utm_source=google&utm_medium=cpc");
        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();
        // FirebaseAnalytics here logs each event as its name followed by the Bundle, so the first
        // entry under that tag must be this event.
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(logged, logged.startsWith("utm_install_referrer"));
        // The raw referrer is logged whole under utm_referrer and also split into one parameter
        // per pair.
        for (String part : new String[]{"utm_referrer=utm_source=google&utm_medium=cpc", "utm_source=google", "utm_medium=cpc"}) {
            assertTrue(logged, logged.contains(part));
        }
    }
}
