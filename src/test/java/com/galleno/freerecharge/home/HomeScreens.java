package com.galleno.freerecharge.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerState;
import standin.server.StandInServer;

/** What the home tests share: a user on the server, logged in on the device, and MainActivity as StartScreen opens it. */
abstract class HomeScreens {
    private static int nextMobile = 0;
    Context app;
    SharedPreferences prefs;

    @Before
    public void prepareHost() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare(app);
        prefs = app.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
    }

    /** A new user on the server, who joined with the referral code of the user referrerId (or none). */
    static ServerState.User addUser(String referrerId) {
        synchronized (StandInServer.state()) {
            return StandInServer.state().addUser(String.format("95%08d", ++nextMobile), referrerId);
        }
    }

    /** A new user on the server with the preferences the app keeps once OTP verification logged it in. */
    ServerState.User login(String referrerId) throws Exception {
        ServerState.User user = addUser(referrerId);
        String id = CryptoUtils.encrypt(new Init(app).getHashKey(), user.id);
        prefs.edit().putString("Login", "Complete").putInt("otpauth", 2).putString("id", id)
                .putString("code", user.code).putString("mobileno", user.mobile).commit();
        return user;
    }

    /** StartScreen, Home and the MainActivity it starts for a logged-in user. */
    MainActivity openMain() {
        return AppHost.launch(MainActivity.class);
    }

    static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Closes the drawer, clicks the view and answers whether the drawer then slid open (its frames drawn). */
    static boolean opensDrawer(MainActivity main, View button) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View pane = main.findViewById(R.id.drawerPane);
        drawer.closeDrawer(pane, false);
        button.performClick();
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(pane);
    }

    /** Taps the drawer's row and answers the screen it shows. */
    static Fragment tapDrawer(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shown(main);
    }
}
