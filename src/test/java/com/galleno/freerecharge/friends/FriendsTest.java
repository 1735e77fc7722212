/*
 * Logs a fresh server user in through the CashOn preferences, then reaches each screen as a user
 * would: AppHost.launch goes through StartScreen and Home to MainActivity, a dashboard button is
 * clicked, and each started intent is followed with AppHost.next. Helpers build referral chains in
 * StandInServer's state under its lock, wait for list adapters that appear only once the server's
 * answer is delivered, and read rows by asking the adapter for fresh views. Assertions check both
 * what the screens show and what the server state holds afterwards.
 */
package com.galleno.freerecharge.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galleno.freerecharge.*;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.performers.Option_performers;
import com.galleno.freerecharge.performers.Performers;
import com.galleno.freerecharge.performers.Top_performersActivity;
import com.galleno.freerecharge.sharing.Invite_earn_template;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import standin.server.FriendsEndpoints;
import standin.server.ServerState.User;
import standin.server.StandInServer;
import standin.server.TasksEndpoints;

/** Friends, referral levels, top performers and disputes, from the screens that open them. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Static and never reset, so every user made in the JVM gets a distinct mobile: the first call
     * formats 1 into "9200000001".
     */
    private static int nextMobile = 0;
    private Context app;
    private User me;

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare(app);
        // The logged-in user has no referrer, name "Me" and balance 0; other users hang under it
        // as its level-1 friends.
        me = user(null, "Me", 0);
        SharedPreferences prefs = app.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        // The same keys AppHost.logIn writes; "id" is encrypted with Init's hash key, so screens
        // that decrypt it get me.id.
        prefs.edit().putString("Login", "Complete").putInt("otpauth", 2).putString("code", me.code).putString("mobileno", me.mobile)
                .putString("id", CryptoUtils.encrypt(new Init(app).getHashKey(), me.id)).commit();
    }

    /** A user who signed up with the referral code of `referrer` (none when null). */
    private static User user(User referrer, String name, int balance) {
        // Creation and the name and balance writes all happen under the state's monitor, the lock
        // the tests also take to read server fields.
        synchronized (StandInServer.state()) {
            User user = StandInServer.state().addUser(String.format("92%08d", ++nextMobile), referrer == null ? null : referrer.id);
            user.name = name;
            user.balance = balance;
            return user;
        }
    }

    /** StartScreen and Home open MainActivity on the dashboard; the dashboard's button opens `type`. */
    private static <T extends Activity> T fromDashboard(int button, Class<T> type) {
        MainActivity main = AppHost.launch(MainActivity.class);
        // Idling delivers queued work and executePendingTransactions commits the dashboard
        // fragment, so the button exists before findViewById looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        main.getFragmentManager().executePendingTransactions();
        main.findViewById(button).performClick();
        return AppHost.next(main, type);
    }

    private static ListView loaded(Activity screen, int id) {
        ListView list = (ListView) screen.findViewById(id);
        // The adapter is set only once the server's answer is delivered, so waiting for a non-null
        // adapter waits for the load.
        AppHost.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String rowText(ListView list, int position, int id) {
        // Asks the adapter for a new row view (no convertView), so rows can be read although the
        // ListView was never laid out.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    private static void tapRow(ListView list, int position) {
        // The position is passed both as position and as row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The text of the message dialog shown last, null while another dialog (a spinner) is the last. */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog without R.id.txt_dis, such as a progress spinner, yields null, so waits keep
        // polling until the message dialog is the latest.
        return dialog == null || dialog.findViewById(R.id.txt_dis) == null ? null : AppHost.dialogText();
    }

    private static String message(String code) {
        // Entry 0 of the code's message array, the same index the other assertions use for the
        // default language.
        return new MessageTable().messagesByCode.get(code)[0];
    }

    @Test
    public void inviteShowsTheCodeAndSharesTheReferralLinkBySms() {
        Add_new_freinds invite = fromDashboard(R.id.add_friends, Add_new_freinds.class);
        assertEquals(me.code, text(invite, R.id.txtCode));

        invite.findViewById(R.id.sendMessage).performClick();
        Invite_earn_template template = AppHost.next(invite, Invite_earn_template.class);
        // Flag "2" is the extra the invite screen passes; confirming the template's dialog then
        // starts the SMS intent.
        assertEquals("2", template.getIntent().getStringExtra("flag"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(template).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The SMS body ends with the referral link: the app's package id and a referrer of "cu"
        // followed by me's code.
        assertTrue(sms.getStringExtra("sms_body").endsWith("id=" + app.getPackageName() + "&referrer=cu" + me.code));
    }

    @Test
    public void myFriendsListsNewestFirstAndEachLevelListsTheTappedFriendsFriends() {
        // Older is made before Newer; the list is newest first, so row 0 is Newer and row 1 is
        // Older with its 70 points.
        User older = user(me, "Older", 70);
        User newer = user(me, "Newer", 40);
        User friendOfOlder = user(older, "Friend of older", 5);

        My_friends friends = fromDashboard(R.id.my_friends, My_friends.class);
        ListView list = loaded(friends, R.id.friend_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Newer", rowText(list, 0, R.id.name));
        // Points show as the balance followed by the POINTS_CAPITAL suffix, e.g. "70" + suffix.
        assertEquals("70" + BilingualMessages.POINTS_CAPITAL[0], rowText(list, 1, R.id.point));

        // Tapping Older opens the next level keyed by Older's id, titled with its name plus the
        // friend-list suffix, listing only Friend of older.
        tapRow(list, 1);
        Commonfriendlist2 level2 = AppHost.next(friends, Commonfriendlist2.class);
        assertEquals(older.id, level2.getIntent().getStringExtra("userid"));
        assertEquals("Older" + BilingualMessages.friendListSuffix[0], text(level2, R.id.txt_subheader));
        ListView level2List = loaded(level2, R.id.friend_list);
        assertEquals(1, level2List.getAdapter().getCount());
        assertEquals("Friend of older", rowText(level2List, 0, R.id.name));
    }

    @Test
    public void theTenthLevelListsTheFriendsFriendsAndGoesNoDeeper() {
        User ninth = user(me, "Ninth", 0);
        User tenth = user(ninth, "Tenth", 0);
        user(tenth, "Beyond", 0);
        // Built directly with the userid and username extras Commonfriendlist9 reads, rather than
        // tapped through nine levels from the dashboard.
        Intent intent = new Intent(app, Commonfriendlist9.class).putExtra("userid", ninth.id).putExtra("username", "Ninth");
        Commonfriendlist9 level9 = Robolectric.buildActivity(Commonfriendlist9.class, intent).setup().get();
        // Row 0 is Tenth, Ninth's only friend, so the tap opens level 10 for Tenth.
        tapRow(loaded(level9, R.id.friend_list), 0);

        Commonfriendlist10 level10 = AppHost.next(level9, Commonfriendlist10.class);
        ListView list = loaded(level10, R.id.friend_list);
        assertEquals("Beyond", rowText(list, 0, R.id.name));
        tapRow(list, 0);
        // At level 10 a row tap starts no activity: the chain ends there.
        assertNull(shadowOf(level10).getNextStartedActivity());
    }

    @Test
    public void weeklyOffersBarOpensFriendsWhoseCompletedWeekEarnsTheBonusOnce() {
        User friend = user(me, "Weekly friend", 0);
        // Week "week-a" has one app and "week-b" two; the friend installs both week-b apps today,
        // which completes that week.
        FriendsEndpoints.weeklyApp("week-a", 6101, "Old App");
        FriendsEndpoints.weeklyApp("week-b", 6201, "New App 1");
        FriendsEndpoints.weeklyApp("week-b", 6202, "New App 2");
        for (int appId : new int[] {6201, 6202}) TasksEndpoints.assign(friend, appId, 10, 1, 7, 1).installedOn = LocalDate.now();

        MainActivity main = AppHost.launch(MainActivity.class);
        main.openWeeklyOffers();
        shadowOf(Looper.getMainLooper()).idle();
        main.getFragmentManager().executePendingTransactions();
        // The weekly offers screen's bottom bar opens the friends list for that offer.
        main.findViewById(R.id.BottomLayout).performClick();
        My_friendsDetails friends = AppHost.next(main, My_friendsDetails.class);
        ListView list = loaded(friends, R.id.friend_list);
        assertEquals("Weekly friend", rowText(list, 0, R.id.name));

        tapRow(list, 0);
        DetailsActivity details = AppHost.next(friends, DetailsActivity.class);
        View weekTwo = details.findViewById(R.id.week_two_relative);
        // The layout shows the weeks before the answer; the answer sets their taps.
        AppHost.waitFor(() -> weekTwo.hasOnClickListeners() && weekTwo.getVisibility() == View.VISIBLE);
        // Week one is visible too; week two is then tapped to open its app list.
        assertEquals(View.VISIBLE, details.findViewById(R.id.week_one_relative).getVisibility());
        weekTwo.performClick();
        App_week week = AppHost.next(details, App_week.class);
        // Week two lists both week-b apps, 6201 and 6202.
        assertEquals(2, ((ListView) week.findViewById(R.id.details_listview_wo)).getAdapter().getCount());

        week.findViewById(R.id.get).performClick();
        // The first claim shows code29 and raises me's balance from 0 to 1500; the second shows
        // code28 and leaves 1500, so the bonus is paid once.
        AppHost.waitFor(() -> message("code29").equals(shownMessage()));
        assertEquals(1500, me.balance);
        week.findViewById(R.id.get).performClick();
        AppHost.waitFor(() -> message("code28").equals(shownMessage()));
        assertEquals(1500, me.balance);
    }

    @Test
    public void earnByLevelCountsEachLevelsFriendsAndEarningsAndOpensALevel() {
        // Tree: A and B are level 1 (100 + 50 = 150 points), C is level 2 under A, D is level 3
        // under C, and level 4 is empty.
        User a = user(me, "A", 100);
        user(me, "B", 50);
        User c = user(a, "C", 30);
        user(c, "D", 0);

        Earn_by_level levels = fromDashboard(R.id.earn_by_level, Earn_by_level.class);
        // The level scroll view becomes visible once the counts are filled in from the answer.
        AppHost.waitFor(() -> levels.findViewById(R.id.scroll_fragmentlevel).getVisibility() == View.VISIBLE);
        assertEquals("2", text(levels, R.id.level1_friend));
        assertEquals("150" + BilingualMessages.POINTS_CAPITAL[0], text(levels, R.id.level1_earning));
        assertEquals("1", text(levels, R.id.level2_friend));
        assertEquals("1", text(levels, R.id.level3_friend));
        assertEquals("0", text(levels, R.id.level4_friend));

        // The level-2 row opens the list for that level, which holds only C, shown with C's
        // mobile.
        levels.findViewById(R.id.levelrelative2).performClick();
        Level_friendlist_activity level2 = AppHost.next(levels, Level_friendlist_activity.class);
        ListView list = loaded(level2, R.id.friend_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("C", rowText(list, 0, R.id.name));
        assertEquals(c.mobile, rowText(list, 0, R.id.mobile));
    }

    @Test
    public void topPerformersRankUsersOfTheLast15DaysAndGroupsOfAllTime() {
        // Old rich joined 30 days ago, outside the 15-day window, so New rich heads the recent
        // list despite a lower balance; 2_000_000_000 still fits an int.
        User old = user(null, "Old rich", 2_000_000_000);
        old.joined = LocalDate.now().minusDays(30);
        user(null, "New rich", 1_900_000_000);
        User leader = user(null, "Leader", 0);
        // Leader gets 9 referred members and so heads the all-time group list, whose point column
        // shows the count "9".
        for (int i = 0; i < 9; i++) user(leader, "Member " + i, 0);

        Top_performersActivity top = fromDashboard(R.id.top_performers, Top_performersActivity.class);
        top.findViewById(R.id.indiv_user_btn).performClick();
        Option_performers users = AppHost.next(top, Option_performers.class);
        users.findViewById(R.id.last_day_btn).performClick();
        ListView list = loaded(AppHost.next(users, Performers.class), R.id.listView);
        assertEquals("New rich", rowText(list, 0, R.id.name));

        top.findViewById(R.id.group_leader_btn).performClick();
        Option_performers groups = AppHost.next(top, Option_performers.class);
        groups.findViewById(R.id.all_times_btn).performClick();
        ListView groupList = loaded(AppHost.next(groups, Performers.class), R.id.listView);
        assertEquals("Leader", rowText(groupList, 0, R.id.name));
        assertEquals("9", rowText(groupList, 0, R.id.point));
    }

    @Test
    public void disputeRefusesAnEmptyEntryAndSendsThePoints() {
        Disputepoints dispute = fromDashboard(R.id.tv_return_points, Disputepoints.class);
        // An empty entry shows enterPointsPrompt and sends nothing, so the server holds no dispute
        // for me.
        dispute.findViewById(R.id.submit_points).performClick();
        assertEquals(BilingualMessages.enterPointsPrompt[0], AppHost.dialogText());
        assertNull(FriendsEndpoints.dispute(me));

        ((EditText) dispute.findViewById(R.id.et_points)).setText("120");
        dispute.findViewById(R.id.submit_points).performClick();
        // String.valueOf turns a null message into "null", so contains does not throw while the
        // spinner is still the latest dialog.
        AppHost.waitFor(() -> String.valueOf(shownMessage()).contains("120 points"));
        assertEquals(120, (int) FriendsEndpoints.dispute(me));
    }

    @Test
    public void levelHelpOpensFromTheDashboard() {
        // The help screen's labels come from BilingualMessages at index 0, the default language.
        Help_level_activity help = fromDashboard(R.id.referral_plan, Help_level_activity.class);
        assertEquals(BilingualMessages.level1Label[0], text(help, R.id.level1));
        assertEquals(BilingualMessages.percent10[0], text(help, R.id.level10_friend));
    }
}
