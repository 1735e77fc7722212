/*
 * Walks a new user through sign-up. setUp grants the seven permissions, so StartScreen leads to
 * FirstScrenn. signUpTo types a number and a referral code and waits until registration opens
 * OtpActivity, and otpSentTo reads the code from the last SMS the server recorded. The tests cover
 * the right and wrong code, the resend countdown, a change of number, auto-fill from an incoming
 * SMS and input checks, reading outcomes from the CashOn preferences and from the server's users,
 * outbox and request log. deliverPdu builds the SMS PDU that PhoneChangeTest also broadcasts.
 */
package com.galleno.freerecharge.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.FirstScrenn;
import com.galleno.freerecharge.Home;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.OtpActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;

import standin.server.ServerState;
import standin.server.StandInServer;

/** A new user signs up: StartScreen → FirstScrenn → the server registers → OtpActivity → Home. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare(app);
        // The user granted what Marshmallow_permission asks for (PermissionTest).
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("CashOn", 0);
    }

    private FirstScrenn firstScreen() {
        return AppHost.next(Robolectric.buildActivity(StartScreen.class).setup().get(), FirstScrenn.class);
    }

    /** Types the number (and referral code) on FirstScrenn and taps its button. */
    private static void register(FirstScrenn first, String mobile, String referral) {
        ((EditText) first.findViewById(R.id.etxt_mobile)).setText(mobile);
        ((EditText) first.findViewById(R.id.etxt_referral)).setText(referral);
        first.findViewById(R.id.button_start).performClick();
    }

    private OtpActivity signUpTo(String mobile) {
        return signUpTo(mobile, "");
    }

    private OtpActivity signUpTo(String mobile, String referral) {
        FirstScrenn first = firstScreen();
        register(first, mobile, referral);
        // Registration answers asynchronously, so the test polls until FirstScrenn has started its
        // next screen.
        AppHost.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        return AppHost.next(first, OtpActivity.class);
    }

    private static String otpSentTo(String mobile) {
        String text = StandInServer.state().lastSms(mobile).text;
        // The OTP is the last four characters of the text; an SMS ending in 0735 yields 0735.
        return text.substring(text.length() - 4);
    }

    /** The OTP checks the server was asked, read under its lock (image requests of earlier tests may still come in). */
    private static int otpChecks() {
        synchronized (StandInServer.state()) {
            return Collections.frequency(StandInServer.state().requests, "verify_otp");
        }
    }

    private static void submit(OtpActivity otp, String code) {
        ((EditText) otp.findViewById(R.id.enter_otp)).setText(code);
        otp.findViewById(R.id.submit_otp).performClick();
    }

    @Test
    public void newUserSignsUpAndReachesHome() {
        ServerState.User referrer = StandInServer.state().addUser("9100000000", null);
        OtpActivity otp = signUpTo("9100000001", referrer.code);
        ServerState.User user = StandInServer.state().userByMobile("9100000001");
        // Registering with the referrer's code links the new user to the referrer's id.
        assertEquals(referrer.id, user.referrerId);
        assertEquals("9100000001", prefs().getString("mobileno", null));
        assertTrue(((TextView) otp.findViewById(R.id.desc_otp)).getText().toString().contains("9100000001"));

        submit(otp, otpSentTo("9100000001"));
        AppHost.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertTrue(user.verified);
        assertEquals("Complete", prefs().getString("Login", null));
        AppHost.next(otp, Home.class);
    }

    @Test
    public void wrongCodeShowsItsMessage() {
        OtpActivity otp = signUpTo("9100000002");
        String right = otpSentTo("9100000002");
        // Chooses a code that is surely wrong: 0000, or 1111 when the right code happens to be
        // 0000.
        submit(otp, right.equals("0000") ? "1111" : "0000");
        String expected = new MessageTable().messagesByCode.get("code30")[0];
        AppHost.waitFor(() -> expected.equals(AppHost.dialogText()));
        // The NotLogin default lets a missing key pass as well as a stored NotLogin.
        assertEquals("NotLogin", prefs().getString("Login", "NotLogin"));
    }

    @Test
    public void resendComesBackWhenTheCountdownEndsAndSendsTheCodeAgain() {
        OtpActivity otp = signUpTo("9100000003");
        View resend = otp.findViewById(R.id.resend_layout);
        // The resend link stays hidden while the countdown runs.
        assertEquals(View.GONE, resend.getVisibility());
        // Moves the main looper's clock five minutes on, past the countdown, which runs its
        // pending callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(View.VISIBLE, resend.getVisibility());

        int sent = StandInServer.state().outbox.size();
        resend.performClick();
        // Resend hides itself again once tapped, and the test waits for that before counting.
        AppHost.waitFor(() -> resend.getVisibility() == View.GONE);
        // Exactly one new SMS, found at index sent, addressed to the same number.
        assertEquals(sent + 1, StandInServer.state().outbox.size());
        assertEquals("9100000003", StandInServer.state().outbox.get(sent).to);
    }

    @Test
    public void changeNumberMovesTheAccountAndSendsTheCodeThere() {
        OtpActivity otp = signUpTo("9100000004");
        otp.findViewById(R.id.desc_changeno).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Mobilenoin)).setText("9100000005");
        dialog.findViewById(R.id.open_app).performClick();
        // The new number shows up under the code key once the change request is answered, so the
        // test polls that key.
        AppHost.waitFor(() -> "9100000005".equals(prefs().getString("code", null)));
        assertEquals("9100000005", prefs().getString("mobileno", null));
        assertTrue(StandInServer.state().lastSms("9100000005").text.contains("OTP"));

        submit(otp, otpSentTo("9100000005"));
        AppHost.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals("Complete", prefs().getString("Login", null));
    }

    @Test
    public void otpFromTheIncomingSmsFillsTheFieldAndVerifies() {
        OtpActivity otp = signUpTo("9100000006");
        String code = otpSentTo("9100000006");
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {deliverPdu("5550100", StandInServer.state().lastSms("9100000006").text)})
                .putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // Idling delivers the broadcast to the receiver, which fills the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, ((EditText) otp.findViewById(R.id.enter_otp)).getText().toString());
        // There is no submit tap here: the filled code is sent on its own, and the started screen
        // marks success.
        AppHost.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals("Complete", prefs().getString("Login", null));
    }

    @Test
    public void emptyOrShortNumberAndEmptyCodeAreRefused() {
        FirstScrenn first = firstScreen();
        register(first, "", "");
        assertEquals(BilingualMessages.mobileNumberPrompt[0], AppHost.dialogText());
        register(first, "91000", "");
        // Five digits is too short, so this number gets the validity prompt instead.
        assertEquals(BilingualMessages.validMobileNumberPrompt[0], AppHost.dialogText());
        assertNull(shadowOf(first).peekNextStartedActivity());

        OtpActivity otp = signUpTo("9100000007");
        int requests = otpChecks();
        submit(otp, " ");
        assertEquals(BilingualMessages.enterOtpPrompt[0], AppHost.dialogText());
        // The count is unchanged, so no verify_otp request was sent.
        assertEquals(requests, otpChecks());
    }

    /** An SMS-DELIVER PDU (no SMSC, GSM 7-bit text) as the radio hands it to the platform. */
    static byte[] deliverPdu(String from, String text) {
        // Bytes go out in SMS-DELIVER order: service-centre length, first octet, sender address,
        // protocol and coding octets, timestamp, then the user data.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0x04);
        // The address length counts digits, not octets: 7 for 5550100.
        out.write(from.length());
        out.write(0x81);
        // An odd digit count is padded with F to fill the last octet: 5550100 becomes 5550100F.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its digits swapped, low digit first: 5550100F gives 0x55,
            // 0x05, 0x01, 0xF0.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // Protocol identifier and data coding scheme, both zero, so the text is read in the GSM
        // 7-bit default alphabet.
        out.write(0);
        out.write(0);
        // A fixed seven-octet service-centre timestamp.
        out.write(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The user data length counts characters (septets), not packed octets.
        out.write(text.length());
        // Rounds up to whole octets: 4 characters take 28 bits, so (28 + 7) / 8 = 4 octets.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit i*7 of the stream, which is bit i*7 % 8 of octet i*7 / 8.
            int bit = i * 7 % 8;
            int c = text.charAt(i) & 0x7f;
            packed[i * 7 / 8] |= (byte) (c << bit);
            // From bit offset 2 up, the seven bits overrun the octet, and the high ones go to the
            // next octet. For i = 1, at offset 7, bit 0 stays in octet 0 and the other six bits
            // start octet 1.
            if (bit > 1) packed[i * 7 / 8 + 1] |= (byte) (c >> (8 - bit));
        }
        out.write(packed, 0, packed.length);
        return out.toByteArray();
    }
}
