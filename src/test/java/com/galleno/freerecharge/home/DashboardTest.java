package com.galleno.freerecharge.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galleno.freerecharge.Add_new_freinds;
import com.galleno.freerecharge.Disputepoints;
import com.galleno.freerecharge.Earn_by_level;
import com.galleno.freerecharge.Help_level_activity;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.MissedTask;
import com.galleno.freerecharge.My_friends;
import com.galleno.freerecharge.OngoingListActivity;
import com.galleno.freerecharge.PendingListActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.database.AppInfo;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.fragments.DashboardFragment;
import com.galleno.freerecharge.fragments.InstallTaskFragment;
import com.galleno.freerecharge.fragments.NotificationFragment;
import com.galleno.freerecharge.fragments.OffersFragment;
import com.galleno.freerecharge.fragments.RedeemFragment;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.performers.Top_performersActivity;
import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.utils.RateDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.HomeEndpoints;
import standin.server.ServerState;
import standin.server.StandInServer;
import standin.server.TasksEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends HomeScreens {

    private static String text(Fragment dashboard, int id) {
        // Reads a TextView from the fragment's own view tree as a plain string, so the fragment
        // must already have its view, as one returned by shown does.
        return ((TextView) dashboard.getView().findViewById(id)).getText().toString();
    }

    private static void refresh(Fragment dashboard) {
        // The click only starts a request and the figures change when its answer arrives, so
        // callers wait on a view instead of reading at once.
        dashboard.getView().findViewById(R.id.refreshbutton).performClick();
    }

    @Test
    public void refreshShowsTheServersBalancesInRupeesOrDollarsAndResetsUninstalledApps() throws Exception {
        ServerState.User user = login(null);
        // This builds two levels of referral: the friend joined with the user's code and the
        // friend-of-friend with the friend's code.
        ServerState.User friend = addUser(user.id);
        ServerState.User friendOfFriend = addUser(friend.id);
        synchronized (StandInServer.state()) {
            user.balance = 1500;
            user.redeemed = 500;
            friend.balance = 300;
            friendOfFriend.balance = 200;
        }
        EarnMoneyDbHelper db = new EarnMoneyDbHelper(app);
        // Stores an app row with id 77 whose package is not installed under Robolectric; the
        // refresh is expected to report that row as uninstalled.
        db.addAppInfo("ourappsinfo", 77, "Gone app", "gone.png", "0", "com.example.gone", 100, 10, 5, "t", "-1", 1, "1", 0, "0", "x", 0, 0);
        Fragment dashboard = shown(openMain());

        refresh(dashboard);
        // my_point is the figure that changes when the refresh answer lands, so waiting on it
        // orders all the reads below after the answer.
        AppHost.waitFor(() -> text(dashboard, R.id.my_point).equals("1500"));
        // The expected 500 referral points are the friend's 300 plus the friend-of-friend's 200.
        // The 2000 total is the user's 1500 plus those 500.
        assertEquals("500", text(dashboard, R.id.referral_point));
        assertEquals("2000", text(dashboard, R.id.total_points));
        assertEquals("500", text(dashboard, R.id.outstanding_point));
        // Available is the total 2000 less the 500 redeemed.
        assertEquals("1500", text(dashboard, R.id.available_point));
        // The rupee figures keep one rate per point: 1500 × 0.0065 = 9.75 for available, 2000 ×
        // 0.0065 = 13.0 for the total and 500 × 0.0065 = 3.25 for redeemed.
        assertEquals("\u20b9 9.75", text(dashboard, R.id.payble_amt_rupee));
        assertEquals("\u20b9 13.0", text(dashboard, R.id.total_earnings_rupee));
        assertEquals("\u20b9 3.25", text(dashboard, R.id.redeem_amount_rupee));
        AppInfo app = db.getAppInfos("ourappsinfo").get(0);
        // After the refresh the stored row is expected back at status 0, and the server holds its
        // id 77 in the user's uninstalled list.
        assertEquals(0, app.getApiStatus());
        synchronized (StandInServer.state()) {
            assertEquals("[77]", user.uninstalledApps.toString());
            // A US country switches the next opening to dollars. The balance changes as well, so
            // waiting on my_point tells the new answer from the one already shown.
            user.balance = 2500;
            user.country = "US";
        }

        // A fresh MainActivity fetches the changed user afresh.
        Fragment abroad = shown(openMain());
        refresh(abroad);
        AppHost.waitFor(() -> text(abroad, R.id.my_point).equals("2500"));
        // Dollars keep one rate too: available 2500 × 0.0001 = 0.25, total 3000 × 0.0001 = 0.3
        // (2500 plus the 500 referral points) and redeemed 500 × 0.0001 = 0.05.
        assertEquals("$ 0.25", text(abroad, R.id.payble_amt_rupee));
        assertEquals("$ 0.3", text(abroad, R.id.total_earnings_rupee));
        assertEquals("$ 0.05", text(abroad, R.id.redeem_amount_rupee));
    }

    @Test
    public void theWeekChangeDoubleEarnAndRateFlagsShowTheirDialogsOnce() throws Exception {
        login(null);
        // A rate_done of 1 asks for the rate dialog on this opening, alongside the two server
        // flags set below.
        prefs.edit().putInt("rate_done", 1).commit();
        synchronized (StandInServer.state()) {
            HomeEndpoints.settings().put("week_change_status", 2).put("double_earn_status", 1);
        }
        try {
            openMain();
            // Dialog 0 is Home's progress dialog, so the notices are read at indexes 1 to 3 in the
            // order shown: double points, then new week, then the rate dialog.
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            assertEquals(BilingualMessages.doublePointsOffer[0], ((TextView) dialogs.get(1).findViewById(R.id.text_week)).getText().toString());
            assertEquals(BilingualMessages.newWeekNotice[0], ((TextView) dialogs.get(2).findViewById(R.id.text_week)).getText().toString());
            assertTrue(dialogs.get(3) instanceof RateDialog);
            assertEquals(BilingualMessages.rateAppMessage[0], ((TextView) dialogs.get(3).findViewById(R.id.textView)).getText().toString());
            assertEquals(4, dialogs.size());
            // Once shown, the server's flag values are kept under the _update keys and rate_done
            // drops to 0; the second opening below then expects no notice.
            assertEquals(2, prefs.getInt("week_change_status_update", 0));
            assertEquals(1, prefs.getInt("double_earn_status_update", 0));
            assertEquals(0, prefs.getInt("rate_done", 1));

            // Seen once: a second opening shows none (but Home's progress dialog).
            ShadowDialog.reset();
            openMain();
            assertEquals(1, ShadowDialog.getShownDialogs().size());
        } finally {
            synchronized (StandInServer.state()) {
                HomeEndpoints.settings().put("week_change_status", 1).put("double_earn_status", 0);
            }
        }
    }

    /** Clicks a view of the dashboard on screen and answers the activity it started, if any. */
    private static Intent click(MainActivity main, int id) {
        shown(main).getView().findViewById(id).performClick();
        // getNextStartedActivity pops the oldest queued intent, or returns null when the click
        // started none.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks a view of the dashboard that swaps the screen, answers that screen and goes back. */
    private static Fragment open(MainActivity main, int id) {
        shown(main).getView().findViewById(id).performClick();
        // Reads the new screen before going back. The assertion below checks that back restores
        // the dashboard, so the next click finds its view.
        Fragment screen = shown(main);
        main.onBackPressed();
        assertTrue(shown(main) instanceof DashboardFragment);
        return screen;
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        // Seeds a missed task on the server and then an app row on the device. With that row
        // stored, the pending panel is expected to be visible so its button can be clicked.
        TasksEndpoints.addMissed(login(null), "2024-05-01", 1);
        new EarnMoneyDbHelper(app).addAppInfo("ourappsinfo", 78, "Pending app", "p.png", "0", "com.example.pending",
                100, 10, 5, "t", "0", 1, "1", 0, "0", "x", 1, 0);
        MainActivity main = openMain();
        // Pops any intent queued while opening, so each click below reads only the intent it
        // started itself.
        shadowOf(main).getNextStartedActivity();
        assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.pendingMain).getVisibility());
        // Pairs each button id with the activity its click must start; dailyoffere is expected to
        // start another MainActivity.
        Object[][] activities = {{R.id.pendingMain, PendingListActivity.class}, {R.id.dailychk_btn, OngoingListActivity.class},
                {R.id.referral_plan, Help_level_activity.class}, {R.id.top_performers, Top_performersActivity.class},
                {R.id.add_friends, Add_new_freinds.class}, {R.id.my_friends, My_friends.class},
                {R.id.earn_by_level, Earn_by_level.class}, {R.id.tv_return_points, Disputepoints.class},
                {R.id.missed_btn, MissedTask.class}, {R.id.dailyoffere, MainActivity.class}};
        for (Object[] button : activities) {
            Intent started = click(main, (Integer) button[0]);
            // The expected class as the message tells which button started nothing.
            assertNotNull(String.valueOf(button[1]), started);
            assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
        }
        // These four buttons swap the fragment in frame_container instead of starting an activity.
        assertTrue(open(main, R.id.btn_easy_click) instanceof OffersFragment);
        assertTrue(open(main, R.id.redeemhbutton) instanceof RedeemFragment);
        assertTrue(open(main, R.id.notification_img) instanceof NotificationFragment);
        assertTrue(open(main, R.id.allofer_btn) instanceof InstallTaskFragment);

        // Checks that the dashboard's header button slides the drawer open.
        assertTrue(opensDrawer(main, shown(main).getView().findViewById(R.id.btn_header_drawer)));
    }
}
