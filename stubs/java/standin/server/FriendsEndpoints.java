package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.ServerState.User;
import standin.server.StandInServer.Request;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.state;

/**
 * Part of the stand-in for the app's server: friends and referral levels. A user's friends are
 * the users who signed up with that user's referral code (referrerId); friends of friends make the
 * levels, ten deep. Also the top performers, the weekly offers a friend completed (the app's own
 * apps grouped by week, installs as TasksEndpoints holds them) with the 1500-point group bonus,
 * and the deducted points users dispute.
 */
public final class FriendsEndpoints {
    /** The weekly offers: week group id to app id to app name, oldest week first; the last is this week. */
    private static final Map<String, Map<Integer, String>> WEEKS = new LinkedHashMap<>();
    /** "friend id/week group" of each group bonus paid to the friend's referrer. */
    private static final Set<String> BONUSES = new HashSet<>();
    /** The points each user disputed, by user id. */
    private static final Map<String, Integer> DISPUTES = new LinkedHashMap<>();
    private static final int GROUP_BONUS = 1500;
    private static final int TOP = 10;

    private FriendsEndpoints() {
    }

    /** Adds one of the app's own apps to a week's group of weekly offers. */
    public static void weeklyApp(String week, int appId, String name) {
        synchronized (state()) {
            WEEKS.computeIfAbsent(week, k -> new LinkedHashMap<>()).put(appId, name);
        }
    }

    public static Integer dispute(User user) {
        synchronized (state()) {
            return DISPUTES.get(user.id);
        }
    }

    /** The users who signed up with the user's referral code, oldest first. */
    static List<User> friends(User user) {
        List<User> friends = new ArrayList<>();
        for (User other : state().users.values()) {
            if (user.id.equals(other.referrerId)) friends.add(other);
        }
        return friends;
    }

    private static JSONArray rows(List<User> users) throws Exception {
        JSONArray rows = new JSONArray();
        for (User user : users) {
            rows.put(new JSONObject().put("user_name", user.name).put("user_mobile_no", user.mobile)
                    .put("user_balance", String.valueOf(user.balance)).put("user_id", user.id));
        }
        return rows;
    }

    /** My_friends, My_friendsDetails and each Commonfriendlist level: the friends of "user_id". */
    static JSONObject friendList(Request request) throws Exception {
        User user = request.user();
        if (user == null) return fail("code9");
        List<User> friends = friends(user);
        if (friends.isEmpty()) return fail("code11");
        return ok().put("data", rows(friends));
    }

    /** Earn_by_level: data.level_1 (the friends) to level_10 (friends of level 9's users). */
    static JSONObject levels(Request request) throws Exception {
        User user = request.user();
        if (user == null) return fail("code9");
        JSONObject data = new JSONObject();
        List<User> level = friends(user);
        for (int n = 1; n <= 10; n++) {
            data.put("level_" + n, rows(level));
            List<User> next = new ArrayList<>();
            for (User friend : level) next.addAll(friends(friend));
            level = next;
        }
        return ok().put("data", data);
    }

    /**
     * Performers: the users with the highest balance ("user"), or the most friends ("group",
     * "invite"); "IsAll" 0 counts only those who joined in the last 15 days, 1 all of them.
     */
    private static JSONObject top(Request request, boolean groups) throws Exception {
        LocalDate since = "1".equals(request.get("IsAll")) ? LocalDate.MIN : LocalDate.now().minusDays(15);
        List<User> users = new ArrayList<>();
        Map<String, Integer> invites = new LinkedHashMap<>();
        for (User user : state().users.values()) {
            int invite = 0;
            for (User friend : friends(user)) {
                if (!friend.joined.isBefore(since)) invite++;
            }
            invites.put(user.id, invite);
            if (groups ? invite > 0 : !user.joined.isBefore(since)) users.add(user);
        }
        users.sort((a, b) -> groups ? Integer.compare(invites.get(b.id), invites.get(a.id)) : Integer.compare(b.balance, a.balance));
        JSONArray list = new JSONArray();
        for (User user : users.subList(0, Math.min(TOP, users.size()))) {
            list.put(new JSONObject().put("user_name", user.name).put("user_mobile_no", user.mobile)
                    .put("user_balance", user.balance).put("invite", invites.get(user.id)).put("user_id", user.id));
        }
        return ok().put("list", list);
    }

    static JSONObject topUsers(Request request) throws Exception {
        return top(request, false);
    }

    static JSONObject topGroups(Request request) throws Exception {
        return top(request, true);
    }

    /**
     * DetailsActivity: every weekly offer with whether the friend "user_id" installed it, in
     * "InstalledApps"; isthisweek is "1" for this week's group, and currentweek names the group.
     */
    static JSONObject installedApps(Request request) throws Exception {
        User friend = request.user();
        if (friend == null) return fail("code9");
        JSONArray apps = new JSONArray();
        String thisWeek = null;
        for (String week : WEEKS.keySet()) thisWeek = week;
        for (Map.Entry<String, Map<Integer, String>> week : WEEKS.entrySet()) {
            for (Map.Entry<Integer, String> app : week.getValue().entrySet()) {
                TasksEndpoints.Task task = TasksEndpoints.task(friend, app.getKey());
                boolean installed = task != null && task.installedOn != null;
                apps.put(new JSONObject().put("app_name", app.getValue()).put("install_status", installed ? "1" : "0")
                        .put("app_icon", app.getKey() + ".png").put("app_id", String.valueOf(app.getKey()))
                        .put("currentweek", week.getKey()).put("isthisweek", week.getKey().equals(thisWeek) ? "1" : "0")
                        .put("date", installed ? task.installedOn.toString() : ""));
            }
        }
        if (apps.length() == 0) return fail("code11");
        return ok().put("InstalledApps", apps);
    }

    /**
     * App_week: once the friend "user_id" of "parent_user_id" has installed every app of the week
     * group "user_group_id", the parent earns 1500 points, once per friend and group.
     */
    static JSONObject addFriend(Request request) throws Exception {
        User friend = request.user();
        User parent = state().user(request.plain("parent_user_id"));
        if (friend == null || parent == null) return fail("code9");
        if (!parent.id.equals(friend.referrerId)) return fail("code2");
        Map<Integer, String> group = WEEKS.get(request.get("user_group_id"));
        if (group == null) return fail("code27");
        for (Integer appId : group.keySet()) {
            TasksEndpoints.Task task = TasksEndpoints.task(friend, appId);
            if (task == null || task.installedOn == null) return fail("code27");
        }
        if (!BONUSES.add(friend.id + "/" + request.get("user_group_id"))) return fail("code28");
        parent.balance += GROUP_BONUS;
        return ok().put("message", "code29");
    }

    /** Disputepoints: records the points "user_id" says were deducted, one dispute at a time. */
    static JSONObject disputePoints(Request request) throws Exception {
        User user = request.user();
        if (user == null) return fail("code9");
        int points;
        try {
            points = Integer.parseInt(request.get("point"));
        } catch (NumberFormatException e) {
            return fail("code2");
        }
        if (points <= 0) return fail("code2");
        if (DISPUTES.containsKey(user.id)) return fail("code12");
        DISPUTES.put(user.id, points);
        return ok().put("message", "We have received your request for " + points + " points. We will check it within 24 hours.");
    }
}
