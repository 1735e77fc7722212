/*
 * Checks the list screens for ongoing, missed and other apps, a friend's week of apps and the
 * completed weekly tasks. Each is checked against data placed on StandInServer through
 * TasksEndpoints or in the local database. The screens load in the background, so each test waits
 * with AppHost.waitFor until a list has an adapter or a text is filled, then reads rows through
 * Device.row and Device.text. Fields of server tasks are changed only while holding the server
 * state's lock, because the server reads them from its own requests.
 */
package com.galleno.freerecharge.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galleno.freerecharge.App_week;
import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.MissedTask;
import com.galleno.freerecharge.OngoingListActivity;
import com.galleno.freerecharge.OtherAppListActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.model.OrderDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;

import standin.server.ServerState;
import standin.server.StandInServer;
import standin.server.TasksEndpoints;

/** The ongoing, missed and other apps' lists, and the friend's apps (DetailAdapter). */
@RunWith(RobolectricTestRunner.class)
public class TaskListsTest {
    private Application app;

    @Before
    public void setUp() {
        app = Device.app();
    }

    /**
     * Same check as in PendingTasksTest: true once the server has been asked for the path, read
     * under the state lock.
     */
    private static boolean requested(String path) {
        synchronized (StandInServer.state()) {
            return StandInServer.state().requests.contains(path);
        }
    }

    /** Opened by the dashboard's daily check button, with no extras. */
    @Test
    public void finishedDayOfAnAppKeptIsClaimed() throws Exception {
        ServerState.User user = Device.login(app, "9700000804");
        TasksEndpoints.Task task = TasksEndpoints.assign(user, 804, 50, 10, 7, 20);
        // installedOn is moved three days back under the lock, so the server sees the task as kept
        // for three days when the claim arrives.
        synchronized (StandInServer.state()) {
            task.installedOn = LocalDate.now().minusDays(3);
        }
        // the app's row after its install was claimed (PendingListActivity), installed 3 days ago
        new EarnMoneyDbHelper(app).addAppInfo("ourappsinfo", 804, "Keep App", "keepapp.png", "0", "com.example.keep", 50, 10, 5, "7", "1", 1, "0", 0, "", "", 2, 20);
        Device.installed(app, "com.example.keep", "Keep App");

        ActivityController<OngoingListActivity> screen = Robolectric.buildActivity(OngoingListActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.pendigListview);
        AppHost.waitFor(() -> list.getAdapter() != null);
        View row = Device.row(list, 0);
        assertEquals("Keep App", Device.text(row, R.id.p_app_name));
        // The row shows 10, the daily figure given to assign above, not the install's 50.
        assertTrue(Device.text(row, R.id.app_point_text).endsWith("10"));
        AppHost.waitFor(() -> requested("OurAppsIcon/keepapp.png"));

        row.findViewById(R.id.pending_main_l).performClick();
        assertEquals("com.example.keep", Device.openAppAndComeBack(screen).getComponent().getPackageName());
        AppHost.waitFor(() -> Device.balance(user) == 10);
        AppHost.waitFor(() -> screen.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the toast comes after the "second" delay
        // daysClaimed reaches 3, the days since installedOn, while the balance shows a single
        // credit of 10 for this claim.
        assertEquals(3, task.daysClaimed);
        assertTrue(screen.get().isFinishing());
        assertEquals("Success!!10 Points credited to your account! Refresh Dashboard", ShadowToast.getTextOfLatestToast());
    }

    /** Opened by the dashboard's missed button, with no extras. */
    @Test
    public void missedCycleOpensAnEasyTask() throws Exception {
        ServerState.User user = Device.login(app, "9700000805");
        // Two missed cycles are added in order, with ids 1 and 2; the row at index 1 is expected
        // to hold the second one.
        TasksEndpoints.addMissed(user, "2024-05-01", 1);
        TasksEndpoints.addMissed(user, "2024-05-02", 2);

        MissedTask screen = Robolectric.buildActivity(MissedTask.class).setup().get();
        ListView list = screen.findViewById(R.id.missListView);
        AppHost.waitFor(() -> list.getAdapter() != null);
        View row = Device.row(list, 1);
        assertEquals("2024-05-02", Device.text(row, R.id.missed_date));
        assertEquals("12:00 PM - 12:00 AM", Device.text(row, R.id.missed_time));

        // Clicking click_now consumes the cycle. The server then keeps one missed entry,
        // isEasyTask becomes "1", and MainActivity is started as the screen finishes.
        row.findViewById(R.id.click_now).performClick();
        AppHost.waitFor(screen::isFinishing);
        assertEquals(1, TasksEndpoints.missed(user).size());
        assertEquals("1", app.getSharedPreferences("CashOn", Context.MODE_PRIVATE).getString("isEasyTask", ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opened by the redeem screen's other apps row, with no extras. */
    @Test
    public void otherAppsShowTheirInstallProgress() throws Exception {
        ServerState.User user = Device.login(app, "9700000806");
        // One app is added now and one two days earlier; only the header and the older app's row
        // are checked.
        TasksEndpoints.addOtherApp(user, "Fresh App", "com.example.fresh", LocalDateTime.now());
        TasksEndpoints.addOtherApp(user, "Kept App", "com.example.kept", LocalDateTime.now().minusDays(2));

        OtherAppListActivity screen = Robolectric.buildActivity(OtherAppListActivity.class).setup().get();
        TextView average = screen.findViewById(R.id.average);
        AppHost.waitFor(() -> average.getText().length() > 0);
        // The header is filled from the server's answer, so the wait on a non-empty text comes
        // before it is read.
        assertEquals("50 %", average.getText().toString());
        View row = Device.row((ListView) screen.findViewById(R.id.otherappListview), 1);
        assertEquals("Kept App", Device.text(row, R.id.app_name));
        // The app added two days back shows 75 % with its day count in brackets.
        assertEquals("75 % ( 2 Day )", Device.text(row, R.id.percentage));
    }

    /** DetailsActivity opens App_week with a week's apps in "list" and the friend's id. */
    @Test
    public void friendsAppsShowTheirInstallState() {
        ArrayList<OrderDetails> apps = new ArrayList<>();
        // One app is installed with a date and one is not yet installed; the helper below puts
        // both in week 1.
        apps.add(order("Done App", "1", "doneapp.png", "2024-05-01"));
        apps.add(order("Open App", "0", "openapp.png", ""));
        App_week screen = Robolectric.buildActivity(App_week.class,
                new Intent(app, App_week.class).putExtra("list", apps).putExtra("friend_id", "1001")).setup().get();

        ListView list = screen.findViewById(R.id.details_listview_wo);
        View done = Device.row(list, 0);
        View open = Device.row(list, 1);
        assertEquals("Done App", Device.text(done, R.id.appname));
        assertEquals("Installed on : 2024-05-01", Device.text(done, R.id.appdate));
        // An app that is not installed hides its date with INVISIBLE, which keeps the row's layout
        // space, and shows drawable n instead of y.
        assertEquals(View.INVISIBLE, open.findViewById(R.id.appdate).getVisibility());
        // getCreatedFromResId on the drawable's shadow gives the resource id it was loaded from,
        // so the installed row must use R.drawable.y.
        assertEquals(R.drawable.y, shadowOf(((android.widget.ImageView) done.findViewById(R.id.appstatus)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.n, shadowOf(((android.widget.ImageView) open.findViewById(R.id.appstatus)).getDrawable()).getCreatedFromResId());
        AppHost.waitFor(() -> requested("OurAppsIcon/doneapp.png"));
    }

    /** The weekly offers (RateOurAppsFragment, the drawer's third item) list a task kept its days among the completed. */
    @Test
    public void completedTaskShowsItsEarnings() throws Exception {
        ServerState.User user = Device.login(app, "9700000807");
        // Task 11 is given 50 points for the install and 5 a day. Moving installedOn eight days
        // back with all 7 days claimed makes it completed.
        TasksEndpoints.Task task = TasksEndpoints.assign(user, 11, 50, 5, 7, 20);
        synchronized (StandInServer.state()) {
            task.installedOn = LocalDate.now().minusDays(8);
            task.daysClaimed = 7;
        }
        MainActivity main = AppHost.launch(MainActivity.class);
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        // Index 2 is the drawer's third item. Its view is built through the adapter and passed
        // with position and id 2, then the looper is idled so that the fragment it opens is added.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        ListView completed = main.findViewById(R.id.CompletedTask_ListView);
        AppHost.waitFor(() -> completed.getAdapter() != null);
        View row = Device.row(completed, 0);
        // The name "Quick Notes" and the icon quicknotes.png are not set by this test; they come
        // with task 11 from the server.
        assertEquals("Quick Notes", Device.text(row, R.id.cAppname));
        assertEquals(View.VISIBLE, row.findViewById(R.id.clinear_type).getVisibility());
        assertEquals("96 points", Device.text(row, R.id.cearn_points_type2)); // 5 a day kept and 13 for each of the 7 days
        AppHost.waitFor(() -> requested("OurAppsIcon/quicknotes.png"));
    }

    /**
     * Builds an OrderDetails with the fields App_week reads here. Install status "1" is the one
     * shown as installed with its date, and the week is always "1".
     */
    private static OrderDetails order(String name, String installStatus, String icon, String date) {
        OrderDetails order = new OrderDetails();
        order.setAppName(name);
        order.setInstallStatus(installStatus);
        order.setAppIcon(icon);
        order.setDate(date);
        order.setCurrentWeek("1");
        return order;
    }
}
