/*
 * Walks the gift card path: the brand list, one brand's price list and the details screen that
 * sends the request. It checks the rows, the image requests and the recorded redeem. Each list is
 * filled from a server answer, so list waits for its adapter before laying out the rows.
 */
package com.galleno.freerecharge.redeem;

import static com.galleno.freerecharge.redeem.Redeeming.lastRedeem;
import static com.galleno.freerecharge.redeem.Redeeming.loggedIn;
import static com.galleno.freerecharge.redeem.Redeeming.openRedeem;
import static com.galleno.freerecharge.redeem.Redeeming.option;
import static com.galleno.freerecharge.redeem.Redeeming.prefs;
import static com.galleno.freerecharge.redeem.Redeeming.requested;
import static com.galleno.freerecharge.redeem.Redeeming.shown;
import static com.galleno.freerecharge.redeem.Redeeming.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.giftcard.GiftCard_details;
import com.galleno.freerecharge.giftcard.Giftcard;
import com.galleno.freerecharge.giftcard.Giftcardbyname;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** Giftcard → Giftcardbyname → GiftCard_details, from the Redeem screen. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardTest {

    /** The list once the screen's answer has filled it, laid out. */
    private static ListView list(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // The adapter is set only once the answer has arrived.
        AppHost.waitFor(() -> list.getAdapter() != null);
        // populateItems lays the rows out so getChildAt returns views.
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void brandsThenPricesThenTheCardIsRedeemedForItsPoints() throws Exception {
        ServerState.User user = loggedIn("9300000401", 100000);
        Giftcard cards = option(openRedeem(user), R.id.giftcard_layout, Giftcard.class);
        ListView brands = list(cards, R.id.giftcard_listview);
        // The server's answer lists two brands.
        assertEquals(2, brands.getAdapter().getCount());
        assertEquals("Amazon Pay", text(brands.getChildAt(0), R.id.giftcard_name));
        // The brand icon comes from a separate request; waitFor passes once the server has
        // recorded it.
        AppHost.waitFor(() -> requested("GiftCardIcon/amazon.png"));

        // The tap target is the row's card view, not the row itself.
        brands.getChildAt(0).findViewById(R.id.card_view_gift).performClick();
        Giftcardbyname byName = AppHost.next(cards, Giftcardbyname.class);
        ListView prices = list(byName, R.id.giftcardByName_listview);
        assertEquals(2, prices.getAdapter().getCount());
        // 500 × 10000 / 65 = 76923.07…, and the row shows 76924 points.
        assertEquals("\u20b9500 76924 points", text(prices.getChildAt(1), R.id.card_price) + " " + text(prices.getChildAt(1), R.id.card_points));
        AppHost.waitFor(() -> requested("GiftCardBanner/amazon.png"));

        // The first price row, ₹100, opens the details screen.
        prices.getChildAt(0).findViewById(R.id.design1).performClick();
        GiftCard_details details = AppHost.next(byName, GiftCard_details.class);
        assertEquals("\u20b9100", ((TextView) details.findViewById(R.id.giftc_price)).getText().toString());
        type(details, R.id.email, "ravi@example.com");
        details.findViewById(R.id.button_reddem).performClick();
        // The test waits for the success dialog right after the tap, with no confirm step in
        // between.
        AppHost.waitFor(() -> "Successful.".equals(shown()));
        // Type 7 marks a gift card: the email stands in the number field, and 100 × 10000 / 65 =
        // 15384.6… gives 15385 points.
        assertEquals("7 ravi@example.com 100 15385", lastRedeem().type + " " + lastRedeem().number + " "
                + lastRedeem().amount + " " + lastRedeem().points);
        assertEquals("15385", prefs().getString("redeem_money", null));
    }
}
