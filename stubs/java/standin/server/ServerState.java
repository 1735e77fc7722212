package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in server's memory: users by id (and looked up by mobile number or referral code),
 * the SMS it "sends", and the requests it was asked. Handlers and tests use it under its own lock.
 * Later endpoints add their fields to User or maps here.
 */
public class ServerState {

    /** One user of the app's server. The referral code is the mobile number, as the app shows it. */
    public static class User {
        public final String id;
        public String mobile;
        public String code;
        public String referrerId;
        public String name = "";
        public String password = "";
        public int balance;
        /** The OTP waiting for verification, null when none is. */
        public String otp;
        public boolean verified;
        /** The day the user signed up (the top performers of the last 15 days count from it). */
        public java.time.LocalDate joined = java.time.LocalDate.now();
        /** Points redeemed so far, sent to the app as redeem_ammount (the redeem endpoints add to it). */
        public int redeemed;
        /** The change-device status the user asked for (0 or 1). */
        public int changeDevice;
        /** Admin notifications, oldest first: {title, message, created_at}. */
        public final List<String[]> notifications = new ArrayList<>();
        /** Questions sent through Contact us, oldest first: {type, question, answer ("" until answered)}. */
        public final List<String[]> questions = new ArrayList<>();
        /** Ids of the app's own apps that the app reported uninstalled. */
        public final List<String> uninstalledApps = new ArrayList<>();
        /** The user's country as the server places it, sent as country_code ("IN": rupees). */
        public String country = "IN";
        /** Whether the daily offer is the app's own ad for this user (is_premium_user). */
        public boolean premium;
        /** The issue type of a number check the server asks for (Login_chnge "1"), null when none; a verified OTP settles it. */
        public String numberCheck;
        /** A notice for the user, {message, date}, shown at each launch while the server holds it; null when none. */
        public String[] notice;
        /** Whether this user's app must be updated first. */
        public boolean mustUpdate;
        /** The address the app has moved to for this user, null when it has not. */
        public String movedTo;

        User(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            this.code = mobile;
        }
    }

    /** A text message the server sent to a number. */
    public static class Sms {
        public final String to;
        public final String text;

        Sms(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Sms> outbox = new ArrayList<>();
    /** Path of each request served, oldest first. */
    public final List<String> requests = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1001;

    public synchronized User addUser(String mobile, String referrerId) {
        User user = new User(String.valueOf(nextId++), mobile);
        user.referrerId = referrerId;
        users.put(user.id, user);
        return user;
    }

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) return user;
        }
        return null;
    }

    public synchronized User userByCode(String code) {
        for (User user : users.values()) {
            if (user.code.equalsIgnoreCase(code)) return user;
        }
        return null;
    }

    /**
     * Sends the user's pending OTP by SMS to the user's number, making a new four-digit one when
     * none is pending (a resend repeats the code until it is verified).
     */
    public synchronized String sendOtp(User user) {
        if (user.otp == null) user.otp = String.format("%04d", random.nextInt(10000));
        sms(user.mobile, "Earn Money - Free Recharge: your OTP is " + user.otp);
        return user.otp;
    }

    public synchronized void sms(String to, String text) {
        outbox.add(new Sms(to, text));
    }

    /** The last SMS sent to a number, or null. */
    public synchronized Sms lastSms(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equals(to)) return outbox.get(i);
        }
        return null;
    }

    public synchronized void clear() {
        users.clear();
        outbox.clear();
        requests.clear();
        nextId = 1001;
    }
}
