/*
 * Runs one settings request when the screen is created: loadSettings posts the deciphered user id,
 * and the response handler stores the returned data through keepSettings, then lets nextScreen
 * choose the single screen to open from that data and the just-written preferences. keepSettings
 * must run before nextScreen, since nextScreen reads Login_chnge back from CashOn. Failures show a
 * non-cancelable NetworkErrorDialog whose Retry calls onRetry and so loadSettings again. prefs and
 * languageIndex are set in onCreate before the first request.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's launch screen: asks the server for the user's settings, keeps them in the
 * preferences the other screens read them from, then opens the update notice, the server's notice,
 * the moved page, the number check, the password lock or MainActivity, in that order, and finishes.
 */
public class Home extends AppCompatActivity implements RetryListener {
    /** Settings kept as strings in CashOn (App_Next comes enciphered and is kept so). */
    static final String[] STRING_SETTINGS = {"country_code", "iseasyoffer", "isluckydraw", "isDispute", "mqtext",
            "privacy_policy_url", "general_review_status", "is_premium_user", "is_onlyregister", "isreferraldone",
            "Referral_name", "level_value", "redeem_recharge_amount", "redeem_paytm_amount", "redeem_bank_amount_india",
            "redeem_bank_amount_other", "redeem_gift_amount_india", "redeem_gift_amount_other", "view_screen_rewared",
            "VungleId", "App_Next", "App_data_one_points", "App_data_two_points", "buttonText", "descr_english",
            "descr_hindi", "descr_search_english", "descr_search_hindi", "second", "Login_chnge", "mno", "issue_type",
            "admobbanner", "admobinterstitial"};
    /** Settings kept as ints in CashOn. */
    static final String[] INT_SETTINGS = {"week_change_status", "double_earn_status", "notification_index",
            "IsMissedOffer", "of2Enable", "anEanable", "daily_offerwall", "Time1", "Time2", "Time3", "DailyOfferInstallPrice"};
    /**
     * The CashOn preferences, opened in onCreate and shared by keepSettings and nextScreen.
     */
    SharedPreferences prefs;
    /**
     * Column of the BilingualMessages arrays for this user; 0 if CashOn has no "languageindex".
     */
    int languageIndex;

    /**
     * Deciphers with Init's key; returns null after printing any exception.
     */
    private String decrypt(String encrypted) {
        String decrypted = null;
        try {
            decrypted = CryptoUtils.decrypt(new Init(this).getHashKey(), encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Returns Init's hash key, which is sent as "packagename"; null if Init throws.
     */
    private String getAppPackage() {
        String data = null;
        try {
            data = new Init(this).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void showMessageDialog(String message, Activity activity) {
        MessageDialog myDialog = new MessageDialog(activity, message);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Skipped while finishing, since a network callback can arrive after the screen is
        // leaving.
        if (!isFinishing()) {
            myDialog.show();
        }
    }

    public void showActionDialog(String message, Activity activity) {
        // This activity is the RetryListener, so the dialog's Retry reruns loadSettings.
        NetworkErrorDialog myDialog = new NetworkErrorDialog(activity, message, 2, this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setCancelable(false);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (!isFinishing()) {
            myDialog.show();
        }
    }

    /** Posts the user id and asks for the settings. */
    public void loadSettings() {
        // Modal and non-cancelable until a listener dismisses it, so the screen waits on the
        // request.
        final SpotsDialog dialog = new SpotsDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // The "id" that FirstScrenn stored is still enciphered, so it is deciphered here before
        // sending.
        params.put("user_id", decrypt(prefs.getString("id", "")));
        params.put("packagename", getAppPackage());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, decrypt(Utils.USER_SETTINGS_URL),
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                    // Only the exact string "true" counts as success.
                    if (response.getString("status").equals("true")) {
                        JSONObject data = response.getJSONObject("data");
                        // Must come first: nextScreen reads Login_chnge from CashOn, which
                        // keepSettings has just written from this response.
                        keepSettings(data);
                        startActivity(nextScreen(data));
                        // Home is finished once the next screen starts, so Back does not return to
                        // it.
                        finish();
                    } else {
                        // An unknown message code gives null from the table, and the exception
                        // that follows falls to the catch below.
                        showMessageDialog(new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex], Home.this);
                    }
                } catch (Exception e) {
                    // Reached by a JSONException from keepSettings or nextScreen, a missing "data"
                    // object, or an unknown message code; each offers Retry.
                    e.printStackTrace();
                    showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Home.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Home.this);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The platform's default agent string from the "http.agent" property.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * Copies every listed key from data into CashOn, then two more values into MyPrefs and Click,
     * each file committed on its own.
     */
    private void keepSettings(JSONObject data) throws JSONException {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : STRING_SETTINGS) {
            // getString throws JSONException when the key is absent, so every listed key must be
            // in data.
            editor.putString(key, data.getString(key));
        }
        for (String key : INT_SETTINGS) {
            // org.json's getInt also accepts a numeric string such as "3", but throws for text
            // that is not a number.
            editor.putInt(key, data.getInt(key));
        }
        // Reached only if every key above was present; an earlier throw leaves the editor
        // uncommitted and CashOn unchanged.
        editor.commit();
        // Written after CashOn's commit, so a throw here still leaves CashOn updated while MyPrefs
        // or Click may miss the new value.
        getSharedPreferences("MyPrefs", MODE_PRIVATE).edit()
                .putString("RewardApp_AdMob_Id", data.getString("RewardApp_AdMob_Id")).commit();
        getSharedPreferences("Click", MODE_PRIVATE).edit()
                .putInt("rewared_second", data.getInt("rewared_second")).commit();
    }

    private Intent nextScreen(JSONObject data) throws JSONException {
        // The first matching case wins, so app_update "1" opens Terms_service even when a notice
        // is present.
        if (data.getString("app_update").equals("1")) {
            return new Intent(this, Terms_service.class);
        } else if (!data.getString("notice_msg").isEmpty()) {
            return new Intent(this, Notification_activity.class)
                    .putExtra("msg", data.getString("notice_msg")).putExtra("ndate", data.getString("notice_date"));
        } else if (!data.getString("moved_url").isEmpty()) {
            return new Intent(this, We_are_moved.class).putExtra("msg", data.getString("moved_url"));
        } else if (prefs.getString("Login_chnge", "0").equals("1")) {
            // Login_chnge was just written by keepSettings from this same response, so the server
            // decides this case. Example: app_update "0", empty notice_msg and moved_url,
            // Login_chnge "1" opens Otp_phonechangeActivity even when a password is set.
            return new Intent(this, Otp_phonechangeActivity.class);
        } else if (!prefs.getString("user_password", "").isEmpty()) {
            // user_password is not among the server settings; it is whatever CashOn already holds.
            return new Intent(this, Password_activity.class);
        }
        // Reached only when none of the five cases above match.
        return new Intent(this, MainActivity.class);
    }

    @Override
    public void onRetry() {
        loadSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_screen);
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);
        // Called after prefs and languageIndex are set, since the request and its dialogs read
        // them.
        loadSettings();
    }
}
