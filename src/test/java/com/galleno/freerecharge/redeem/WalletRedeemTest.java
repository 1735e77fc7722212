/*
 * Runs each money redeem screen reachable from the Redeem screen through its own checks, its
 * confirmation dialog and the server's answer: mobile recharge, Paytm_recharge, Phonepay_recharge,
 * Bhim_recharge and Bank_upad. The confirmation text has the request's point count put in place of
 * bbb, worked out from the amount as 10000 / 65 points per rupee. After a confirm, each test reads
 * the server's last recorded request and the redeem_money preference the app stores from the
 * answer.
 */
package com.galleno.freerecharge.redeem;

import static com.galleno.freerecharge.redeem.Redeeming.confirm;
import static com.galleno.freerecharge.redeem.Redeeming.lastRedeem;
import static com.galleno.freerecharge.redeem.Redeeming.loggedIn;
import static com.galleno.freerecharge.redeem.Redeeming.openRedeem;
import static com.galleno.freerecharge.redeem.Redeeming.option;
import static com.galleno.freerecharge.redeem.Redeeming.prefs;
import static com.galleno.freerecharge.redeem.Redeeming.shown;
import static com.galleno.freerecharge.redeem.Redeeming.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import com.galleno.freerecharge.Bank_upad;
import com.galleno.freerecharge.Bhim_recharge;
import com.galleno.freerecharge.Paytm_recharge;
import com.galleno.freerecharge.Phonepay_recharge;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.RechargeActivity;
import com.galleno.freerecharge.fragments.RedeemFragment;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.RedeemEndpoints;
import standin.server.ServerState;
import standin.server.StandInServer;

/** Mobile recharge, the wallets, UPI and bank transfer, from the Redeem screen. */
@RunWith(RobolectricTestRunner.class)
public class WalletRedeemTest {

    @Test
    public void paytmRequestTakesItsPointsOffTheBalance() throws Exception {
        ServerState.User user = loggedIn("9300000101", 20000);
        Paytm_recharge paytm = option(openRedeem(user), R.id.paytm_layout, Paytm_recharge.class);
        // The refresh done by openRedeem left the server balance in total_bal before the screen
        // opened.
        assertEquals("20000", prefs().getString("total_bal", null));
        type(paytm, R.id.ammount, "100");
        type(paytm, R.id.no_paytm, "9876543210");
        paytm.findViewById(R.id.submit).performClick();
        // 100 × 10000 / 65 = 15384.6…, so the dialog asks for 15385 points.
        assertEquals(BilingualMessages.confirmRedeemMessage[0].replace("bbb", "15385"), shown());

        assertEquals("Successful.", confirm());
        RedeemEndpoints.Redeem redeem = lastRedeem();
        // Type 8 marks Paytm; status 0 is what a new request is recorded with.
        assertEquals("8 9876543210 100 15385 0", redeem.type + " " + redeem.number + " " + redeem.amount + " " + redeem.points + " " + redeem.status);
        assertEquals(15385, user.redeemed);
        assertEquals("15385", prefs().getString("redeem_money", null));
        // On success, the dialog's button closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.open_app).performClick();
        assertTrue(paytm.isFinishing());
    }

    @Test
    public void mobileRechargeNeedsAnOperatorThenRedeems() throws Exception {
        ServerState.User user = loggedIn("9300000102", 20000);
        RechargeActivity recharge = option(openRedeem(user), R.id.redeem_recharge_layout, RechargeActivity.class);
        assertEquals("20000", prefs().getString("total_bal", null));
        type(recharge, R.id.e_number, "9876500001");
        type(recharge, R.id.e_amount, "65");
        recharge.findViewById(R.id.button).performClick();
        // With the number and amount filled but no operator chosen, the screen stops at the
        // provider prompt.
        assertEquals(BilingualMessages.chooseProviderMessage[0], shown());

        ((Spinner) recharge.findViewById(R.id.spin_select)).setSelection(1);
        // Idling lets the spinner's selection callback run before the next tap reads the choice.
        shadowOf(Looper.getMainLooper()).idle();
        recharge.findViewById(R.id.button).performClick();
        assertEquals(BilingualMessages.confirmRedeemMessage[0].replace("bbb", "10000"), shown());
        assertEquals("Successful.", confirm());
        RedeemEndpoints.Redeem redeem = lastRedeem();
        // 65 rupees are exactly 10000 points; type 1 marks a mobile recharge.
        assertEquals("1 9876500001 65 10000", redeem.type + " " + redeem.number + " " + redeem.amount + " " + redeem.points);
        assertEquals("10000", prefs().getString("redeem_money", null));
    }

    /** A postpaid bill with a decimal amount is checked against the postpaid minimum and confirmed. */
    @Test
    public void postpaidTakesADecimalAmount() throws Exception {
        ServerState.User user = loggedIn("9300000112", 20000);
        RechargeActivity recharge = option(openRedeem(user), R.id.redeem_recharge_layout, RechargeActivity.class);
        ((Spinner) recharge.findViewById(R.id.prepostselect)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) recharge.findViewById(R.id.spin_select)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(recharge, R.id.e_number, "9876500008");
        type(recharge, R.id.e_amount, "150.5");
        recharge.findViewById(R.id.button).performClick();
        // 150.5 × 10000 / 65 = 23153.8…, whose first decimal is 8, so the count is raised to
        // 23154.
        assertEquals(BilingualMessages.confirmRedeemDetailedMessage[0].replace("bbb", "23154"), shown());
    }

    @Test
    public void phonePeRequest() throws Exception {
        ServerState.User user = loggedIn("9300000103", 20000);
        Phonepay_recharge phonePe = option(openRedeem(user), R.id.phonepe_layout, Phonepay_recharge.class);
        type(phonePe, R.id.ammount, "13");
        type(phonePe, R.id.no_paytm, "9876500002");
        phonePe.findViewById(R.id.submit).performClick();
        // 13 × 10000 / 65 = 2000 exactly; a successful PhonePe request answers with a deposit
        // notice instead of "Successful.".
        assertEquals(BilingualMessages.depositPhonePeWithin24HoursMessage[0], confirm());
        assertEquals("9 9876500002 2000", lastRedeem().type + " " + lastRedeem().number + " " + lastRedeem().points);
        assertEquals("2000", prefs().getString("redeem_money", null));
    }

    /** A refused PhonePe request shows the server's reason; its OK leaves the screen open to try again. */
    @Test
    public void phonePeRefusalKeepsTheScreenOpen() throws Exception {
        ServerState.User user = loggedIn("9300000110", 20000);
        Phonepay_recharge phonePe = option(openRedeem(user), R.id.phonepe_layout, Phonepay_recharge.class);
        type(phonePe, R.id.ammount, "200");
        type(phonePe, R.id.no_paytm, "9876500006");
        phonePe.findViewById(R.id.submit).performClick();
        // 200 rupees would take 30770 points, more than the 20000 balance, so the server refuses
        // with code24's text.
        assertEquals(new MessageTable().messagesByCode.get("code24")[0], confirm());
        ShadowDialog.getLatestDialog().findViewById(R.id.open_app).performClick();
        // After a refusal the dialog's button leaves the screen open, unlike the Paytm success
        // case.
        assertFalse(phonePe.isFinishing());
        assertEquals(0, user.redeemed);
    }

    @Test
    public void bhimRequest() throws Exception {
        ServerState.User user = loggedIn("9300000104", 20000);
        Bhim_recharge bhim = option(openRedeem(user), R.id.bhim_layout, Bhim_recharge.class);
        type(bhim, R.id.ammount, "13");
        type(bhim, R.id.no_paytm, "9876500003");
        bhim.findViewById(R.id.submit).performClick();
        // Type 10 marks BHIM; 13 rupees are 2000 points, as for PhonePe.
        assertEquals(BilingualMessages.bhimDepositNotice[0], confirm());
        assertEquals("10 9876500003 2000", lastRedeem().type + " " + lastRedeem().number + " " + lastRedeem().points);
        assertEquals(2000, user.redeemed);
    }

    /** An amount with a decimal is checked against the minimum and converted like a whole one. */
    @Test
    public void bhimTakesADecimalAmount() throws Exception {
        ServerState.User user = loggedIn("9300000111", 20000);
        Bhim_recharge bhim = option(openRedeem(user), R.id.bhim_layout, Bhim_recharge.class);
        type(bhim, R.id.ammount, "13.5");
        type(bhim, R.id.no_paytm, "9876500007");
        bhim.findViewById(R.id.submit).performClick();
        // 13.5 × 10000 / 65 = 2076.9…, whose first decimal is 9, so the count is raised to 2077.
        assertEquals(BilingualMessages.confirmRedeemMessage[0].replace("bbb", "2077"), shown());
    }

    @Test
    public void bankTransferSendsTheAccountDetails() throws Exception {
        ServerState.User user = loggedIn("9300000105", 200000);
        Bank_upad bank = option(openRedeem(user), R.id.wireTransfer_layout, Bank_upad.class);
        type(bank, R.id.bank_name, "State Bank");
        type(bank, R.id.bank_ifsc, "SBIN0001234");
        type(bank, R.id.bank_accno, "12345678");
        type(bank, R.id.bank_benefiname, "Ravi Kumar");
        type(bank, R.id.ammount, "650");
        bank.findViewById(R.id.submit).performClick();
        // 650 rupees are exactly 100000 points.
        assertEquals(BilingualMessages.confirmRedeemMessage[0].replace("bbb", "100000"), shown());
        assertEquals(BilingualMessages.depositBankWithin24HoursMessage[0], confirm());
        // The four fields are joined with a # after each and their spaces dropped ("Ravi Kumar"
        // becomes "RaviKumar"); type 6 marks a bank transfer, and currency is 1 here and 2 in the
        // dollar case.
        assertEquals("6 StateBank#SBIN0001234#12345678#RaviKumar# 100000 1",
                lastRedeem().type + " " + lastRedeem().number + " " + lastRedeem().points + " " + lastRedeem().currency);
        assertEquals("100000", prefs().getString("redeem_money", null));
    }

    /** Outside India the amount is in dollars: the dialog shows the points the request takes. */
    @Test
    public void bankTransferInDollarsConfirmsThePointsTaken() throws Exception {
        ServerState.User user = loggedIn("9300000109", 200000);
        synchronized (StandInServer.state()) {
            // The country is set under the state's lock before openRedeem, so the screens load
            // with it.
            user.country = "US";
        }
        Bank_upad bank = option(openRedeem(user), R.id.wireTransfer_layout, Bank_upad.class);
        type(bank, R.id.bank_name, "Chase");
        type(bank, R.id.bank_ifsc, "CHASUS33");
        type(bank, R.id.bank_accno, "87654321");
        type(bank, R.id.bank_benefiname, "Ann Lee");
        type(bank, R.id.ammount, "7");
        bank.findViewById(R.id.submit).performClick();
        // 7 dollars take 70000 points, 10000 per dollar, with no division by 65.
        assertEquals(BilingualMessages.confirmRedeemMessage[0].replace("bbb", "70000"), shown());
        confirm();
        assertEquals("70000 2", lastRedeem().points + " " + lastRedeem().currency);
    }

    /** The screen's own checks, in their order; nothing reaches the server. */
    @Test
    public void emptyAmountUnderMinimumAndShortNumberAreRefused() throws Exception {
        ServerState.User user = loggedIn("9300000106", 20000);
        RedeemFragment redeem = openRedeem(user);
        Paytm_recharge paytm = option(redeem, R.id.paytm_layout, Paytm_recharge.class);
        // With both fields empty, the general detail message comes first.
        paytm.findViewById(R.id.submit).performClick();
        assertEquals(BilingualMessages.invalidPaytmDetailMessage[0], shown());
        // 49 with still no number gets the minimum message, so the minimum is checked before the
        // number.
        type(paytm, R.id.ammount, "49");
        paytm.findViewById(R.id.submit).performClick();
        assertEquals("You can't redeem less than 50.", shown());
        type(paytm, R.id.ammount, "50");
        // Nine digits pass the minimum but fail the mobile-number check.
        type(paytm, R.id.no_paytm, "987654321");
        paytm.findViewById(R.id.submit).performClick();
        assertEquals(BilingualMessages.validMobileNumberPrompt[0], shown());
        // None of the three taps reached the server, so nothing was redeemed.
        assertEquals(0, user.redeemed);
    }

    /** The server's own refusal of points over what is left. */
    @Test
    public void serverRefusesOverTheBalance() throws Exception {
        ServerState.User user = loggedIn("9300000107", 10000);
        Paytm_recharge paytm = option(openRedeem(user), R.id.paytm_layout, Paytm_recharge.class);
        type(paytm, R.id.no_paytm, "9876500004");
        // 66 × 10000 / 65 = 10153.8…, so 10154 points, 154 more than the balance; the screen lets
        // it through and the server refuses it.
        type(paytm, R.id.ammount, "66");
        paytm.findViewById(R.id.submit).performClick();
        assertEquals(new MessageTable().messagesByCode.get("code24")[0], confirm());
        assertEquals(0, user.redeemed);
    }

    /** amount × 10000 / 65, up by one when the first decimal is not 0: exact, and past 10^7 (no decimal point). */
    @Test
    public void pointsConversion() throws Exception {
        ServerState.User user = loggedIn("9300000108", 10000);
        Paytm_recharge paytm = option(openRedeem(user), R.id.paytm_layout, Paytm_recharge.class);
        type(paytm, R.id.no_paytm, "9876500005");
        // 52 gives exactly 8000; 65000 gives 10000000, which must appear as plain digits in the
        // message.
        for (String[] amountPoints : new String[][] {{"52", "8000"}, {"65000", "10000000"}}) {
            type(paytm, R.id.ammount, amountPoints[0]);
            // The same screen is reused for both amounts, and shown() reads each new confirmation.
            paytm.findViewById(R.id.submit).performClick();
            assertEquals(BilingualMessages.confirmRedeemMessage[0].replace("bbb", amountPoints[1]), shown());
        }
    }
}
