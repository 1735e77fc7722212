/*
 * Exercises Password_activity and Forgot_password for a logged-in user. passwordScreen gives the
 * user the same password on the server and in the CashOn preferences before launching the screen.
 * type fills the password field and taps submit, so each call in the first test is one attempt.
 * The second test follows the forgot link, then waits for the server's reply message and the SMS
 * it sends.
 */
package com.galleno.freerecharge.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.Forgot_password;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.Password_activity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerState;
import standin.server.StandInServer;

/** A logged-in user with a password: Password_activity checks it; Forgot_password has it sent. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void setUp() {
        AppHost.prepare(RuntimeEnvironment.getApplication());
    }

    private Password_activity passwordScreen(String mobile, String password) throws Exception {
        ServerState.User user = AppHost.logIn(RuntimeEnvironment.getApplication(), mobile);
        // Both copies hold the same value, so server and device agree on which password is right.
        user.password = password;
        RuntimeEnvironment.getApplication().getSharedPreferences("CashOn", 0).edit().putString("user_password", password).commit();
        return AppHost.launch(Password_activity.class);
    }

    private static void type(Password_activity screen, String password) {
        ((EditText) screen.findViewById(R.id.etxt_setPass)).setText(password);
        screen.findViewById(R.id.button_submit).performClick();
    }

    @Test
    public void rightPasswordOpensHomeAndWrongOrEmptyOneIsRefused() throws Exception {
        Password_activity screen = passwordScreen("9120000001", "secret7");
        // An empty password is flagged on the field's TextInputLayout, not in a dialog.
        type(screen, "");
        assertEquals(BilingualMessages.enterValidPassword[0], ((TextInputLayout) screen.findViewById(R.id.input_layout_password)).getError().toString());
        type(screen, "secret8");
        assertEquals(BilingualMessages.passwordMismatchError[0], AppHost.dialogText());
        // Neither refused attempt may have started another screen.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        type(screen, "secret7");
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsItAndShowsTheServersMessage() throws Exception {
        Password_activity screen = passwordScreen("9120000002", "secret9");
        screen.findViewById(R.id.forgot_pass).performClick();
        Forgot_password forgot = AppHost.next(screen, Forgot_password.class);
        ((EditText) forgot.findViewById(R.id.etxt_mobile)).setText("9120000002");
        forgot.findViewById(R.id.button_get_pass).performClick();
        // The expected text is the first entry that MessageTable holds for code22.
        String expected = new MessageTable().messagesByCode.get("code22")[0];
        // The reply comes back asynchronously, so the test polls the dialog text.
        AppHost.waitFor(() -> expected.equals(AppHost.dialogText()));
        // The SMS sent to the number must end with the password, here secret9.
        assertTrue(StandInServer.state().lastSms("9120000002").text.endsWith("secret9"));
    }
}
