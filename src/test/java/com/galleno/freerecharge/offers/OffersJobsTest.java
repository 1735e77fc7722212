/*
 * Drives the app's offer screens end to end under Robolectric, against an in-process server whose
 * state (StandInServer.state()) the tests both seed and read back. Each test logs a fresh user in
 * with login(), fakes installed apps through the shadow package manager, and opens a screen the
 * way the app does: a dashboard button, a drawer item, or a directly built activity. It then waits
 * on views or on the server's request log. The helpers shown() and row() flush the main looper or
 * lay out list items before a view is read, so they must run after the click that starts the work.
 * Points are checked as balance differences, read under the server state's lock.
 */
package com.galleno.freerecharge.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.Fullscreen_ad_act_Applist;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.Ourad_activity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.database.AppInfo;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.database.MyProvider;
import com.galleno.freerecharge.fragments.InstallTaskFragment;
import com.galleno.freerecharge.fragments.OffersFragment;
import com.galleno.freerecharge.fragments.RateOurAppsFragment;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.offerwall2.Minimob_Install;
import com.galleno.freerecharge.offerwall2.Offerwall2;
import com.galleno.freerecharge.offerwall3.OfferWall3_WebPageLoader;
import com.galleno.freerecharge.reciever.MyReceiver;
import com.galleno.freerecharge.utils.App_Data_AlertDialog;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.RefreshDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

import standin.server.OffersEndpoints;
import standin.server.ServerState;
import standin.server.StandInServer;
import standin.server.TasksEndpoints;

/** The offers and offer walls, each opened where the app opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OffersJobsTest {
    /**
     * Activity class registered into a fake install, so the daily offer can start the installed
     * app at this component; the first test compares the started intent's component against it.
     */
    private static final String AD_ACTIVITY = "com.google.android.gms.ads.AdActivity";
    /**
     * Static and never reset, so every login() in the JVM, across tests too, gets a new mobile
     * number and therefore a new server user.
     */
    private static int nextMobile = 0;
    private Application app;
    /**
     * The "CashOn" preferences that login() fills and that tests read back (isEasyTask,
     * last_interstial_timing).
     */
    private SharedPreferences prefs;

    /**
     * Runs before each test; AppHost.prepare gets the application before any screen is opened, and
     * prefs is fetched afterwards.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare(app);
        prefs = app.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
    }

    /** A user of the server, logged in on this device as OtpActivity leaves it. */
    private ServerState.User login() throws Exception {
        // Worked example: on the first call nextMobile becomes 1 and "96%08d" gives "9600000001";
        // the zero padding keeps the number ten characters long up to 99,999,999 logins.
        ServerState.User user = StandInServer.state().addUser(String.format("96%08d", ++nextMobile), null);
        // The user id is stored encrypted with the key from Init(app).getHashKey(); commit()
        // writes synchronously, so a screen opened right after this call already sees the login.
        prefs.edit().putString("Login", "Complete").putInt("otpauth", 2).putString("code", user.code)
                .putString("mobileno", user.mobile).putString("id", CryptoUtils.encrypt(new Init(app).getHashKey(), user.id)).commit();
        return user;
    }

    /**
     * Synchronizes on the state object like every other server read here, so the value is the
     * server's latest; tests take a before value and compare differences, never absolute balances.
     */
    private static int balance(ServerState.User user) {
        synchronized (StandInServer.state()) {
            return user.balance;
        }
    }

    /** An app the Play store installed, with a launcher activity and, where given, more activities. */
    private void install(String packageName, String... activities) {
        // Registering the PackageInfo makes package lookups report the app as installed; no APK or
        // code exists behind it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Launcher component is packageName + ".Main", e.g. com.example.dailyquiz.Main, with a
        // MAIN/LAUNCHER filter, so a launch-intent lookup for the package resolves to it.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // Extra activities such as AD_ACTIVITY get no intent filter; they are reachable only
        // through an explicit component.
        for (String activity : activities) shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(packageName, activity));
        // Records com.android.vending as the installer, for any code that checks where an
        // installed package came from.
        app.getPackageManager().setInstallerPackageName(packageName, "com.android.vending");
    }

    /** MainActivity as StartScreen and Home open it for a logged-in user (the dashboard). */
    private static MainActivity openMain() {
        return AppHost.launch(MainActivity.class);
    }

    /**
     * Idling the main looper first lets posted work, such as a fragment commit started by a click
     * or onCreate, run; executePendingTransactions then applies it. Without both steps,
     * findFragmentById can still return the previous fragment or null.
     */
    private static Fragment shown(Activity main) {
        shadowOf(Looper.getMainLooper()).idle();
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The dashboard's daily offer button opens the daily offers (OffersFragment). */
    private static OffersFragment openDailyOffers() {
        MainActivity home = openMain();
        // The daily offer button starts a new MainActivity instead of swapping the fragment in
        // place, so the fragment is read from the activity that home started.
        shown(home).getView().findViewById(R.id.dailyoffere).performClick();
        MainActivity daily = AppHost.next(home, MainActivity.class);
        return (OffersFragment) shown(daily);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is missing under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The fragment adds one child per offer to this LinearLayout rather than using an adapter, so
     * getChildCount() is the number of offers shown.
     */
    private static LinearLayout offerRows(OffersFragment offers) {
        return (LinearLayout) offers.getView().findViewById(R.id.list_layout);
    }

    @Test
    public void dailyOffersListTheAppsAndOpenTheInstalledOneAtItsAdActivity() throws Exception {
        // The catalogue holds two apps; only Daily Quiz is installed, and opening the screen is
        // expected to start it at AD_ACTIVITY and to store one provider row for the user.
        ServerState.User user = login();
        install("com.example.dailyquiz", AD_ACTIVITY);
        OffersFragment offers = openDailyOffers();
        // Offers arrive asynchronously, so rows are read only once both exist; the expected order
        // is Quick Notes, then Daily Quiz.
        AppHost.waitFor(() -> offerRows(offers).getChildCount() == 2);
        assertEquals("Quick Notes", text(offerRows(offers).getChildAt(0), R.id.aname));
        assertEquals("Daily Quiz", text(offerRows(offers).getChildAt(1), R.id.aname));

        // getNextStartedActivity consumes the intent, so the first activity started from the
        // offers screen must be the installed app's ad activity.
        Intent ad = shadowOf(offers.getActivity()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.dailyquiz", AD_ACTIVITY), ad.getComponent());
        // try-with-resources closes the cursor even when an assertion fails; exactly one row is
        // expected, keyed to this user's id.
        try (Cursor row = app.getContentResolver().query(MyProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(user.id, row.getString(row.getColumnIndex("user_id")));
            assertEquals("ca-app-pub-0000000000000000/2222222221", row.getString(row.getColumnIndex("adb7")));
        }
        assertEquals("0", prefs.getString("isEasyTask", ""));
        // The icon of the app not yet installed must have been fetched from the server, as
        // recorded in its request log.
        AppHost.waitFor(() -> requested("OurAppsIcon/quicknotes.png"));
    }

    /** The app reads the wall clock, which Robolectric does not move for it: the time it kept for the opening is moved back. */
    private static void keptOpenFor(SharedPreferences times, int seconds) {
        // Worked example: a stored 1,000,000 with seconds 5 becomes 995,000, so the app's elapsed
        // time, now minus the stored value, is 5 seconds more; seconds * 1000L is a long product,
        // so large values cannot overflow int.
        long openedAt = Long.parseLong(times.getString("last_interstial_timing", "0"));
        times.edit().putString("last_interstial_timing", String.valueOf(openedAt - seconds * 1000L)).commit();
    }

    private static boolean alertShown(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog is null before any alert; String.valueOf turns a null message into
        // "null", so the comparison never throws.
        return alert != null && alert.isShowing() && message.equals(String.valueOf(shadowOf(alert).getMessage()));
    }

    private static boolean requested(String path) {
        synchronized (StandInServer.state()) {
            // The request log may be appended while it is read, hence the lock on the same state
            // object.
            return StandInServer.state().requests.contains(path);
        }
    }

    /**
     * Counts repeats, so a test can take the count before an action and wait for it to grow, even
     * when an earlier load already asked for the same path.
     */
    private static int requests(String path) {
        synchronized (StandInServer.state()) {
            return Collections.frequency(StandInServer.state().requests, path);
        }
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of the given type (subtype 0); later
        // offer loads see that connection type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void onWifiOnlyItsFirstUserGetsTheOffers() throws Exception {
        // First entry of the code34 messages, the text expected on the offers screen when the
        // offers are refused.
        String code34 = new MessageTable().messagesByCode.get("code34")[0];
        network(ConnectivityManager.TYPE_WIFI);
        login();
        OffersFragment first = openDailyOffers();
        // The first user may get either the two rows or code34; only the second user's outcome on
        // the same Wi-Fi is pinned down.
        AppHost.waitFor(() -> offerRows(first).getChildCount() == 2 || code34.equals(text(first.getView(), R.id.wf_text)));

        login();
        OffersFragment second = openDailyOffers();
        AppHost.waitFor(() -> code34.equals(text(second.getView(), R.id.wf_text)));
        assertEquals(0, offerRows(second).getChildCount());

        // Same second user, now on mobile data: the list is expected to fill with both offers
        // again.
        network(ConnectivityManager.TYPE_MOBILE);
        OffersFragment onMobile = openDailyOffers();
        AppHost.waitFor(() -> offerRows(onMobile).getChildCount() == 2);
    }

    @Test
    public void premiumUserSeesTheAppsAdEarnsItsPointsAndThenTheServersMessage() throws Exception {
        ServerState.User user = login();
        // Written under the lock because the server reads user fields while serving requests.
        synchronized (StandInServer.state()) {
            user.premium = true;
        }
        // A browser activity that handles https VIEW intents, so the ad image's click resolves to
        // it; the check after the click compares against this component.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        OffersFragment offers = openDailyOffers();
        // peekNextStartedActivity leaves the intent in place; the next line takes it with
        // getNextStartedActivity.
        AppHost.waitFor(() -> shadowOf(offers.getActivity()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(offers.getActivity()).getNextStartedActivity();
        assertEquals(Ourad_activity.class.getName(), opened.getComponent().getClassName());
        // Robolectric records started activities but does not run them, so the ad activity is
        // built from the recorded intent.
        ActivityController<Ourad_activity> ad = Robolectric.buildActivity(Ourad_activity.class, opened).setup();
        ImageView image = (ImageView) ad.get().findViewById(R.id.mad_img);
        AppHost.waitFor(() -> {
            // Advances the looper clock 100 ms on each check, so delayed image loading gets to run
            // before the drawable is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });

        int before = balance(user);
        image.performClick();
        assertEquals(browser, shadowOf(ad.get()).getNextStartedActivity().getComponent());
        // Leaving, moving the stored opening time back 5 seconds and returning acts out a visit of
        // 5 seconds to the browser; on resume the app credits 10 points and shows the alert.
        ad.pause().stop();
        keptOpenFor(prefs, 5);
        ad.restart().resume();
        AppHost.waitFor(() -> alertShown("Congratulations..!! You earned 10 Points."));
        assertEquals(before + 10, balance(user));

        // Reopening the offers must not pay again: the balance stays at before + 10, and the
        // server's message naming the 10 points is shown.
        OffersFragment again = openDailyOffers();
        AppHost.waitFor(() -> text(again.getView(), R.id.textView_offers_ms).contains("10 points"));
        assertEquals(before + 10, balance(user));
    }

    private InstallTaskFragment openOffersWall() throws Exception {
        MainActivity home = openMain();
        ListView drawer = (ListView) home.findViewById(R.id.list_slidermenu);
        // getView builds the row that performItemClick needs; position 4 opens InstallTaskFragment
        // inside the same MainActivity, so shown(home) finds it.
        drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 4);
        return (InstallTaskFragment) shown(home);
    }

    private static View row(ListView list, int position) {
        // populateItems lays out the list's children; getChildAt then takes a child index, which
        // equals the adapter position only while the list is at its top.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    @Test
    public void installTasksShowTheUsersAppsByDayAndTheMinimobOffers() throws Exception {
        ServerState.User user = login();
        // Gives the user an app dated two days back and installs it locally, so it is listed as an
        // ongoing task.
        TasksEndpoints.addOtherApp(user, "Photo Frames", "com.example.photoframes", LocalDateTime.now().minusDays(2));
        install("com.example.photoframes");
        InstallTaskFragment wall = openOffersWall();
        View root = wall.getView();
        LinearLayout ongoing = (LinearLayout) root.findViewById(R.id.ongoing_add);
        AppHost.waitFor(() -> ongoing.getChildCount() == 1);
        assertEquals("1" + BilingualMessages.TASKS_SUFFIX[0], text(root, R.id.tab2Task));
        // Expected ongoing message is the first DAILY_WEEK_MESSAGE entry with its bbb placeholder
        // replaced by 4.
        assertEquals(BilingualMessages.DAILY_WEEK_MESSAGE[0].replace("bbb", "4"), text(ongoing.getChildAt(0), R.id.keep_install_text));

        // ow_2 fills the listview with the two Minimob offers from the catalogue.
        root.findViewById(R.id.ow_2).performClick();
        ListView minimob = (ListView) root.findViewById(R.id.listview);
        AppHost.waitFor(() -> minimob.getAdapter() != null);
        assertEquals(2, minimob.getAdapter().getCount());
        assertEquals("Photo Frames", text(row(minimob, 0), R.id.txt_app_name));
        assertEquals("Get 68 points", text(row(minimob, 0), R.id.btn_details));

        root.findViewById(R.id.ow_3).performClick();
        // ow_3 opens no fragment here: it starts MainActivity with menuFragment
        // "favoritesMenuItem".
        Intent daily = shadowOf(wall.getActivity()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("favoritesMenuItem", daily.getStringExtra("menuFragment"));

        // installed_apps/<id> was already requested when the wall opened, so the refresh is proven
        // by the count growing, not by the path being present.
        int asked = requests("installed_apps/" + user.id);
        root.findViewById(R.id.btn_refresh).performClick();
        AppHost.waitFor(() -> requests("installed_apps/" + user.id) > asked);
    }

    /** Opens the outside offer feed (ow_1) and waits until its list is filled. */
    private ListView loadOutsideFeed(InstallTaskFragment wall) {
        ListView feed = (ListView) wall.getView().findViewById(R.id.listviewwall3);
        // The IP lookup goes out to the internet: here the stand-in takes it (and finds nothing).
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(StandInServer.PORT));
        // The proxy settings are global to the JVM; finally clears them even when waiting fails,
        // so other tests' HTTP traffic is not routed to the local port.
        try {
            wall.getView().findViewById(R.id.ow_1).performClick();
            AppHost.waitFor(() -> feed.getAdapter() != null);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        return feed;
    }

    @Test
    public void outsideOfferFeedIsSortedByRewardAndOpensAnOfferNotInstalled() throws Exception {
        login();
        InstallTaskFragment wall = openOffersWall();
        ListView feed = loadOutsideFeed(wall);
        // Three offers are expected, in the order Word Hunt, Recipe Box, Tiny Racer.
        assertEquals(3, feed.getAdapter().getCount());
        assertEquals("Word Hunt", text(row(feed, 0), R.id.txt_app_name));
        assertEquals("Recipe Box", text(row(feed, 1), R.id.txt_app_name));
        assertEquals("Tiny Racer", text(row(feed, 2), R.id.txt_app_name));

        row(feed, 0).performClick();
        // Word Hunt is not installed, so its row opens OfferWall3_WebPageLoader with its store
        // page as appURL.
        Intent page = shadowOf(wall.getActivity()).getNextStartedActivity();
        assertEquals(OfferWall3_WebPageLoader.class.getName(), page.getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.wordhunt", page.getStringExtra("appURL"));

        // Installed after the feed was loaded, so the already-installed dialog proves that
        // installation is checked at click time.
        install("com.example.recipebox");
        row(feed, 1).performClick();
        assertEquals(BilingualMessages.alreadyInstalledMessage[0],
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_description)).getText().toString());
    }

    /** With all but one of the feed's apps installed, the one left is listed. */
    @Test
    public void outsideOfferFeedListsASingleOffer() throws Exception {
        login();
        install("com.example.wordhunt");
        install("com.example.recipebox");
        ListView feed = loadOutsideFeed(openOffersWall());
        assertEquals(1, feed.getAdapter().getCount());
        assertEquals("Tiny Racer", text(row(feed, 0), R.id.txt_app_name));
    }

    @Test
    public void offerwall2ListsTheMinimobOffersAndOpensOnesInstallPage() throws Exception {
        login();
        // Offerwall2 is built directly as an activity, not reached through the drawer.
        Offerwall2 wall = Robolectric.buildActivity(Offerwall2.class).setup().get();
        ListView list = (ListView) wall.findViewById(R.id.listview);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Get 39 points", text(row(list, 1), R.id.btn_details));

        // Clicking the button of row 1 opens Minimob_Install for that offer; its open_offer button
        // then starts an intent whose data is the offer's store URL.
        row(list, 1).findViewById(R.id.btn_details).performClick();
        Minimob_Install page = AppHost.next(wall, Minimob_Install.class);
        assertEquals("Install Cricket Live and open it.", text(page.getWindow().getDecorView(), R.id.txt_1));
        page.findViewById(R.id.open_offer).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.cricketlive"), store.getData());
    }

    @Test
    public void minimobRowsTheListRecyclesShowAndOpenTheirOwnOffer() throws Exception {
        login();
        // catalogue() is changed in place here, so other tests would see the added offers unless
        // finally removes them.
        JSONArray minimob = OffersEndpoints.catalogue().getJSONArray("minimob");
        int given = minimob.length();
        String[] more = {"Holi Photo Frames", "Shayari Hub", "Mandi Rates", "Rangoli Designs", "Kirana Khata", "Yoga Daily", "Bhajan Sangrah"};
        for (int i = 0; i < more.length; i++) {
            String pkg = "com.example.more" + i;
            // Seven more offers, nine with the two already there; install_price grows with i (10
            // to 16), so each row's price tells the rows apart.
            minimob.put(new JSONObject().put("app_id", "30" + i).put("app_title", more[i]).put("img_url", "").put("app_pckgname", pkg)
                    .put("install_price", String.valueOf(10 + i)).put("days_point", "1").put("description", "Install " + more[i] + ".")
                    .put("url", "https://play.google.com/store/apps/details?id=" + pkg));
        }
        try {
            InstallTaskFragment wall = openOffersWall();
            wall.getView().findViewById(R.id.ow_2).performClick();
            ListView list = (ListView) wall.getView().findViewById(R.id.listview);
            AppHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
            // Fewer than nine children on the first screen means rows are recycled as the list
            // scrolls.
            assertTrue("the first screen shows fewer rows than offers", list.getChildCount() < 9);

            // Scrolls half a list height at a time and idles after each step, until position 8,
            // the last of nine, is laid out.
            while (list.getLastVisiblePosition() < 8) {
                list.scrollListBy(list.getHeight() / 2);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Child index is the adapter position minus the first visible position, e.g. position
            // 8 is child 3 when position 5 is the first visible row.
            View last = list.getChildAt(8 - list.getFirstVisiblePosition());
            assertEquals("Bhajan Sangrah", text(last, R.id.txt_app_name));
            assertEquals("Get 23 points", text(last, R.id.btn_details));
            // A recycled row must open its own offer, not the one it last showed.
            last.findViewById(R.id.btn_details).performClick();
            Minimob_Install page = AppHost.next(wall.getActivity(), Minimob_Install.class);
            assertEquals("Install Bhajan Sangrah.", text(page.getWindow().getDecorView(), R.id.txt_1));
        } finally {
            while (minimob.length() > given) minimob.remove(given);
        }
    }

    private RateOurAppsFragment openWeeklyOffers() {
        MainActivity home = openMain();
        ListView drawer = (ListView) home.findViewById(R.id.list_slidermenu);
        // Drawer position 2 opens RateOurAppsFragment inside the same MainActivity.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        return (RateOurAppsFragment) shown(home);
    }

    private static LinearLayout newTasks(RateOurAppsFragment weekly) {
        // Container for tasks not yet started; the Active list is linear_layout_tags3.
        return (LinearLayout) weekly.getView().findViewById(R.id.linear_layout_tags1);
    }

    @Test
    public void weeklyOffersListTheAppsOwnAppsWithPriceAndInstallState() throws Exception {
        ServerState.User user = login();
        RateOurAppsFragment weekly = openWeeklyOffers();
        AppHost.waitFor(() -> newTasks(weekly).getChildCount() == 2);
        // Reversed as the screen shows it; 12 days kept, the last day twice and the install.
        assertEquals("Daily Quiz", ((TextView) newTasks(weekly).getChildAt(0).findViewWithTag("txt_pgdis")).getText().toString());
        assertEquals("Earn 86 Points", ((TextView) newTasks(weekly).getChildAt(0).findViewWithTag("btn")).getText().toString());
        assertEquals("Earn 150 Points", ((TextView) newTasks(weekly).getChildAt(1).findViewWithTag("btn")).getText().toString());
        // No task is active yet: the Active tab's empty panel says so, the Completed tab's its own.
        View noActive = weekly.getView().findViewById(R.id.linear_layout_No_task3);
        assertEquals(View.VISIBLE, noActive.getVisibility());
        assertEquals(BilingualMessages.NO_ACTIVE_TASK_MESSAGE[0], text(noActive, R.id.notask2));
        assertEquals(BilingualMessages.NO_COMPLETED_TASK_MESSAGE[0], text(weekly.getView().findViewById(R.id.linear_layout_No_task2), R.id.notask3));
        // our_apps was already requested when the screen opened, so the refresh is proven by the
        // count growing; the rebuilt list must again hold two rows.
        int asked = requests("our_apps");
        weekly.getView().findViewById(R.id.btn_refresh).performClick();
        AppHost.waitFor(() -> requests("our_apps") > asked && newTasks(weekly).getChildCount() == 2);
        // The ourappsinfo table holds both apps, Quick Notes first, with install status "0" while
        // nothing is installed.
        List<AppInfo> stored = new EarnMoneyDbHelper(app).getAppInfos("ourappsinfo");
        assertEquals(2, stored.size());
        assertEquals("com.example.quicknotes", stored.get(0).getPackageName());
        assertEquals("0", stored.get(0).getInstallStatus());

        synchronized (StandInServer.state()) {
            // Marks task 11 as installed three days ago on the server; the reopened screen must
            // then list one active task and store install status "1".
            TasksEndpoints.task(user, 11).installedOn = LocalDate.now().minusDays(3);
        }
        RateOurAppsFragment later = openWeeklyOffers();
        LinearLayout active = (LinearLayout) later.getView().findViewById(R.id.linear_layout_tags3);
        AppHost.waitFor(() -> active.getChildCount() == 1);
        assertEquals("1" + BilingualMessages.TASKS_SUFFIX[0], text(later.getView(), R.id.tab2Task));
        assertEquals("1", new EarnMoneyDbHelper(app).getAppInfos("ourappsinfo").get(0).getInstallStatus());
    }

    /** The refresh dialog shows its message, and its Refresh button rebuilds the weekly offers. */
    @Test
    public void refreshDialogReloadsTheWeeklyOffers() throws Exception {
        login();
        RateOurAppsFragment weekly = openWeeklyOffers();
        AppHost.waitFor(() -> newTasks(weekly).getChildCount() == 2);
        View before = weekly.getView();
        int asked = requests("our_apps");
        // Dialog built directly with the message and 1; open_app is its Refresh button.
        RefreshDialog dialog = new RefreshDialog(weekly.getActivity(), "Tap to refresh", 1);
        dialog.show();
        assertEquals("Tap to refresh", text(dialog.getWindow().getDecorView(), R.id.txt_dis));
        dialog.findViewById(R.id.open_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new view object shows that the fragment was recreated; the our_apps count must also
        // grow.
        assertTrue(weekly.getView() != before);
        AppHost.waitFor(() -> requests("our_apps") > asked);
    }

    @Test
    public void installingFromTheAppAdAndComingBackClaimsItsPoints() throws Exception {
        ServerState.User user = login();
        RateOurAppsFragment weekly = openWeeklyOffers();
        AppHost.waitFor(() -> newTasks(weekly).getChildCount() == 2);
        // Child 1 is Quick Notes; its badge starts the full-screen app ad.
        newTasks(weekly).getChildAt(1).findViewById(R.id.rbadge).performClick();
        Intent adIntent = shadowOf(weekly.getActivity()).getNextStartedActivity();
        ActivityController<Fullscreen_ad_act_Applist> ad = Robolectric.buildActivity(Fullscreen_ad_act_Applist.class, adIntent).setup();
        assertEquals("Quick Notes", text(ad.get().getWindow().getDecorView(), R.id.txt_app_name));

        install("com.example.quicknotes");
        // The platform's broadcast of the install (Robolectric gives package-scheme broadcasts to no manifest receiver).
        new MyReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.quicknotes")));
        // The receiver starts App_Data_AlertDialog through the application context, so the intent
        // is recorded on the application, not on an activity.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(App_Data_AlertDialog.class.getName(), alert.getComponent().getClassName());
        Robolectric.buildActivity(App_Data_AlertDialog.class, alert).setup();
        assertEquals("50 Points credited to your account! Refresh Dashboard",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Pausing and resuming makes the ad screen read the install state again; the button now
        // offers to open the app.
        ad.pause().resume();
        TextView download = (TextView) ad.get().findViewById(R.id.appls_download);
        assertEquals("Open App & Earn 50 Points", download.getText().toString());
        int before = balance(user);
        download.performClick();
        // Confirming in the dialog launches the installed package.
        ShadowDialog.getLatestDialog().findViewById(R.id.open_app).performClick();
        assertEquals("com.example.quicknotes", shadowOf(ad.get()).getNextStartedActivity().getComponent().getPackageName());
        ad.pause().stop();
        // The opening time is kept in the "getpoints" preferences, not in CashOn; moving it back
        // 11 seconds acts out a long enough use of the opened app.
        keptOpenFor(ad.get().getSharedPreferences("getpoints", Context.MODE_PRIVATE), 11);
        ad.restart().resume();
        // The ad screen finishes itself after the claim; then the test expects 50 points credited,
        // the toast, install status "1", API status 0 and no pending apps.
        AppHost.waitFor(() -> ad.get().isFinishing());
        assertEquals(before + 50, balance(user));
        assertEquals("Success!!50 Points credited to your account! Refresh Dashboard", ShadowToast.getTextOfLatestToast());
        AppInfo row = new EarnMoneyDbHelper(app).getAppInfos("ourappsinfo").get(0);
        assertEquals("1", row.getInstallStatus());
        assertEquals(0, row.getApiStatus());
        assertTrue(new EarnMoneyDbHelper(app).getPendingApps("ourappsinfo").isEmpty());
    }

    @Test
    public void videoAdClaimsItsPointsUpToTheDailyLimit() throws Exception {
        ServerState.User user = login();
        openMain();
        int before = balance(user);
        // Seven video screens in a row: each of the first six pays 5 points, and the seventh shows
        // the code8 message and pays nothing, so the balance grows by 6 × 5 = 30.
        for (int video = 1; video <= 7; video++) {
            Vungle screen = Robolectric.buildActivity(Vungle.class).setup().get();
            String expected = video <= 6 ? "Congratulations..!! You earned 5 Points" : new MessageTable().messagesByCode.get("code8")[0];
            AppHost.waitFor(() -> expected.equals(AppHost.dialogText()));
            // Each screen is finished before the next one is built.
            screen.finish();
        }
        assertEquals(before + 30, balance(user));
    }
}
