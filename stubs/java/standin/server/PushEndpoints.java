package standin.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.ServerState.User;
import standin.server.StandInServer.Request;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;

/**
 * Part of the stand-in for the app's server: the push side. It keeps each user's messaging token,
 * records the device reports a push asks for, and records the click checks NotificationHelper
 * makes before showing the easy-task notification. Only this file reads its state.
 */
public final class PushEndpoints {
    /** The messaging token of each user id, the last one sent. */
    public static final Map<String, String> TOKENS = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The user id of each device report, oldest first. */
    public static final List<String> DEVICE_REPORTS = Collections.synchronizedList(new ArrayList<String>());
    /** The user id of each click check, oldest first. */
    public static final List<String> CLICKS = Collections.synchronizedList(new ArrayList<String>());

    private PushEndpoints() {
    }

    /** MyFirebaseInstanceIDService: keeps "fcmtoken" for the user "user_id". */
    static JSONObject fcmToken(Request request) throws Exception {
        User user = request.user();
        String token = request.get("fcmtoken");
        if (user == null || token == null) return fail("code9");
        TOKENS.put(user.id, token);
        return ok();
    }

    /** MyFirebaseMessagingService: records that the device of "user_id" reported itself. */
    static JSONObject deviceReport(Request request) throws Exception {
        User user = request.user();
        if (user == null) return fail("code9");
        DEVICE_REPORTS.add(user.id);
        return ok();
    }

    /**
     * NotificationHelper: records the click check of "user_id" and answers IsClick, true when the
     * user is known, so the easy-task notification is shown to users of this server only.
     */
    static JSONObject clickCheck(Request request) throws Exception {
        User user = request.user();
        if (user != null) CLICKS.add(user.id);
        return new JSONObject().put("IsClick", user != null);
    }
}
