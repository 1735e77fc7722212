package standin.server;

import org.json.JSONObject;

import standin.server.ServerState.User;
import standin.server.StandInServer.Request;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.failText;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.state;

/**
 * Part of the stand-in for the app's server: sign-up and sign-in by mobile number and OTP, the
 * phone change, and the forgotten password. OTPs and passwords go out as SMS into the state's
 * outbox (the device receiving them is the test's or launcher's part).
 */
final class SignUpEndpoints {
    private SignUpEndpoints() {
    }

    private static boolean isMobile(String number) {
        return number != null && number.matches("[0-9]{10}");
    }

    /**
     * FirstScrenn: registers "mobile_no" (a known number signs in again), linking the user whose
     * referral code is "referral_code" when one is given, and sends an OTP. Answers the id
     * enciphered under the request's key, the referral code and the number.
     */
    static JSONObject register(Request request) throws Exception {
        String mobile = request.get("mobile_no");
        if (request.key == null) return fail("code0");
        if (!isMobile(mobile)) return fail("code32");
        User user = state().userByMobile(mobile);
        if (user == null) {
            String referral = request.get("referral_code");
            User referrer = null;
            if (referral != null && !referral.trim().isEmpty()) {
                referrer = state().userByCode(referral.trim());
                if (referrer == null) return fail("code5");
            }
            user = state().addUser(mobile, referrer == null ? null : referrer.id);
        }
        state().sendOtp(user);
        return ok().put("id", request.encipher(user.id)).put("code", user.code).put("mobileno", user.mobile);
    }

    /** OtpActivity sends "user_id", Otp_phonechangeActivity "user_mobile_no"; both send "OTP". */
    static JSONObject verifyOtp(Request request) throws Exception {
        User user = request.get("user_id") != null ? request.user() : state().userByMobile(request.get("user_mobile_no"));
        if (user == null) return fail("code9");
        String otp = request.get("OTP");
        if (user.otp == null || !user.otp.equals(otp)) return fail("code30");
        user.otp = null;
        user.verified = true;
        user.numberCheck = null;
        return ok();
    }

    static JSONObject resendOtp(Request request) throws Exception {
        User user = request.user();
        if (user == null) return failText("code9");
        state().sendOtp(user);
        return ok();
    }

    /** Otp_phonechangeActivity: an OTP to the number "user_mobile_no". */
    static JSONObject sendOtp(Request request) throws Exception {
        User user = state().userByMobile(request.get("user_mobile_no"));
        if (user == null) return failText("code4");
        state().sendOtp(user);
        return ok();
    }

    /** Moves the user of "old_number" to "new_number" and sends an OTP there. */
    static JSONObject changeNumber(Request request) throws Exception {
        User user = state().userByMobile(request.get("old_number"));
        String number = request.get("new_number");
        if (user == null) return failText("code4");
        if (!isMobile(number)) return failText("code32");
        if (state().userByMobile(number) != null) return failText("code3");
        user.mobile = number;
        user.code = number;
        state().sendOtp(user);
        return ok().put("contact_no", number);
    }

    /** Sends the user's password by SMS to the registered number "mobile_no". */
    static JSONObject forgotPassword(Request request) throws Exception {
        User user = state().userByMobile(request.get("mobile_no"));
        if (user == null || user.password.isEmpty()) return fail("code23");
        state().sms(user.mobile, "Earn Money - Free Recharge: your password is " + user.password);
        return ok().put("message", "code22");
    }
}
