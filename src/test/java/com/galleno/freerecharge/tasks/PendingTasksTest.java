/*
 * Checks the three pending lists end to end: the app's own tasks, other apps and daily offers. A
 * task is seeded on StandInServer through TasksEndpoints and in the local database, and Device
 * plays the install. The list screen is then built, its first row clicked, and the app opened and
 * left. The test waits for the server balance, the local rows and the screen to finish. Failures
 * are read from TasksEndpoints.ERRORS, and background work is awaited with AppHost.waitFor while
 * shared server data is read under the server state's lock.
 */
package com.galleno.freerecharge.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.PendingDailyOfferActivity;
import com.galleno.freerecharge.PendingListActivity;
import com.galleno.freerecharge.PendingOtherListActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.service.NotifyMeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import standin.server.ServerState;
import standin.server.StandInServer;
import standin.server.TasksEndpoints;

import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's pending cards open these screens (no extras); an installed
 * app's row opens it, and coming back after the time asked claims its points.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingTasksTest {
    private Application app;
    private EarnMoneyDbHelper db;

    @Before
    public void setUp() {
        app = Device.app();
        db = new EarnMoneyDbHelper(app);
    }

    /**
     * Holds the lock on the server state while reading its request paths, because the waits below
     * poll this from the test thread while requests are still coming in. It is true once the path
     * has been asked for at least once.
     */
    private static boolean requested(String path) {
        synchronized (StandInServer.state()) {
            return StandInServer.state().requests.contains(path);
        }
    }

    /**
     * Gives the newest entry of TasksEndpoints.ERRORS, or null while none is logged. The tests
     * compare index 0 with the signed-in user's id and check that index 1 ends with the error
     * code.
     */
    private static String[] lastError() {
        synchronized (StandInServer.state()) {
            return TasksEndpoints.ERRORS.isEmpty() ? null : TasksEndpoints.ERRORS.get(TasksEndpoints.ERRORS.size() - 1);
        }
    }

    /**
     * Clicks pending_main_l in the first row, then has Device open the launched app and come back.
     * The package of the returned intent is the app the row opened, which callers compare with the
     * seeded package.
     */
    private String claimFirstRow(ActivityController<?> screen) {
        Device.row((ListView) screen.get().findViewById(R.id.pendigListview), 0).findViewById(R.id.pending_main_l).performClick();
        return Device.openAppAndComeBack(screen).getComponent().getPackageName();
    }

    @Test
    public void pendingInstallIsClaimedAndMarkedDone() throws Exception {
        ServerState.User user = Device.login(app, "9700000801");
        // The 50 here and in the local row below is the amount the user's balance must reach once
        // the install is claimed.
        TasksEndpoints.Task task = TasksEndpoints.assign(user, 801, 50, 10, 7, 20);
        // as RateOurAppsFragment keeps the app's own apps; the install makes it pending (MyReceiver)
        db.addAppInfo("ourappsinfo", 801, "Task App", "taskapp.png", "0", "com.example.taskapp", 50, 10, 5, "7", "0", 0, "0", 0, "", "", 0, 20);
        Device.install(app, "com.example.taskapp", "Task App");

        ActivityController<PendingListActivity> screen = Robolectric.buildActivity(PendingListActivity.class).setup();
        View row = Device.row((ListView) screen.get().findViewById(R.id.pendigListview), 0);
        assertEquals("Task App", Device.text(row, R.id.p_app_name));
        assertTrue(Device.text(row, R.id.app_point_text).endsWith("50"));
        // The row's icon is fetched from the server under OurAppsIcon/ with the row's icon file
        // name, so the wait passes once that path has been requested.
        AppHost.waitFor(() -> requested("OurAppsIcon/taskapp.png"));

        assertEquals("com.example.taskapp", claimFirstRow(screen));
        // The claim finishes in the background, so each outcome is polled in turn: first the
        // server credits 50, then the screen finishes itself.
        AppHost.waitFor(() -> Device.balance(user) == 50);
        AppHost.waitFor(() -> screen.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the toast comes after the "second" delay
        // After the claim, the server's task records today as its install day, and the local
        // pending list is empty.
        assertEquals(LocalDate.now(), task.installedOn);
        assertTrue(db.getPendingApps("ourappsinfo").isEmpty());
        assertTrue(screen.get().isFinishing());
        assertEquals("Success!!50 Points credited to your account! Refresh Dashboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherAppPointsAreAdded() throws Exception {
        ServerState.User user = Device.login(app, "9700000802");
        db.addOtherApp("Other App", "com.example.other", 0, 30, 60, 1, 0, "0"); // as InstallTaskFragment keeps it
        Device.install(app, "com.example.other", "Other App");

        ActivityController<PendingOtherListActivity> screen = Robolectric.buildActivity(PendingOtherListActivity.class).setup();
        assertEquals("com.example.other", claimFirstRow(screen));
        // The server credit of 30 and the removal of the local row are awaited together before the
        // looper is advanced.
        AppHost.waitFor(() -> Device.balance(user) == 30 && db.getInstalledOtherApps().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the toast and finish come after the "second" delay
        // The server also keeps the package among the user's other apps.
        assertEquals("com.example.other", TasksEndpoints.otherApps(user).get(0).packageName);
        assertTrue(db.getInstalledOtherApps().isEmpty());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void otherAppFailureIsLogged() throws Exception {
        Device.signIn(app, "99801"); // a user the server does not hold
        db.addOtherApp("Other App", "com.example.other", 0, 30, 60, 1, 0, "0");
        Device.install(app, "com.example.other", "Other App");

        claimFirstRow(Robolectric.buildActivity(PendingOtherListActivity.class).setup());
        // The server does not know this user, so add_points fails with 500; the wait passes once
        // an error carrying this user's id is logged.
        AppHost.waitFor(() -> lastError() != null && "99801".equals(lastError()[0]));
        assertTrue(lastError()[1].endsWith("add_points Error Code ->> 500"));
    }

    /** The offer app that the daily offers opened calls NotifyMeService; an install within Time1 (Home's settings) is a daily offer. */
    @Test
    public void dailyOfferInstalledAfterTheOfferAppsCallIsSubmitted() throws Exception {
        ServerState.User user = Device.login(app, "9700000803");
        AppHost.launch(MainActivity.class);
        // The service is built with an explicit component in this package and started once (flags
        // 0, start id 1). The install right after it falls within the Time1 window.
        Robolectric.buildService(NotifyMeService.class, new Intent().setComponent(
                new ComponentName(app.getPackageName(), NotifyMeService.class.getName()))).create().startCommand(0, 1);
        Device.install(app, "com.example.daily", "Daily App");

        ActivityController<PendingDailyOfferActivity> screen = Robolectric.buildActivity(PendingDailyOfferActivity.class).setup();
        assertEquals("Daily App", Device.text(Device.row((ListView) screen.get().findViewById(R.id.pendigListview), 0), R.id.p_app_name));
        claimFirstRow(screen);
        // No daily offer row is seeded in this test, so the listed row comes only from the service
        // call and the install.
        AppHost.waitFor(() -> Device.balance(user) == 20 && db.getInstalledDailyOffers().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the toast and finish come after the "second" delay
        assertTrue(db.getInstalledDailyOffers().isEmpty());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void dailyOfferErrorIsReported() throws Exception {
        Device.signIn(app, "99803");
        Device.install(app, "com.example.daily", "Daily App");
        // Here the offer row is written straight into the database after the install, without the
        // service call, so only the failing claim is exercised.
        db.addDailyOffer("com.example.daily", 1, app, 0, 40);

        claimFirstRow(Robolectric.buildActivity(PendingDailyOfferActivity.class).setup());
        AppHost.waitFor(() -> lastError() != null && "99803".equals(lastError()[0]));
        assertTrue(lastError()[1].endsWith("add_points Error Code ->> 500"));
    }
}
