package standin.server;

import com.galleno.freerecharge.utils.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.ServerState.User;
import standin.server.StandInServer.Request;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.state;

/**
 * Part of the stand-in for the app's server: the home screens. The user's settings (app-wide ones
 * from stubs/data/standin/settings.json, and the user's own), the user's details (balance,
 * friends' balances by referral level, redeemed points, the crypto rates), the profile name, the
 * password, Contact us and the questions sent, the help texts, the advertiser form, the
 * change-device status and the user's notifications.
 */
public final class HomeEndpoints {
    /** Rupees for one coin, and the least rupees a coin redeem takes, as the crypto screens read them. */
    static final int BITCOIN_RATE = 450000, ATCCOIN_RATE = 5, MIN_BTC_REDEEM = 100, MIN_ATC_REDEEM = 50;
    /** Advertiser forms received, oldest first. */
    public static final List<JSONObject> ADVERTISERS = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Help page per language index: {first text, second text}; the video is the same. */
    private static final String[][] HELP = {
            {"<b>Earn points</b> by installing the weekly offers and keeping them installed.",
                    "Invite friends: you earn from the points of ten levels of friends. Redeem from 10000 points."},
            {"<b>\u092a\u0949\u0907\u0902\u091f\u094d\u0938 \u0915\u092e\u093e\u090f\u0902</b> \u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u0907\u0902\u0938\u094d\u091f\u0949\u0932 \u0915\u0930\u0915\u0947\u0964",
                    "\u0926\u094b\u0938\u094d\u0924\u094b\u0902 \u0915\u094b \u0906\u092e\u0902\u0924\u094d\u0930\u093f\u0924 \u0915\u0930\u0947\u0902\u0964 10000 \u092a\u0949\u0907\u0902\u091f\u094d\u0938 \u0938\u0947 \u0930\u093f\u0921\u0940\u092e \u0915\u0930\u0947\u0902\u0964"}};
    private static final String HELP_VIDEO = "https://www.youtube.com/watch?v=earnmoneyhelp";
    private static final String EASY_TASK_HELP = " Daily offers: open the easy task once a day.";

    private HomeEndpoints() {
    }

    private static JSONObject settings;

    /** The app-wide settings; tests change them under the state's lock and put them back. */
    public static synchronized JSONObject settings() throws Exception {
        if (settings == null) {
            try (InputStream in = HomeEndpoints.class.getResourceAsStream("/standin/settings.json")) {
                settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                settings.remove("about");
            }
        }
        return settings;
    }

    /**
     * Home: the app-wide settings with the user's own: the country, who referred the user, the
     * premium flag, the notification count, missed cycles, a pending number check, a notice,
     * whether the app must be updated or has moved; and the ad points of the catalogue.
     */
    static JSONObject userSettings(Request request) throws Exception {
        User user = request.user();
        if (user == null) return fail("code9");
        User referrer = state().user(user.referrerId);
        JSONObject catalogue = OffersEndpoints.catalogue();
        JSONObject data = new JSONObject(settings().toString())
                .put("country_code", user.country)
                .put("is_premium_user", user.premium ? "1" : "0")
                .put("isreferraldone", referrer == null ? "0" : "1")
                .put("Referral_name", referrer == null ? "" : referrer.name)
                .put("notification_index", user.notifications.size())
                .put("IsMissedOffer", TasksEndpoints.missed(user).isEmpty() ? 0 : 1)
                .put("Login_chnge", user.numberCheck == null ? "0" : "1")
                .put("mno", user.mobile)
                .put("issue_type", user.numberCheck == null ? "0" : user.numberCheck)
                .put("App_data_one_points", catalogue.getString("daily_ad_points"))
                .put("view_screen_rewared", catalogue.getString("video_points"))
                .put("App_Next", request.encipher(catalogue.getString("appnext_id")))
                .put("admobbanner", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + StandInServer.PORT + "/OurAppsIcon/ourad.png")
                .put("app_update", user.mustUpdate ? "1" : "0")
                .put("notice_msg", user.notice == null ? "" : user.notice[0])
                .put("notice_date", user.notice == null ? "" : user.notice[1])
                .put("moved_url", user.movedTo == null ? "" : user.movedTo);
        return ok().put("data", data);
    }

    /** A value deciphered under the request's key where it is enciphered, else as sent. */
    private static String plain(Request request, String value) {
        try {
            return CryptoUtils.decrypt(request.key, value);
        } catch (Exception notEnciphered) {
            return value;
        }
    }

    /** The balances of the user's ten levels of friends (FriendsEndpoints' levels: friends, their friends, ...). */
    static int[] friendsBalances(User user) {
        int[] sums = new int[10];
        List<User> level = FriendsEndpoints.friends(user);
        for (int n = 0; n < 10; n++) {
            List<User> next = new ArrayList<>();
            for (User friend : level) {
                sums[n] += friend.balance;
                next.addAll(FriendsEndpoints.friends(friend));
            }
            level = next;
        }
        return sums;
    }

    /** The points the user can still redeem: own and friends' points, less those redeemed. */
    static int redeemable(User user) {
        int total = user.balance - user.redeemed;
        for (int sum : friendsBalances(user)) total += sum;
        return total;
    }

    /** The user's balances as the app stores them ("data" of "userdetail", and of a redeem's answer). */
    static JSONObject userData(User user) throws Exception {
        JSONObject data = new JSONObject()
                .put("user_balance", String.valueOf(user.balance))
                .put("user_own_balance", String.valueOf(user.balance))
                .put("redeem_ammount", String.valueOf(user.redeemed))
                .put("bitcoin_rate", String.valueOf(BITCOIN_RATE))
                .put("atccoin_rate", String.valueOf(ATCCOIN_RATE))
                .put("redeem_btc_amount", String.valueOf(MIN_BTC_REDEEM))
                .put("redeem_atc_amount", String.valueOf(MIN_ATC_REDEEM));
        int[] friends = friendsBalances(user);
        // A level without points has no sum, and the server sends null for it.
        for (int level = 1; level <= 10; level++) data.put("Ref_" + level + "_balance", friends[level - 1] == 0 ? JSONObject.NULL : String.valueOf(friends[level - 1]));
        return data;
    }

    /**
     * DashboardFragment and the redeem screens: "requestobject" [ {user_id} ] gets the user's
     * balances; each "uninstallobject" entry {db_id, user_id, app_id} is recorded and answered
     * under "uninstall" so the app resets that row.
     */
    static JSONObject userDetail(Request request) throws Exception {
        JSONArray profile = request.body.optJSONArray("requestobject");
        JSONObject first = profile == null ? null : profile.optJSONObject(0);
        User user = first == null ? null : state().user(plain(request, first.optString("user_id")));
        JSONObject detail = user == null ? fail("code9") : ok().put("data", userData(user));
        JSONArray uninstall = new JSONArray();
        JSONArray reported = request.body.optJSONArray("uninstallobject");
        for (int i = 0; user != null && reported != null && i < reported.length(); i++) {
            JSONObject row = reported.getJSONObject(i);
            user.uninstalledApps.add(row.optString("app_id"));
            uninstall.put(new JSONObject().put("db_id", row.optString("db_id")));
        }
        return ok().put("userdetail", detail).put("uninstall", uninstall);
    }

    /** ProfileFragment: sets "user_name" and answers the name kept. */
    static JSONObject updateProfile(Request request) throws Exception {
        User user = request.user();
        String name = request.get("user_name");
        if (user == null) return fail("code9");
        if (name == null || name.trim().isEmpty()) return fail("code0");
        user.name = name.trim();
        return ok().put("name", user.name);
    }

    /** PasswordFragment: sets, changes or (with an empty "password") removes the password. */
    static JSONObject password(Request request) throws Exception {
        User user = request.user();
        String password = request.get("password");
        if (user == null || password == null) return fail("code9");
        user.password = password.trim();
        return ok();
    }

    /** ContactUsFragment / Contact_us_activity: keeps "message" under its topic "type" as a question. */
    static JSONObject contactUs(Request request) throws Exception {
        User user = request.user();
        String message = request.get("message");
        if (user == null) return fail("code9");
        if (message == null || message.trim().isEmpty()) return fail("code20");
        String type = request.get("type");
        user.questions.add(new String[] {type == null ? "" : type, message.trim(), ""});
        return ok();
    }

    /** Question_answer: GET questions/{user id}, the user's questions and answers, newest first. */
    static JSONObject questions(Request request) throws Exception {
        User user = state().user(request.rest);
        if (user == null) return fail("code9");
        JSONArray history = new JSONArray();
        for (int i = user.questions.size() - 1; i >= 0; i--) {
            String[] q = user.questions.get(i);
            history.put(new JSONObject().put("Question_type", q[0]).put("Question", q[1]).put("Answer", q[2]));
        }
        return ok().put("QuesAnsHistory", history);
    }

    /** HelpFragment: the help texts in "language_index" (an easy-task line for "usertype" 1) and the video link. */
    static JSONObject help(Request request) throws Exception {
        int language;
        try {
            language = Integer.parseInt(request.get("language_index"));
        } catch (NumberFormatException e) {
            return fail("code15");
        }
        if (language < 0 || language >= HELP.length) return fail("code15");
        String second = HELP[language][1] + ("1".equals(request.get("usertype")) ? EASY_TASK_HELP : "");
        return ok().put("Help", new JSONObject().put("data1", HELP[language][0]).put("data2", second).put("video_url", HELP_VIDEO));
    }

    /** AdvertiserFragment: keeps the form; a name and a well-formed email are needed. */
    static JSONObject advertiser(Request request) throws Exception {
        String name = request.get("name");
        String email = request.get("email");
        if (name == null || name.trim().isEmpty() || email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("code0");
        }
        JSONObject form = new JSONObject();
        for (String key : new String[] {"name", "email", "contact", "app_url", "message"}) form.put(key, request.get(key));
        ADVERTISERS.add(form);
        return ok();
    }

    /** ChangePhoneFragment: keeps the change-device "status" (0 or 1) and answers it. */
    static JSONObject changeDevice(Request request) throws Exception {
        User user = request.user();
        String status = request.get("status");
        if (user == null) return fail("code9");
        if (!"0".equals(status) && !"1".equals(status)) return fail("code16");
        user.changeDevice = Integer.parseInt(status);
        return ok().put("change_device", user.changeDevice);
    }

    /** NotificationFragment: the user's notifications, newest first. */
    static JSONObject notifications(Request request) throws Exception {
        User user = request.user();
        if (user == null) return fail("code9");
        JSONArray list = new JSONArray();
        for (int i = user.notifications.size() - 1; i >= 0; i--) {
            String[] n = user.notifications.get(i);
            list.put(new JSONObject().put("title", n[0]).put("message", n[1]).put("created_at", n[2]));
        }
        return ok().put("Notification", list);
    }
}
