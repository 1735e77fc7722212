/*
 * Opens the Redeem screen over requests written straight into the server state, then checks the
 * balance texts, the options shown and the history rows. It also covers the on-hold reason screen,
 * the OTP redirect for an unverified user, the minimum refusal and the cancelling of pending
 * requests. record adds a request as though it had been sent, and history opens the history tab
 * and lays out its rows. The list shows the newest first, so the request recorded last is row 0.
 */
package com.galleno.freerecharge.redeem;

import static com.galleno.freerecharge.redeem.Redeeming.loggedIn;
import static com.galleno.freerecharge.redeem.Redeeming.openRedeem;
import static com.galleno.freerecharge.redeem.Redeeming.prefs;
import static com.galleno.freerecharge.redeem.Redeeming.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.OnHoldInfo;
import com.galleno.freerecharge.OtpActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.fragments.RedeemFragment;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.RedeemEndpoints;
import standin.server.RedeemEndpoints.Redeem;
import standin.server.ServerState;
import standin.server.StandInServer;

/** The Redeem screen (balance, options, history), OnHoldInfo, the OTP step, RedeemDialog. */
@RunWith(RobolectricTestRunner.class)
public class RedeemHistoryTest {

    private static Redeem record(ServerState.User user, String type, String name, String number, String amount, int points) {
        // The server state is locked while recording, as the shared helpers also do whenever they
        // touch it.
        synchronized (StandInServer.state()) {
            return RedeemEndpoints.record(user, type, name, number, amount, "1", "0", points);
        }
    }

    /** The history tab's rows, as the list lays them out. */
    private static ListView history(RedeemFragment redeem) {
        // Tapping the tab shows the list; populateItems then builds the child views from the
        // adapter.
        redeem.getView().findViewById(R.id.rh_ll).performClick();
        ListView list = redeem.getView().findViewById(R.id.redeem_history_list);
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalanceTheOptionsAndTheHistoryAnOnHoldEntryOpensItsReason() throws Exception {
        ServerState.User user = loggedIn("9300000201", 130000);
        record(user, "8", "Paytm", "9876500010", "65", 10000);
        // The number packs four parts with # separators; the history row shows the first three.
        Redeem held = record(user, "6", "Bank Transfer", "SBI#SBIN0001#123456#Ravi#", "650", 100000);
        // Status "5" shows as on hold and enables the reason link.
        held.status = "5";
        held.holdReason = "The account name does not match.";
        RedeemFragment redeem = openRedeem(user);

        // The 130000-point balance is shown as 2.0 after the dollar label and 130.0 after the
        // rupee label.
        assertEquals(BilingualMessages.payableAmountUsdOptions[0] + "2.0", text(redeem.getView(), R.id.payable_amount));
        assertEquals(BilingualMessages.payableAmountInrOptions[0] + "130.0", text(redeem.getView(), R.id.payable_amount_in_rs));
        assertEquals(View.VISIBLE, redeem.getView().findViewById(R.id.paytm_layout).getVisibility());
        assertEquals(View.VISIBLE, redeem.getView().findViewById(R.id.redeem_recharge_layout).getVisibility());

        ListView list = history(redeem);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the bank request, recorded after the Paytm one.
        View bank = list.getChildAt(0);
        assertEquals(BilingualMessages.onHoldLabel[0], text(bank, R.id.status));
        assertEquals("SBI SBIN0001 123456 \u20b9 650", text(bank, R.id.no) + " " + text(bank, R.id.bank_IFSC) + " "
                + text(bank, R.id.bank_id) + " " + text(bank, R.id.amt));
        assertEquals(BilingualMessages.statusPending[0], text(list.getChildAt(1), R.id.status));

        bank.findViewById(R.id.yhold_tv).performClick();
        // The reason screen shows the hold reason exactly as it was stored.
        OnHoldInfo info = AppHost.next(redeem.getActivity(), OnHoldInfo.class);
        assertEquals("The account name does not match.", ((TextView) info.findViewById(R.id.onhold_msg)).getText().toString());
    }

    @Test
    public void anUnverifiedNumberIsSentToOtpVerification() throws Exception {
        ServerState.User user = loggedIn("9300000202", 0);
        // Clearing verified before opening makes the screen show the phone notice instead of going
        // on.
        user.verified = false;
        RedeemFragment redeem = openRedeem(user);
        assertEquals(BilingualMessages.verifyPhoneNotice[0], shown());
        ShadowDialog.getLatestDialog().findViewById(R.id.open_app).performClick();
        Intent otp = shadowOf(redeem.getActivity()).getNextStartedActivity();
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals(2, otp.getIntExtra("come", 0));
    }

    @Test
    public void anOptionUnderItsMinimumIsRefused() throws Exception {
        ServerState.User user = loggedIn("9300000203", 1000);
        RedeemFragment redeem = openRedeem(user);
        // 1000 points are under the recharge minimum, so the tap only shows the message and starts
        // no screen.
        redeem.getView().findViewById(R.id.redeem_recharge_layout).performClick();
        assertEquals(BilingualMessages.minimumRechargeMessage[0], shown());
        assertNull(shadowOf(redeem.getActivity()).getNextStartedActivity());
    }

    /** RedeemDialog: cancelling gives the points back from 24 hours on; a newer request is refused. */
    @Test
    public void aPendingRequestIsCancelledFromItsInfoButton() throws Exception {
        ServerState.User user = loggedIn("9300000204", 30000);
        Redeem old = record(user, "8", "Paytm", "9876500011", "65", 10000);
        // Moving the older request back 25 hours puts it past the 24-hour mark; the fresh one
        // stays inside it.
        old.time -= 25 * 3600 * 1000L;
        Redeem fresh = record(user, "9", "PhonePe", "9876500012", "65", 10000);
        RedeemFragment redeem = openRedeem(user);
        ListView list = history(redeem);

        // Row 0 is the fresh PhonePe request and row 1 the older Paytm one.
        Dialog cancel = openInfo(list.getChildAt(0));
        assertEquals(BilingualMessages.cancelPhonePeTransactionMessage[0], shown());
        cancel.findViewById(R.id.cancel_transaction).performClick();
        // The fresh request is refused with code26's text and keeps status "0".
        AppHost.waitFor(() -> new MessageTable().messagesByCode.get("code26")[0].equals(shown()));
        assertEquals("0", fresh.status);

        cancel = openInfo(list.getChildAt(1));
        assertEquals(BilingualMessages.cancelPaytmTransactionMessage[0], shown());
        cancel.findViewById(R.id.cancel_transaction).performClick();
        // The refund shows up in redeem_money only after the server's answer, hence the wait.
        AppHost.waitFor(() -> "10000".equals(prefs().getString("redeem_money", null)));
        // Status "4" marks the cancelled request, and user.redeemed keeps 10000, the fresh
        // request's points.
        assertEquals("4 10000", old.status + " " + user.redeemed);
        // history() is called inside the wait so that each poll taps the tab again and lays out
        // the refreshed list until row 1 reads cancelled.
        AppHost.waitFor(() -> history(redeem).getChildAt(1) != null
                && BilingualMessages.statusCanceled[0].equals(text(history(redeem).getChildAt(1), R.id.status)));
    }

    private static Dialog openInfo(View row) {
        // The info button opens the cancel dialog, which is then the latest dialog.
        row.findViewById(R.id.btn_info).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
