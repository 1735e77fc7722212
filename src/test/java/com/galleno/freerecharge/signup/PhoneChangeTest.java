/*
 * Checks the number-check path from start to finish. A logged-in user's server record is set to
 * ask for a check, and the test launches Otp_phonechangeActivity and confirms that StartScreen now
 * routes there. It waits for the server to record the OTP SMS, then delivers that SMS as a
 * platform broadcast. Once the screen's own verification has run, the test reads the effects on
 * the server user, in the CashOn preferences and in the screens that follow.
 */
package com.galleno.freerecharge.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.EditText;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.Otp_phonechangeActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerState;
import standin.server.StandInServer;

/**
 * The server asks for a number check: StartScreen → Home, which keeps Login_chnge "1" → Otp_phonechangeActivity (and
 * StartScreen goes there itself until it is done), which sends an OTP and verifies the one the SMS brings, then
 * StartScreen → Home → MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeTest {
    @Test
    public void otpIsSentVerifiedAndTheFlagCleared() throws Exception {
        AppHost.prepare(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ServerState.User user = AppHost.logIn(RuntimeEnvironment.getApplication(), "9130000001");
        // Written under the server state's lock, as the server thread also works on its users.
        synchronized (StandInServer.state()) {
            user.numberCheck = "2";
        }
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CashOn", 0);

        Otp_phonechangeActivity otp = AppHost.launch(Otp_phonechangeActivity.class);
        assertEquals("9130000001", prefs.getString("mno", null));
        // While the check is pending, a fresh StartScreen goes straight to the number-check
        // screen.
        assertEquals(Otp_phonechangeActivity.class.getName(),
                shadowOf(Robolectric.buildActivity(StartScreen.class).setup().get()).getNextStartedActivity().getComponent().getClassName());
        // The OTP is sent asynchronously, so the test polls until the server has recorded the SMS.
        AppHost.waitFor(() -> StandInServer.state().lastSms("9130000001") != null);
        // The OTP SMS arrives on the device; SmsVerification hands the code to the screen, which submits it.
        String sms = StandInServer.state().lastSms("9130000001").text;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {SignUpTest.deliverPdu("5550100", sms)}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        // The code is the last four characters of the SMS text; a text ending in 4821 must leave
        // 4821 in the field.
        assertEquals(sms.substring(sms.length() - 4), ((EditText) otp.findViewById(R.id.enter_otp)).getText().toString());

        // A started activity marks the end of the asynchronous verification.
        AppHost.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertTrue(user.verified);
        assertEquals("0", prefs.getString("Login_chnge", null));
        AppHost.next(otp, StartScreen.class);
        AppHost.launch(MainActivity.class);
    }
}
