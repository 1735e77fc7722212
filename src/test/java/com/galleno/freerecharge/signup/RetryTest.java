/*
 * Checks that the Retry button of NetworkErrorDialog repeats the OTP verification that failed. A
 * logged-in user is put back into the sign-up state, and a code is obtained straight from the
 * server and typed into OtpActivity. The server is then made to fail verify_otp. The test waits
 * for the error dialog, taps Retry and expects the user to be verified and Home to be started.
 * verifyRequests counts the server's verify_otp entries, so the test can tell that both attempts
 * reached it.
 */
package com.galleno.freerecharge.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.Home;
import com.galleno.freerecharge.OtpActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.utils.NetworkErrorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.server.ServerState;
import standin.server.StandInServer;

/** The RetryListener join: the network error dialog's Retry runs the screen's failed request again. */
@RunWith(RobolectricTestRunner.class)
public class RetryTest {
    /** The server's count of verify_otp requests, read under its lock (the server thread adds to the list). */
    private static int verifyRequests() {
        synchronized (StandInServer.state()) {
            return Collections.frequency(StandInServer.state().requests, "verify_otp");
        }
    }

    @Test
    public void retryOnTheNetworkErrorDialogSendsTheRequestAgain() throws Exception {
        AppHost.prepare(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ServerState.User user = AppHost.logIn(RuntimeEnvironment.getApplication(), "9140000001");
        // Login is set to NotLogin, the value the sign-up tests see before verification.
        RuntimeEnvironment.getApplication().getSharedPreferences("CashOn", 0).edit().putString("Login", "NotLogin").commit();
        String code = StandInServer.state().sendOtp(user);
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        ((EditText) otp.findViewById(R.id.enter_otp)).setText(code);

        // Makes the server fail requests named verify_otp, so the first submit ends in the network
        // error dialog.
        StandInServer.down = "verify_otp";
        int before = verifyRequests();
        otp.findViewById(R.id.submit_otp).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetworkErrorDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[0], AppHost.dialogText());
        assertEquals(false, user.verified);

        // open_app is the dialog's Retry button.
        dialog.findViewById(R.id.open_app).performClick();
        AppHost.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        // Two more than before: the server recorded both the failed attempt and the retried one.
        assertEquals(before + 2, verifyRequests());
        assertTrue(user.verified);
        assertEquals(Home.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }
}
