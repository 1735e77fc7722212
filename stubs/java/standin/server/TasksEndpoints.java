package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.ServerState.User;
import standin.server.StandInServer.Request;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.failText;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.state;

/**
 * Part of the stand-in for the app's server: each user's tasks. The app's own apps to install
 * (the install claimed once, then one claim per day kept, points per day), the other apps the
 * user was paid for, the missed daily offerwall cycles, and the error log the app reports to.
 * A request naming no known user to add points to ends in an HTTP error, which the app logs.
 */
public final class TasksEndpoints {
    /** One of the app's own apps given to a user to install and keep installed. */
    public static final class Task {
        public final int installPrice;
        public final int pointsPerDay;
        public final int daysToKeep;
        public final int lastDayPrice;
        /** The day the install was claimed, null while it is still to install. */
        public LocalDate installedOn;
        /** The last day kept that was paid. */
        public int daysClaimed;

        Task(int installPrice, int pointsPerDay, int daysToKeep, int lastDayPrice) {
            this.installPrice = installPrice;
            this.pointsPerDay = pointsPerDay;
            this.daysToKeep = daysToKeep;
            this.lastDayPrice = lastDayPrice;
        }
    }

    /** Another app the user was paid for installing (a pending other app or daily offer). */
    public static final class OtherApp {
        public final String name;
        public final String packageName;
        public final LocalDateTime installedAt;

        OtherApp(String name, String packageName, LocalDateTime installedAt) {
            this.name = name;
            this.packageName = packageName;
            this.installedAt = installedAt;
        }
    }

    private static final Map<String, Map<Integer, Task>> TASKS = new HashMap<>();
    private static final Map<String, List<OtherApp>> OTHER_APPS = new HashMap<>();
    /** Per user, the missed offerwall cycles: date to flag (1 the 12 AM cycle, 2 the 12 PM one). */
    private static final Map<String, List<String[]>> MISSED = new HashMap<>();
    /** The errors the app reported: user id, url, error. */
    public static final List<String[]> ERRORS = new ArrayList<>();

    private TasksEndpoints() {
    }

    /** Gives the user one of the app's apps to install. */
    public static Task assign(User user, int appId, int installPrice, int pointsPerDay, int daysToKeep, int lastDayPrice) {
        synchronized (state()) {
            Task task = new Task(installPrice, pointsPerDay, daysToKeep, lastDayPrice);
            TASKS.computeIfAbsent(user.id, k -> new LinkedHashMap<>()).put(appId, task);
            return task;
        }
    }

    public static Task task(User user, int appId) {
        synchronized (state()) {
            Map<Integer, Task> tasks = user == null ? null : TASKS.get(user.id);
            return tasks == null ? null : tasks.get(appId);
        }
    }

    public static void addOtherApp(User user, String name, String packageName, LocalDateTime installedAt) {
        synchronized (state()) {
            OTHER_APPS.computeIfAbsent(user.id, k -> new ArrayList<>()).add(new OtherApp(name, packageName, installedAt));
        }
    }

    public static List<OtherApp> otherApps(User user) {
        synchronized (state()) {
            return OTHER_APPS.computeIfAbsent(user.id, k -> new ArrayList<>());
        }
    }

    public static void addMissed(User user, String date, int flag) {
        synchronized (state()) {
            MISSED.computeIfAbsent(user.id, k -> new ArrayList<>()).add(new String[] {date, String.valueOf(flag)});
        }
    }

    public static List<String[]> missed(User user) {
        synchronized (state()) {
            return MISSED.computeIfAbsent(user.id, k -> new ArrayList<>());
        }
    }

    /** Days the app has been kept since its install was claimed, up to the days asked for. */
    private static int daysKept(Task task) {
        return (int) Math.min(task.daysToKeep, ChronoUnit.DAYS.between(task.installedOn, LocalDate.now()));
    }

    /**
     * PendingListActivity sends "requestobject", one {db_id, user_id, app_id} per installed app:
     * each app not yet paid is marked installed today and its install price credited; the answer
     * lists the db_id of each in "data". OngoingListActivity sends one "user_id" and "app_id": the
     * last finished day kept is paid (points per day, the last day its own price, 60 when none).
     */
    static JSONObject claim(Request request) throws Exception {
        JSONArray installs = request.body.optJSONArray("requestobject");
        if (installs == null) return claimDay(request);
        JSONArray paid = new JSONArray();
        for (int i = 0; i < installs.length(); i++) {
            JSONObject install = installs.getJSONObject(i);
            User user = state().user(install.optString("user_id"));
            Task task = task(user, install.optInt("app_id"));
            if (task != null && task.installedOn == null) {
                task.installedOn = LocalDate.now();
                user.balance += task.installPrice;
                paid.put(new JSONObject().put("db_id", install.get("db_id")));
            }
        }
        if (paid.length() == 0) return fail(installs.length() == 0 ? "code11" : "code28");
        return ok().put("data", paid);
    }

    private static JSONObject claimDay(Request request) throws Exception {
        User user = request.user();
        String appId = request.get("app_id");
        Task task = appId == null ? null : task(user, Integer.parseInt(appId));
        if (task == null || task.installedOn == null) return fail("code14");
        int day = daysKept(task);
        if (day <= task.daysClaimed) return fail("code28");
        if (day < task.daysToKeep) user.balance += task.pointsPerDay;
        else user.balance += task.lastDayPrice == 0 ? 60 : task.lastDayPrice;
        task.daysClaimed = day;
        return ok().put("app_id", appId);
    }

    /** "postobject": the apps the device keeps installed; answers in "datapost" each one with a day kept still to claim. */
    static JSONObject ongoingApps(Request request) throws Exception {
        JSONArray posted = request.body.optJSONArray("postobject");
        JSONArray days = new JSONArray();
        for (int i = 0; posted != null && i < posted.length(); i++) {
            JSONObject app = posted.getJSONObject(i);
            Task task = task(state().user(app.optString("user_id")), app.optInt("app_id"));
            if (task != null && task.installedOn != null && daysKept(task) > task.daysClaimed) {
                days.put(new JSONObject().put("app_id", app.get("app_id")).put("day", String.valueOf(daysKept(task))));
            }
        }
        return ok().put("datapost", days);
    }

    /**
     * PendingOtherListActivity and PendingDailyOfferActivity: credits "price" for the installed app
     * "app_packagename" once (code12 when it was paid already) and records it among the user's
     * other apps.
     */
    static JSONObject addPoints(Request request) throws Exception {
        User user = request.user();
        if (user == null) throw new IllegalArgumentException("no user " + request.get("user_id"));
        String packageName = request.get("app_packagename");
        for (OtherApp app : otherApps(user)) {
            if (app.packageName.equals(packageName)) return fail("code12");
        }
        user.balance += Integer.parseInt(request.get("price"));
        addOtherApp(user, request.get("app_name"), packageName, LocalDateTime.now());
        return ok();
    }

    static JSONObject errorLog(Request request) throws Exception {
        ERRORS.add(new String[] {request.plain("user_id"), request.get("url"), request.get("error")});
        return ok();
    }

    /** The user's missed offerwall cycles, "MissedClick" {DateTime, Flag}, with the cycles' names. */
    static JSONObject missedTasks(Request request) throws Exception {
        User user = request.user();
        if (user == null) return fail("code9");
        JSONArray clicks = new JSONArray();
        for (String[] missed : missed(user)) {
            clicks.put(new JSONObject().put("DateTime", missed[0]).put("Flag", Integer.parseInt(missed[1])));
        }
        return ok().put("MissedClick", clicks).put("Flage1", "12:00 AM - 12:00 PM").put("Flage2", "12:00 PM - 12:00 AM");
    }

    /** Opens an easy task in place of the oldest missed cycle; the message text when none is missed. */
    static JSONObject easyTask(Request request) throws Exception {
        User user = request.user();
        if (user == null) return failText("code9");
        if (missed(user).isEmpty()) return failText("code11");
        missed(user).remove(0);
        return ok();
    }

    /**
     * The user's other apps with the day each has been kept, and "Ratio", the average of their
     * progress (25 % on the install day, 25 more a day, 100 % from the third day).
     */
    static JSONObject otherAppList(Request request) throws Exception {
        User user = request.user();
        if (user == null) return fail("code9");
        JSONArray apps = new JSONArray();
        int total = 0;
        for (OtherApp app : otherApps(user)) {
            long day = ChronoUnit.DAYS.between(app.installedAt.toLocalDate(), LocalDate.now());
            total += Math.min(100, 25 + 25 * day);
            apps.put(new JSONObject().put("app_name", app.name).put("app_package_name", app.packageName)
                    .put("created_at", app.installedAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")))
                    .put("day", String.valueOf(day)));
        }
        return ok().put("Ratio", apps.length() == 0 ? 0 : total / apps.length()).put("OtherApp", apps);
    }
}
