package com.galleno.freerecharge.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.Home;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.Notification_activity;
import com.galleno.freerecharge.Password_activity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.Terms_service;
import com.galleno.freerecharge.We_are_moved;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.NetworkErrorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerState;
import standin.server.StandInServer;

/** Home, as StartScreen opens it for a logged-in user: keeps the server's settings, then opens the screen they call for. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeScreens {

    @Test
    public void theServersSettingsAreKeptWhereTheScreensReadThem() throws Exception {
        ServerState.User referrer = addUser(null);
        // The user joins with the referrer's code, so the referral settings below have a referrer
        // to report.
        ServerState.User user = login(referrer.id);
        synchronized (StandInServer.state()) {
            referrer.name = "Asha";
            user.notifications.add(new String[] {"Welcome", "Thanks for joining", "2024-05-01 10:00"});
        }
        openMain();
        // The expected isreferraldone of 1 and Referral_name of Asha both come from the referrer
        // set up above.
        assertEquals("IN", prefs.getString("country_code", null));
        assertEquals("1", prefs.getString("isluckydraw", null));
        assertEquals("1", prefs.getString("isreferraldone", null));
        assertEquals("Asha", prefs.getString("Referral_name", null));
        assertEquals("0", prefs.getString("Login_chnge", null));
        // notification_index is expected to match the single notification added above.
        assertEquals(1, prefs.getInt("notification_index", 0));
        assertEquals(600000, prefs.getInt("Time1", 0));
        // App_Next is stored encrypted with the same hash key that login uses for the id, so it is
        // decrypted before comparing.
        assertEquals("AN-4711", CryptoUtils.decrypt(new Init(app).getHashKey(), prefs.getString("App_Next", "")));
        // Some settings go to the MyPrefs and Click preference files rather than CashOn.
        assertEquals("ca-app-pub-0000000000000000/3333333333",
                app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("RewardApp_AdMob_Id", null));
        assertEquals(10, app.getSharedPreferences("Click", Context.MODE_PRIVATE).getInt("rewared_second", 0));
    }

    @Test
    public void theUpdateNoticeMovedAndPasswordRoutesComeInTheirOrder() throws Exception {
        ServerState.User user = login(null);
        String url = "http://127.0.0.1:" + StandInServer.PORT + "/help";
        synchronized (StandInServer.state()) {
            // All three route flags start set, so the first launch meets the one expected first.
            user.mustUpdate = true;
            user.notice = new String[] {"<b>Bonus</b> points added", "2024-05-01"};
            user.movedTo = url;
        }
        // With every flag set the update screen is expected, and its update button finishes it.
        Terms_service terms = AppHost.launch(Terms_service.class);
        terms.findViewById(R.id.update_btn).performClick();
        assertTrue(terms.isFinishing());

        synchronized (StandInServer.state()) {
            // Clearing the update flag lets the notice screen come next.
            user.mustUpdate = false;
        }
        Notification_activity notice = AppHost.launch(Notification_activity.class);
        // The notice's bold markup is expected as plain text, with the date after a fixed label.
        assertEquals("Bonus points added", ((TextView) notice.findViewById(R.id.textViewblock)).getText().toString());
        assertEquals("Sent on :2024-05-01", ((TextView) notice.findViewById(R.id.textDate)).getText().toString());
        notice.findViewById(R.id.update_btn).performClick();
        // The notice's button is expected to go on to MainActivity.
        AppHost.next(notice, MainActivity.class);

        synchronized (StandInServer.state()) {
            // With the notice cleared, the moved screen loads the server's URL into its WebView.
            user.notice = null;
        }
        We_are_moved moved = AppHost.launch(We_are_moved.class);
        assertEquals(url, shadowOf((WebView) moved.findViewById(R.id.webViewOAuth)).getLastLoadedUrl());

        synchronized (StandInServer.state()) {
            user.movedTo = null;
        }
        // With no route flags left and a password stored on the device, the launch of
        // Password_activity is this step's only check.
        prefs.edit().putString("user_password", "secret7").commit();
        AppHost.launch(Password_activity.class);
    }

    @Test
    public void aFailedRequestIsRetriedFromItsDialog() throws Exception {
        login(null);
        StandInServer.down = "user_settings";
        // StartScreen is built directly here, and Home is taken as the activity it starts next.
        Home home = AppHost.next(Robolectric.buildActivity(StartScreen.class).setup().get(), Home.class);
        // The failure arrives after the request, so the test waits for the error dialog before
        // reading its text.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetworkErrorDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[0], AppHost.dialogText());
        // open_app retries the request; the test then waits until Home starts MainActivity.
        dialog.findViewById(R.id.open_app).performClick();
        AppHost.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        AppHost.next(home, MainActivity.class);
    }
}
