/*
 * Opens the bitcoin and ATC coin request screens from the Redeem screen's options. It checks their
 * own refusals, the rate and minimum they keep in preferences, and the request the server records.
 * Point counts follow the same conversion as the wallet requests.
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

import com.galleno.freerecharge.ATCcoinActivity;
import com.galleno.freerecharge.BitcoinActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.fragments.RedeemFragment;
import com.galleno.freerecharge.messages.BilingualMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** The crypto redeem requests. Their options are hidden on the Redeem screen; their taps still open them. */
@RunWith(RobolectricTestRunner.class)
public class CryptoRedeemTest {

    @Test
    public void bitcoinRequestNeedsAnIdAndSendsTheCoinsAtTheServersRate() throws Exception {
        // 200000 points cover the 138462 that a 900 request takes.
        ServerState.User user = loggedIn("9300000301", 200000);
        BitcoinActivity bitcoin = option(openRedeem(user), R.id.bitc_layout, BitcoinActivity.class);
        // The rate arrives from the server when the screen opens and is kept in preferences; 900 /
        // 450000 gives the 0.002 coins recorded below.
        assertEquals("450000", prefs().getString("bitcoin_rate", null));
        type(bitcoin, R.id.ammount, "900");
        bitcoin.findViewById(R.id.submit).performClick();
        // An amount without an address is refused on the screen itself.
        assertEquals(BilingualMessages.invalidBitcoinId[0], shown());

        type(bitcoin, R.id.no_bitcoin, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        bitcoin.findViewById(R.id.submit).performClick();
        // 900 × 10000 / 65 = 138461.5…, whose first decimal is 5, so the count is raised to
        // 138462.
        assertEquals(BilingualMessages.confirmRedeemMessage[0].replace("bbb", "138462"), shown());
        assertEquals("Successful.", confirm());
        // Type 11 marks a bitcoin request, recorded with the address, the coin amount and the
        // points.
        assertEquals("11 1BoatSLRHtKNngkdXEeobR76b53LETtpyT 0.002 138462",
                lastRedeem().type + " " + lastRedeem().number + " " + lastRedeem().coins + " " + lastRedeem().points);
        assertEquals(138462, user.redeemed);
    }

    /** The least amount the server gives on the first visit is the one the next visit applies. */
    @Test
    public void atcCoinRequestHoldsToTheServersMinimum() throws Exception {
        ServerState.User user = loggedIn("9300000302", 20000);
        RedeemFragment redeem = openRedeem(user);
        // The first visit only stores the server's minimum in preferences; finishing it first
        // means the second screen's check uses the stored 50.
        option(redeem, R.id.atc_layout, ATCcoinActivity.class).finish();
        assertEquals("50", prefs().getString("redeem_atc_amount", null));

        ATCcoinActivity atc = option(redeem, R.id.atc_layout, ATCcoinActivity.class);
        type(atc, R.id.no_atccoin, "ATC1234567");
        type(atc, R.id.ammount, "40");
        atc.findViewById(R.id.submit).performClick();
        // 40 is under the stored minimum of 50, so the screen refuses it.
        assertEquals("You can't redeem less than 50.", shown());
        type(atc, R.id.ammount, "65");
        atc.findViewById(R.id.submit).performClick();
        assertEquals("Successful.", confirm());
        // 65 × 10000 / 65 = 10000 points exactly; type 12 marks an ATC coin request.
        assertEquals("12 ATC1234567 13.0 10000",
                lastRedeem().type + " " + lastRedeem().number + " " + lastRedeem().coins + " " + lastRedeem().points);
        assertEquals("10000", prefs().getString("redeem_money", null));
    }
}
