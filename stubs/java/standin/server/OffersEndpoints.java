package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import standin.server.ServerState.User;
import standin.server.StandInServer.Request;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.state;

/**
 * Part of the stand-in for the app's server: offers and offer walls, from the catalogue
 * stubs/data/standin/offers.json. The daily offer (the app's own apps, whose ad is shown once a
 * 12-hour cycle, or the app's own ad for premium users), the video ad's reward (a few a day), the
 * Minimob and Appnext feeds (outside offer feeds, served here in their shape), the other apps the
 * user was paid for with their day, and the app's own apps to install, each given to the user as a
 * TasksEndpoints task. Claims and added points that are not the ads' go on to TasksEndpoints.
 */
public final class OffersEndpoints {
    /** Per user, the 12-hour cycle ("date AM" or "date PM") whose daily offer was paid. */
    private static final Map<String, String> DAILY_PAID = new HashMap<>();
    /** Per user, the day and the number of video ads paid on it. */
    private static final Map<String, String> VIDEOS = new HashMap<>();
    /** The user who took offers on this Wi-Fi first; the stand-in sees one Wi-Fi, the device's. */
    private static String wifiUser;
    private static JSONObject catalogue;

    private OffersEndpoints() {
    }

    public static synchronized JSONObject catalogue() throws Exception {
        if (catalogue == null) {
            try (InputStream in = OffersEndpoints.class.getResourceAsStream("/standin/offers.json")) {
                catalogue = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return catalogue;
    }

    private static String cycle() {
        return LocalDate.now() + (LocalTime.now().getHour() < 12 ? " AM" : " PM");
    }

    /**
     * OffersFragment: the app's own apps with their ad ids under "app_list", when the user has not
     * been paid the daily offer in this cycle (else code37 with the server's text) and is the first
     * user on this Wi-Fi ("wfEnabled" 1; else wfStatus false and code34).
     */
    static JSONObject offers(Request request) throws Exception {
        User user = request.user();
        if (user == null) return fail("code9").put("wfStatus", "false");
        int points = catalogue().getInt("daily_ad_points");
        if (cycle().equals(DAILY_PAID.get(user.id))) {
            String opens = LocalTime.now().getHour() < 12 ? "12:00 PM" : "12:00 AM";
            return fail("code37")
                    .put("messageEnglish", "You have earned this offer's " + points + " points. It opens again at " + opens + ".")
                    .put("messageHindi", "आपने इस ऑफर के " + points + " पॉइंट्स कमा लिए हैं। यह फिर " + opens + " बजे खुलेगा।");
        }
        if ("1".equals(request.get("wfEnabled"))) {
            if (wifiUser == null) wifiUser = user.id;
            if (!wifiUser.equals(user.id)) return fail("code34").put("wfStatus", "false");
        }
        JSONArray apps = new JSONArray();
        JSONArray adIds = new JSONArray();
        JSONArray ours = catalogue().getJSONArray("our_apps");
        for (int i = 0; i < ours.length(); i++) {
            JSONObject app = ours.getJSONObject(i);
            apps.put(new JSONObject().put("app_name", app.get("app_name")).put("app_pkjname", app.get("app_package_name"))
                    .put("app_icon", app.get("app_icon")).put("app_adi", app.get("adi")));
            adIds.put(new JSONObject().put("app_id", app.get("id")).put("ac_id", app.get("Admob_ID")));
        }
        // The list comes with status "false": OffersFragment reads it only off the "true" path.
        return fail("code1").put("wfStatus", "true").put("app_list", apps).put("AC_Arrary_Response", adIds);
    }

    /** Ourad_activity (type 4 from this app, whichapp 1): the daily offer's points, once a cycle. */
    static JSONObject addPoints(Request request) throws Exception {
        if (!"4".equals(request.get("type")) || !"1".equals(request.get("whichapp")) || "1".equals(request.get("isotherapp"))) return TasksEndpoints.addPoints(request);
        User user = request.user();
        if (user == null) return fail("code9");
        if (cycle().equals(DAILY_PAID.get(user.id))) return fail("code28");
        user.balance += catalogue().getInt("daily_ad_points");
        DAILY_PAID.put(user.id, cycle());
        return ok();
    }

    /** Vungle (flag 12): a watched video's points, "videos_per_day" a day (then code8). */
    static JSONObject claim(Request request) throws Exception {
        if (!"12".equals(request.get("flag"))) return TasksEndpoints.claim(request);
        User user = request.user();
        if (user == null) return fail("code9");
        String[] seen = VIDEOS.getOrDefault(user.id, "- 0").split(" ");
        int today = seen[0].equals(LocalDate.now().toString()) ? Integer.parseInt(seen[1]) : 0;
        if (today >= catalogue().getInt("videos_per_day")) return fail("code8");
        user.balance += catalogue().getInt("video_points");
        VIDEOS.put(user.id, LocalDate.now() + " " + (today + 1));
        return ok().put("message", "code18");
    }

    /** The Minimob feed (GET from InstallTaskFragment, POST from Offerwall2). */
    static JSONObject minimobOffers(Request request) throws Exception {
        return ok().put("minimob", catalogue().getJSONArray("minimob"));
    }

    /** The Appnext feed in its own shape ("apps"), for the publisher id "id", at most "cnt" offers. */
    static JSONObject appnextOffers(Request request) throws Exception {
        JSONArray apps = new JSONArray();
        if (catalogue().getString("appnext_id").equals(request.get("id"))) {
            JSONArray feed = catalogue().getJSONArray("appnext");
            String icons = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + StandInServer.PORT + "/AppnextIcon/";
            int count = request.get("cnt") == null ? feed.length() : Integer.parseInt(request.get("cnt"));
            for (int i = 0; i < feed.length() && i < count; i++) {
                JSONObject offer = feed.getJSONObject(i);
                apps.put(new JSONObject(offer.toString()).put("urlImg", icons + offer.getString("icon")));
            }
        }
        return new JSONObject().put("apps", apps);
    }

    /** The catalogue's Minimob or Appnext offer for a package, or null. */
    private static JSONObject feedOffer(String packageName) throws Exception {
        for (String feed : new String[] {"minimob", "appnext"}) {
            JSONArray offers = catalogue().getJSONArray(feed);
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                if (packageName.equals(offer.optString("app_pckgname", offer.optString("androidPackage")))) return offer;
            }
        }
        return null;
    }

    /**
     * InstallTaskFragment: GET installed_apps/ + user id, the other apps the user was paid for. The
     * POST with "user_id" (DetailsActivity) is FriendsEndpoints'.
     */
    static JSONObject installedApps(Request request) throws Exception {
        if (request.rest.isEmpty()) return FriendsEndpoints.installedApps(request);
        User user = state().user(request.rest);
        if (user == null) return fail("code9");
        JSONArray apps = new JSONArray();
        for (TasksEndpoints.OtherApp app : TasksEndpoints.otherApps(user)) {
            apps.put(new JSONObject().put("packagename", app.packageName));
        }
        return ok().put("Installed_OtherApps", apps);
    }

    /**
     * "postotherapps": the device's status of each such app (-1 uninstalled); answers for each one
     * still installed its day kept (0 to 7) and the feed's points a day.
     */
    static JSONObject otherAppsStatus(Request request) throws Exception {
        JSONArray posted = request.body.optJSONArray("postotherapps");
        JSONArray days = new JSONArray();
        for (int i = 0; posted != null && i < posted.length(); i++) {
            JSONObject entry = posted.getJSONObject(i);
            User user = state().user(entry.optString("user_id"));
            if (user == null || "-1".equals(entry.optString("app_install_status"))) continue;
            for (TasksEndpoints.OtherApp app : TasksEndpoints.otherApps(user)) {
                if (!app.packageName.equals(entry.optString("app_package_name"))) continue;
                JSONObject offer = feedOffer(app.packageName);
                String perDay = offer == null ? "0" : offer.getString("days_point");
                long day = Math.min(7, ChronoUnit.DAYS.between(app.installedAt.toLocalDate(), LocalDate.now()));
                days.put(new JSONObject().put("appname", app.name).put("packagename", app.packageName)
                        .put("fday_price", perDay).put("lastday_price", perDay).put("daystatus", String.valueOf(day))
                        .put("install_time", app.installedAt.toLocalDate().toString()));
            }
        }
        return new JSONObject().put("OtherApps", ok().put("otherapp_dailystatus", days));
    }

    /**
     * RateOurAppsFragment: the app's own apps, each given to the user (requestobject's user_id) as a
     * task, with its install state (0 to install, 1 kept, 2 done) and day; the finished tasks under
     * InstallCountOurApps; the days still to claim of the apps posted as kept (datapost); and the
     * db_id of each app reported uninstalled (uninstall).
     */
    static JSONObject ourApps(Request request) throws Exception {
        JSONArray users = request.body.optJSONArray("requestobject");
        User user = users == null || users.length() == 0 ? null : state().user(users.getJSONObject(0).optString("user_id"));
        if (user == null) return fail("code9");
        JSONArray data = new JSONArray();
        JSONArray done = new JSONArray();
        JSONArray ours = catalogue().getJSONArray("our_apps");
        for (int i = 0; i < ours.length(); i++) {
            JSONObject app = new JSONObject(ours.getJSONObject(i).toString());
            int id = app.getInt("id");
            TasksEndpoints.Task task = TasksEndpoints.task(user, id);
            if (task == null) {
                task = TasksEndpoints.assign(user, id, app.getInt("install_price"), app.getInt("keep_install_price"),
                        app.getInt("day_to_keep_install"), app.getInt("last_day_price"));
            }
            String status = task.installedOn == null ? "0" : task.daysClaimed >= task.daysToKeep ? "2" : "1";
            long day = task.installedOn == null ? 0 : Math.min(task.daysToKeep, ChronoUnit.DAYS.between(task.installedOn, LocalDate.now()));
            app.put("app_install_status", status).put("day", String.valueOf(day))
                    .put("datetime", task.installedOn == null ? "" : task.installedOn.toString())
                    .put("isdownload", "1").put("app_review_status", "0").put("iscomment", "0").put("ratestar", "0")
                    .put("isSearch", "0").put("search_tag", "");
            data.put(app);
            if (status.equals("2")) done.put(new JSONObject().put("app_id", app.get("id")).put("install_status", "1").put("installtype", "2"));
        }
        JSONArray uninstalled = new JSONArray();
        JSONArray reported = request.body.optJSONArray("uninstallobject");
        for (int i = 0; reported != null && i < reported.length(); i++) {
            uninstalled.put(new JSONObject().put("db_id", reported.getJSONObject(i).get("db_id")));
        }
        return ok().put("ourapps", new JSONObject().put("data", data))
                .put("InstallCountOurApps", new JSONObject().put("installcountourappsList", done))
                .put("datapost", TasksEndpoints.ongoingApps(request).getJSONArray("datapost")).put("uninstall", uninstalled);
    }
}
