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

import com.galleno.freerecharge.Paytm_recharge;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.RedeemEndpoints;
import standin.server.ServerState;

/** Issue 9, jobs 2 and 3: mobile recharge, the wallets, UPI and bank transfer, from the Redeem screen. */
@RunWith(RobolectricTestRunner.class)
public class WalletRedeemTest {

    @Test
    public void paytmRequestTakesItsPointsOffTheBalance() throws Exception {
        ServerState.User user = loggedIn("9500000101", 20000);
        Paytm_recharge paytm = option(openRedeem(user), R.id.paytm_layout, Paytm_recharge.class);
        assertEquals("20000", prefs().getString("total_bal", null));
        type(paytm, R.id.ammount, "100");
        type(paytm, R.id.no_paytm, "9876543210");
        paytm.findViewById(R.id.submit).performClick();
        assertEquals(BilingualMessages.confirmRedeemMessage[0].replace("bbb", "15385"), shown());

        assertEquals("Successful.", confirm());
        RedeemEndpoints.Redeem redeem = lastRedeem();
        assertEquals("8 9876543210 100 15385 0", redeem.type + " " + redeem.number + " " + redeem.amount + " " + redeem.points + " " + redeem.status);
        assertEquals(15385, user.redeemed);
        assertEquals("15385", prefs().getString("redeem_money", null));
    }
}
