package com.galleno.freerecharge.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.FirstScrenn;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.Otp_phonechangeActivity;
import com.galleno.freerecharge.StartScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StartScreen's three routes, from the flags in the CashOn preferences. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Before
    public void setUp() {
        AppHost.prepare(RuntimeEnvironment.getApplication());
    }

    private static StartScreen start() {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        assertTrue(start.isFinishing());
        return start;
    }

    @Test
    public void newUserGoesToFirstScrenn() {
        AppHost.next(start(), FirstScrenn.class);
    }

    @Test
    public void loggedInUserGoesHome() throws Exception {
        AppHost.logIn(RuntimeEnvironment.getApplication(), "9110000001");
        assertEquals(MainActivity.class.getName(), shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pendingPhoneChangeGoesToItsOtpScreenWhateverTheLogin() throws Exception {
        AppHost.logIn(RuntimeEnvironment.getApplication(), "9110000002");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CashOn", 0);
        prefs.edit().putString("Login_chnge", "1").putString("mno", "9110000002").commit();
        assertEquals(Otp_phonechangeActivity.class.getName(), shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
    }
}
