package standin.server;

import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.server.ServerState.User;
import standin.server.StandInServer.Request;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.state;

/**
 * Part of the stand-in for the app's server: redeem requests (recharges, wallets, UPI, bank
 * transfer, crypto coins and gift cards), their cancelling, the redeem history, and the gift card
 * catalogue read from stubs/data/standin/giftcards.json. Nothing is paid: a request is recorded
 * with status 0 (pending) and its points are counted as redeemed (User.redeemed, the app's
 * redeem_ammount), which takes them off the balance the user can still redeem. Moving a request on
 * (in progress, done, failed, on hold) is the operator's part: tests and the launcher set
 * Redeem.status and Redeem.holdReason.
 */
public final class RedeemEndpoints {
    private RedeemEndpoints() {
    }

    /** One redeem request. recharge_type: 1-5 recharges, 6 bank, 7 gift card, 8 Paytm, 9 PhonePe, 10 BHIM, 11 bitcoin, 12 ATC coin. */
    public static final class Redeem {
        public final String id;
        public final String userId;
        public final String type;
        public final String typeName;
        public final String number;
        public final String amount;
        public final String currency;
        public final String coins;
        public final int points;
        public long time = System.currentTimeMillis();
        /** 0 pending, 1 in progress, 2 done, 3 failed, 4 canceled, 5 on hold. */
        public String status = "0";
        public String holdReason = "";

        Redeem(String id, String userId, String type, String typeName, String number, String amount,
               String currency, String coins, int points) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.typeName = typeName;
            this.number = number;
            this.amount = amount;
            this.currency = currency;
            this.coins = coins;
            this.points = points;
        }
    }

    private static final String[] TYPE_NAMES = {"", "Prepaid Recharge", "Postpaid Recharge", "DTH Recharge",
            "Data Card Recharge", "Landline Bill", "Bank Transfer", "Gift Card", "Paytm", "PhonePe", "BHIM UPI",
            "Bitcoin", "ATC Coin"};
    /** Least amount per recharge_type in rupees (currency_type 1); a bank transfer in dollars needs 5. */
    private static final int[] MINIMUM_INR = {0, 10, 100, 50, 50, 100, 500, 0, 50, 10, 10,
            HomeEndpoints.MIN_BTC_REDEEM, HomeEndpoints.MIN_ATC_REDEEM};
    private static final int MINIMUM_BANK_USD = 5;
    private static final long CANCEL_AFTER_MS = 24L * 60 * 60 * 1000;

    /** All requests, oldest first. Read and change them under the state's lock. */
    public static final List<Redeem> REDEEMS = new ArrayList<>();
    private static JSONArray catalogue;

    /** The least amount that recharge_type `type` takes in the currency `currency` (1 rupees, else dollars). */
    public static int minimum(String type, String currency) {
        int t = Integer.parseInt(type);
        return "1".equals(currency) || t != 6 ? MINIMUM_INR[t] : MINIMUM_BANK_USD;
    }

    private static synchronized JSONArray catalogue() throws Exception {
        if (catalogue == null) {
            try (InputStream in = RedeemEndpoints.class.getResourceAsStream("/standin/giftcards.json")) {
                catalogue = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("cards");
            }
        }
        return catalogue;
    }

    /** Gift card prices are in rupees for India and in dollars elsewhere (country ""). */
    private static boolean priceFor(JSONObject price, String country) {
        return price.optString("country").equals("IN") == "IN".equals(country);
    }

    /** A gift card's points: 10000 a dollar, a dollar being 65 rupees, rounded up to a whole point. */
    static int points(String amount, String currency) {
        return (int) Math.ceil(Double.parseDouble(amount) * 10000 / ("1".equals(currency) ? 65 : 1));
    }

    /**
     * Redeems "redeem_point" points (a gift card: the points of the catalogue price "card_id") for
     * "amount" to "number_to_recharge" by "recharge_type". Refuses an amount under the type's least
     * (code36 with the text in NewMessage) and points over what the user can still redeem (code24).
     * A request naming no "currency_type" (RechargeActivity sends it empty) is taken as in rupees.
     * Callers show the message of a success as it comes, except the gift card screen, which looks
     * the code up.
     */
    static JSONObject redeem(Request request) throws Exception {
        User user = request.user();
        if (user == null) return fail("code9");
        String type = request.get("recharge_type");
        if (type == null || !type.matches("[1-9]|1[0-2]")) return fail("code16");
        String currency = request.get("currency_type");
        if (currency == null || currency.isEmpty()) currency = "1";
        String amount = request.get("amount");
        String typeName = TYPE_NAMES[Integer.parseInt(type)];
        int points;
        if (type.equals("7")) {
            JSONObject price = null;
            for (int i = 0; i < catalogue().length() && price == null; i++) {
                JSONObject card = catalogue().getJSONObject(i);
                JSONArray prices = card.getJSONArray("prices");
                for (int j = 0; j < prices.length(); j++) {
                    if (prices.getJSONObject(j).getString("id").equals(request.get("card_id"))
                            && priceFor(prices.getJSONObject(j), "1".equals(currency) ? "IN" : "")) {
                        price = prices.getJSONObject(j);
                        typeName = typeName + " " + card.getString("card_name");
                    }
                }
            }
            if (price == null) return fail("code25");
            amount = price.getString("amount");
            points = points(amount, currency);
        } else {
            try {
                points = Integer.parseInt(request.get("redeem_point"));
                if (points <= 0) return fail("code0");
                if (Double.parseDouble(amount) < minimum(type, currency)) {
                    return fail("code36").put("NewMessage", BilingualMessages.minimumRedeemMessage2[0]
                            .replace("bbb", String.valueOf(minimum(type, currency))));
                }
            } catch (NumberFormatException | NullPointerException e) {
                return fail("code0");
            }
        }
        if (points > HomeEndpoints.redeemable(user)) return fail("code24");
        record(user, type, typeName, String.valueOf(request.get("number_to_recharge")), amount, currency,
                request.get("coins") == null ? "0" : request.get("coins"), points);
        String message = type.equals("7") ? "code1" : new MessageTable().messagesByCode.get("code1")[0];
        return ok().put("message", message).put("data", HomeEndpoints.userData(user));
    }

    /** Records a pending request of the user and counts its points as redeemed. */
    public static Redeem record(User user, String type, String typeName, String number, String amount,
                                String currency, String coins, int points) {
        Redeem redeem = new Redeem(String.valueOf(REDEEMS.size() + 1), user.id, type, typeName, number, amount,
                currency, coins, points);
        REDEEMS.add(redeem);
        user.redeemed += points;
        return redeem;
    }

    /**
     * RedeemDialog: cancels the user's pending or in-progress request "redeem_id", which is allowed
     * from 24 hours after it was made (code26 before), and gives its points back.
     */
    static JSONObject redeemRequest(Request request) throws Exception {
        User user = request.user();
        if (user == null) return fail("code9");
        for (Redeem redeem : REDEEMS) {
            if (redeem.id.equals(request.get("redeem_id")) && redeem.userId.equals(user.id)) {
                if (!redeem.status.equals("0") && !redeem.status.equals("1")) return fail("code2");
                if (System.currentTimeMillis() - redeem.time < CANCEL_AFTER_MS) return fail("code26");
                redeem.status = "4";
                user.redeemed -= redeem.points;
                return ok().put("data", HomeEndpoints.userData(user));
            }
        }
        return fail("code11");
    }

    /**
     * The user's requests, newest first ("data"), with "Otp" "0" while the user's number is not
     * verified, and the reason of the latest request on hold ("onhold_message").
     */
    static JSONObject redeemHistory(Request request) throws Exception {
        User user = state().user(request.rest);
        if (user == null) return fail("code9").put("Otp", "1");
        JSONArray list = new JSONArray();
        String holdReason = "";
        for (int i = REDEEMS.size() - 1; i >= 0; i--) {
            Redeem redeem = REDEEMS.get(i);
            if (!redeem.userId.equals(user.id)) continue;
            if (redeem.status.equals("5") && holdReason.isEmpty()) holdReason = redeem.holdReason;
            list.put(new JSONObject().put("id", redeem.id).put("number_to_recharge", redeem.number)
                    .put("amount", redeem.amount).put("status", redeem.status).put("type", redeem.typeName)
                    .put("type_id", redeem.type).put("currency_type", redeem.currency).put("coins", redeem.coins));
        }
        return ok().put("data", list).put("Otp", user.verified ? "1" : "0").put("onhold_message", holdReason);
    }

    /** The gift card brands: id, name, icon and banner file (served under GiftCardIcon/ and GiftCardBanner/). */
    static JSONObject giftCards(Request request) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < catalogue().length(); i++) {
            JSONObject card = catalogue().getJSONObject(i);
            list.put(new JSONObject().put("card_id", card.getString("card_id")).put("card_name", card.getString("card_name"))
                    .put("card_icon", card.getString("card_icon")).put("card_banner", card.getString("card_banner")));
        }
        return list.length() == 0 ? fail("code25") : ok().put("GiftCard", list);
    }

    /** One brand's prices for a country ("<card_id>/<country_code>"), each with its points. */
    static JSONObject giftCardsByName(Request request) throws Exception {
        String[] parts = request.rest.split("/", 2);
        String country = parts.length > 1 ? parts[1] : "";
        JSONArray list = new JSONArray();
        for (int i = 0; i < catalogue().length(); i++) {
            JSONObject card = catalogue().getJSONObject(i);
            if (!card.getString("card_id").equals(parts[0])) continue;
            JSONArray prices = card.getJSONArray("prices");
            for (int j = 0; j < prices.length(); j++) {
                JSONObject price = prices.getJSONObject(j);
                if (!priceFor(price, country)) continue;
                list.put(new JSONObject().put("id", price.getString("id")).put("card_id", card.getString("card_id"))
                        .put("card_name", card.getString("card_name")).put("amount", price.getString("amount"))
                        .put("point", String.valueOf(points(price.getString("amount"), "IN".equals(country) ? "1" : "2")))
                        .put("description", card.getString("description")).put("terms", card.getString("terms")));
            }
        }
        return list.length() == 0 ? fail("code25") : ok().put("GiftCardDetail", list);
    }
}
