/*
 * Drives the Firebase messaging and instance-id services, the reminder service and two screens
 * under Robolectric, checking what they write to shared preferences, which notifications they post
 * and what StandInServer records. Each test sets up a logged-in user with loggedIn, feeds a
 * message map through push, and reads notifications back by id with posted. Where the app works
 * from a server answer, AppHost.waitFor polls until the server state or the notification manager
 * shows the result. Assertions placed before such a wait hold only for work done inside the call
 * itself.
 */
package com.galleno.freerecharge.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.FirstScrenn;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.NotifyMe;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.fragments.OffersFragment;
import com.galleno.freerecharge.service.MyFirebaseInstanceIDService;
import com.galleno.freerecharge.service.MyFirebaseMessagingService;
import com.galleno.freerecharge.service.NotifyMeService;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import standin.server.PushEndpoints;
import standin.server.ServerState;
import standin.server.StandInServer;

/** The push services, their notifications and the screens they and the reminder reach. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // prepare runs on each test's fresh application before the "CashOn" preferences are read.
        AppHost.prepare(app);
        prefs = app.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
    }

    /** A user of the server, logged in on this device as OtpActivity leaves it (id enciphered). */
    private ServerState.User loggedIn(String mobile) throws Exception {
        // addUser creates the server record; endpoint maps are keyed by its id, as in
        // PushEndpoints.TOKENS.get(user.id).
        ServerState.User user = StandInServer.state().addUser(mobile, null);
        // Writes the keys a logged-in app reads: login state, the mobile number twice, and the
        // server id enciphered with the device hash key. commit writes synchronously, so the
        // service called next already sees them.
        prefs.edit().putString("Login", "Complete").putString("code", mobile).putString("mobileno", mobile)
                .putString("id", CryptoUtils.encrypt(new Init(app).getHashKey(), user.id)).commit();
        return user;
    }

    /**
     * The messaging service reads these keys; isRealDevice carries the message kind, "0" to "4" in
     * these tests.
     */
    private void push(String kind, String title, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("isRealDevice", kind);
        data.put("title", title);
        data.put("message", message);
        // Each push builds and creates its own service instance before the message is delivered.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, null));
    }

    /**
     * Returns null when nothing was posted under that id, which the click-check and device-report
     * tests rely on.
     */
    private Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void newTokenIsSentWithTheUserIdAndKept() throws Exception {
        ServerState.User user = loggedIn("7000010001");
        // The token is set before onTokenRefresh so the service reads it; the user id inside it
        // lets the server-side check tie it to this user.
        FirebaseInstanceId.getInstance().setToken("token-" + user.id);

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();

        // The token is stored locally by the time onTokenRefresh returns, while the upload to the
        // server is awaited on the next line.
        assertEquals("token-" + user.id, app.getSharedPreferences("my", 0).getString("regId", null));
        AppHost.waitFor(() -> ("token-" + user.id).equals(PushEndpoints.TOKENS.get(user.id)));
    }

    @Test
    public void easyTaskPushSetsTheFlagAndItsNotificationOpensTheEasyOffers() throws Exception {
        loggedIn("7000010002");
        push("0", "Easy task", "A new easy task is waiting");

        assertEquals("1", prefs.getString("isEasyTask", "0"));
        Notification n = posted(555);
        assertEquals("Easy task", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new easy task is waiting", n.extras.getString(Notification.EXTRA_TEXT));
        // The pending intent holds a stack of intents; the last one is the screen on top, and it
        // carries the fragment to show.
        Intent[] saved = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals("favoritesMenuItem", saved[saved.length - 1].getStringExtra("menuFragment"));

        n.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Building MainActivity from the intent that was actually started proves the extra reaches
        // the fragment switch, so frag_3 is an OffersFragment.
        Activity home = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertTrue(home.getFragmentManager().findFragmentByTag("frag_3") instanceof OffersFragment);
    }

    @Test
    public void startAndRatePushesOpenStartScreenAndRateSetsItsFlag() throws Exception {
        loggedIn("7000010003");
        // Kind "2" posts under id 666 and kind "4" under 777; the third push is a kind "4" with an
        // empty title and message.
        push("2", "Come back", "Points are waiting");
        push("4", "Rate us", "Rate the app");
        push("4", "", "");

        assertEquals(1, prefs.getInt("rate_done", 0));
        for (int id : new int[] {666, 777}) {
            Notification n = posted(id);
            assertEquals(id == 666 ? "Points are waiting" : "Rate the app", n.extras.getString(Notification.EXTRA_TEXT));
            Intent target = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(StartScreen.class.getName(), target.getComponent().getClassName());
            // With FLAG_ACTIVITY_CLEAR_TASK, tapping either notification starts StartScreen in a
            // fresh task.
            assertTrue((target.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
        // Two notifications in all: the empty rate push neither added one nor changed 777's text.
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void clickCheckPushIsRecordedAndShowsTheEasyTaskOnTheAnswer() throws Exception {
        ServerState.User user = loggedIn("7000010004");
        push("3", "Easy task", "Tap to earn");

        // Nothing is posted during the call, so the notification depends on the server's answer to
        // the click check.
        assertNull(posted(555));
        AppHost.waitFor(() -> posted(555) != null);
        assertTrue(PushEndpoints.CLICKS.contains(user.id));
        assertEquals("Tap to earn", posted(555).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void deviceReportPushIsRecordedForTheUser() throws Exception {
        ServerState.User user = loggedIn("7000010005");
        // Kind "1" has no title or message; it only makes the app report the device to the server.
        push("1", null, null);

        AppHost.waitFor(() -> PushEndpoints.DEVICE_REPORTS.contains(user.id));
        assertNull(posted(555));
    }

    @Test
    public void reminderServiceAndScreenRecordTheTimeAndStop() {
        long before = System.currentTimeMillis();
        // The service writes last_timing and stops itself within this start command.
        NotifyMeService service = Robolectric.buildService(NotifyMeService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(prefs.getLong("last_timing", 0) >= before);

        // Clearing last_timing makes the next check prove that the NotifyMe screen writes it too,
        // not only the service.
        prefs.edit().putLong("last_timing", 0).commit();
        // NotifyMe finishes itself during setup.
        assertTrue(Robolectric.buildActivity(NotifyMe.class).setup().get().isFinishing());
        assertTrue(prefs.getLong("last_timing", 0) >= before);
    }

    @Test
    public void startScreenStartsTheCrashReportingSession() {
        Activity start = Robolectric.buildActivity(StartScreen.class).setup().get();
        // Idling the main looper runs the work StartScreen posted, including the session log and
        // the start of FirstScrenn.
        shadowOf(Looper.getMainLooper()).idle();

        boolean started = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("v")) {
            // The session line is logged under tag "v" and names the package and the Staging
            // environment.
            started |= item.msg.equals("session started for " + app.getPackageName() + " in Staging");
        }
        assertTrue(started);
        assertEquals(FirstScrenn.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
