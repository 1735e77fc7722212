/*
 * Lets the user redeem earned points as a recharge to a mobile number. onCreate loads the
 * language, currency and minimum amount from the "CashOn" preferences. setupUi validates the form,
 * showRedeemDialog asks the user to confirm the point cost, and submitRecharge posts the request
 * and stores the returned balances. syncBalances posts the user details plus apps flagged as
 * uninstalled, stores the returned balances and resets those apps in the local database. Both
 * requests recompute total_bal as the own balance plus the summed referral balances, and on
 * failure they set pendingAction so that the notice dialog's retry reaches onRetry, which repeats
 * the matching request.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.database.AppInfo;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

/**
 * Implements RetryListener so that the NetworkErrorDialog built in showNoticeDialog can call back
 * into onRetry on this same instance and reuse its fields and form contents.
 */
public class Phonepay_recharge extends AppCompatActivity implements RetryListener {

    /**
     * Both fields are read again each time points are computed or the request is built, so the
     * confirmation dialog and a retried request use whatever the fields hold at that moment.
     */
    EditText amountField, numberField;
    LiveButton rechargeButton;
    SharedPreferences prefs;
    EarnMoneyDbHelper database;
    /**
     * languageIndex selects the entry in every BilingualMessages array and MessageTable row.
     * redeemAmount is the minimum amount accepted by the form, and it stays 0 unless the stored
     * country code is "IN".
     */
    int languageIndex, redeemAmount;
    /**
     * Sent as currency_type in the recharge request. It is only assigned ("1") when the country
     * code is "IN", and otherwise stays null.
     */
    String currencyType;
    /**
     * Written only by syncBalances from user_own_balance, with 0 when the server sends the text
     * "null".
     */
    int userOwnBalance;
    TextView headerText;
    // 11 = balance sync failed, 12 = recharge request failed; used by onRetry()
    int pendingAction = 0;
    Boolean requested;

    /**
     * Uses the key from Init.getHashKey for both stored ids and the request URLs. Any exception is
     * printed and swallowed, so callers get null and must cope with it, for example as a missing
     * user_id or URL.
     */
    private String decryptValue(String encrypted) {
        String result = null;
        try {
            result = CryptoUtils.decrypt(new Init(this).getHashKey(), encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The Context must be an Activity because of the cast. When no view has focus there is no
     * window token to pass, so the method returns without doing anything.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Worked example: "5", "null", "12" and seven more "null" values give 5 + 0 + 12 = 17, stored
     * as "17" under frnd_balance. commit writes synchronously before returning, and the total_bal
     * computation that both callers run next reads this key.
     */
    private void storeFriendBalance(String b1, String b2, String b3, String b4, String b5, String b6, String b7, String b8, String b9, String b10) {
        // Every argument must be an integer string or "null", which counts as 0. An empty value
        // throws NumberFormatException to the caller before anything is written.
        int total = parseBalance(b1) +
                parseBalance(b2) +
                parseBalance(b3) +
                parseBalance(b4) +
                parseBalance(b5) +
                parseBalance(b6) +
                parseBalance(b7) +
                parseBalance(b8) +
                parseBalance(b9) +
                parseBalance(b10);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("frnd_balance", String.valueOf(total));
        editor.commit();
    }

    /**
     * Only the exact text "null" maps to 0. A Java null argument throws NullPointerException from
     * equals, and a value such as "12.5" throws NumberFormatException.
     */
    private static int parseBalance(String value) {
        return value.equals("null") ? 0 : Integer.parseInt(value);
    }

    /**
     * Resets the api status of each local "ourappsinfo" row whose db_id the server returned. A
     * malformed entry ends the loop at that point, and rows reset before it stay reset.
     */
    private void removeUninstalledApps(JSONArray uninstallArray) {
        try {
            for (int i = 0; i < uninstallArray.length(); ++i) {
                JSONObject task = uninstallArray.getJSONObject(i);
                database.resetApiStatus("ourappsinfo", task.getString("db_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView in onCreate, because findViewById searches the inflated
     * layout, and before setupUi, which uses these fields.
     */
    private void bindViews() {
        rechargeButton = (LiveButton) findViewById(R.id.submit);
        amountField = (EditText) findViewById(R.id.ammount);
        numberField = (EditText) findViewById(R.id.no_paytm);
        headerText = (TextView) findViewById(R.id.header_tx);
    }

    /**
     * Fills the hints, button label and header in the selected language and loads the header font
     * from the assets. It installs the submit handler, which is the only route shown to the
     * confirmation dialog and so to submitRecharge.
     */
    private void setupUi() {
        amountField.setHint(BilingualMessages.enterAmountHint[languageIndex]);
        rechargeButton.setText(BilingualMessages.submitLabel[languageIndex]);
        numberField.setHint(BilingualMessages.mobileNumberHint[languageIndex]);
        headerText.setText(BilingualMessages.enterPhonePeDetailsMessage[languageIndex]);
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/baarsb_.TTF");
        headerText.setTypeface(typeFace);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(Phonepay_recharge.this);
                // The checks run in order and stop at the first failure: empty amount, then below
                // the minimum, then a short number. The amount must parse as a double for the
                // second check.
                if (amountField.getText().toString().trim().equals("")) {
                    showErrorDialog(BilingualMessages.invalidPhonePeDetail[languageIndex], Phonepay_recharge.this);
                } else if (redeemAmount > Double.parseDouble(amountField.getText().toString().trim())) {
                    showErrorDialog(BilingualMessages.minimumRedeemMessage2[languageIndex].replace("bbb",String.valueOf(redeemAmount)), Phonepay_recharge.this);
                } else if (numberField.getText().toString().trim().length()<10 ) {
                    showErrorDialog(BilingualMessages.validMobileNumberPrompt[languageIndex], Phonepay_recharge.this);
                } else {
                    showRedeemDialog();
                }
            }
        });
    }

    /**
     * Shows the cost in points before anything is sent. The dialog cannot be dismissed by touching
     * outside it, so the user must press one of its two buttons.
     */
    private void showRedeemDialog() {
        final Dialog dialog = new Dialog(this,R.style.WeekDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.redeem_dialog);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        // points = amount * 10000 / 65, rounded up when the first decimal digit is non-zero
        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(amountField.getText().toString().trim())*10000/65);

        String numer = bigDecimal.toPlainString();
        long amt;
        // Example: an amount of 10 gives 100000/65 = 1538.4615384615386. The whole part is "1538"
        // and the first decimal digit "4" is non-zero, so amt is 1539. An amount of 13 gives
        // "2000.0", where the first decimal digit is "0", so amt stays 2000. Only the first
        // decimal digit is examined, so 1538.05 would also stay at 1538.
        if (numer.contains(".")) {
            String[] arr = numer.split(Pattern.quote("."));
            String a = arr[0];
            String b = arr[1].substring(0, 1);

            if (Long.parseLong(b) > 0) {
                amt =  Long.parseLong(a) + 1;
            } else {
                amt = Long.parseLong(a);
            }
        } else {
            // Reached when the plain string has no decimal point at all, so the whole string
            // parses as the point count.
            amt = Long.parseLong(bigDecimal.toPlainString());
        }

        TextView a2 = (TextView) dialog.findViewById(R.id.textView);
        Button b2 = (Button) dialog.findViewById(R.id.button1);
        Button b3 = (Button) dialog.findViewById(R.id.button);
        // The "bbb" placeholder in the localized template is replaced by the computed point count.
        a2.setText(BilingualMessages.confirmRedeemMessage[languageIndex].replace("bbb",String.valueOf(amt)));
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitRecharge recomputes the points from the amount field rather than reusing
                // amt, so both calculations must stay identical for the confirmed figure to match
                // what is sent as redeem_point.
                submitRecharge();
                dialog.dismiss();
            }
        });
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the same Init hash key that decryptValue uses as its key, or null when Init throws.
     * Both requests send it as packagename.
     */
    private String getPackageId() {
        String value = null;
        try {
            value = new Init(this).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Every dialog helper skips show() while the activity is finishing, because showing a dialog
     * on a window that is going away fails in Android.
     */
    public void showErrorDialog(String msg, Activity instance) {
        final MessageDialog messageDialog = new MessageDialog(instance, msg);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!this.isFinishing()) {
            messageDialog.show();
        }
    }

    /**
     * The three-argument MessageDialog constructor is used here, and setCancelable(false) stops
     * the back key from closing this dialog.
     */
    public void showSuccessDialog(String msg, Activity instance) {
        final MessageDialog messageDialog = new MessageDialog(instance, msg, 1);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setCancelable(false);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!this.isFinishing()) {
            messageDialog.show();
        }
    }

    /**
     * The 2 passed to NetworkErrorDialog is forwarded unchanged. Retrying depends on pendingAction
     * having been set before this call.
     */
    public void showNoticeDialog(String p, Activity instance) {
        // Passes this activity as the RetryListener, so the dialog's retry reaches onRetry() below.
        final NetworkErrorDialog messageDialog = new NetworkErrorDialog(instance, p, 2, this);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!this.isFinishing()) {
            messageDialog.show();
        }
    }

    /**
     * A progress dialog that the user cannot cancel stays up until the response or error arrives.
     * The request body holds requestobject (one user record), uninstallobject (local apps to
     * report) and packagename. Its response updates the stored balances and may list apps to reset
     * locally.
     */
    public void syncBalances() {
        final SpotsDialog dialog = new SpotsDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        List<AppInfo> list = new ArrayList<>();
        // With no database helper the list stays empty, and an empty uninstallobject array is
        // sent.
        if (database != null) {
            list = database.getAppInfos("ourappsinfo");
        }
        JSONArray uninstallArray = new JSONArray();
        for (AppInfo app : list) {
            int dbId = app.getId();
            int appId = app.getAppId();
            String serverId = app.getInstallStatus();
            // Only rows with api status 1 whose install status reads as -1 are reported as
            // uninstalled. The install status must be an integer string for those rows, because
            // this catch handles only JSONException.
            if (app.getApiStatus() == 1) {
                try {
                    int sid = Integer.valueOf(serverId);
                    if (sid == -1) {
                        JSONObject obj = new JSONObject();
                        obj.put("db_id", dbId);
                        // The stored id is decrypted for each reported app. If decryption fails,
                        // the null value leaves user_id out of that JSON object.
                        obj.put("user_id", decryptValue(prefs.getString("id", "0")));
                        obj.put("app_id", appId);
                        uninstallArray.put(obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Wrapped in a one-element array because requestobject is sent as an array, not as a
        // single object.
        JSONArray userDetail = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", decryptValue(prefs.getString("id", "0")));
            obj.put("versionname", "1.2");
            obj.put("fcmtoken", "");
            obj.put("language_index",String.valueOf(languageIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userDetail.put(obj);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("requestobject", userDetail);
            requestObject.put("uninstallobject", uninstallArray);
            requestObject.put("packagename", getPackageId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is kept encrypted in Utils and decrypted for each call.
        String url = decryptValue(Utils.USER_DETAIL_URL);
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.mydismiss();
                    JSONObject userDetailObject = response.getJSONObject("userdetail");
                    String status = userDetailObject.getString("status");
                    // Any status other than the exact text "true" is treated as a server-side
                    // refusal and looked up in MessageTable.
                    if (status.equals("true")) {
                        JSONObject userData = userDetailObject.getJSONObject("data");
                        String userBalance = "0";
                        // The text "null" becomes "0" for the own balance. The ten Ref values
                        // below are stored as received, "null" included, and storeFriendBalance
                        // treats "null" as 0.
                        if (userData.getString("user_balance").equals("null")) {
                            userBalance = "0";
                        } else {
                            userBalance = userData.getString("user_balance");
                        }
                        if (userData.getString("user_own_balance").equals("null")) {
                            userOwnBalance = 0;
                        } else {
                            userOwnBalance = userData.getInt("user_own_balance");
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("balance", userBalance);
                        editor.putString("refferal_bal1", userData.getString("Ref_1_balance"));
                        editor.putString("refferal_bal2", userData.getString("Ref_2_balance"));
                        editor.putString("refferal_bal3", userData.getString("Ref_3_balance"));
                        editor.putString("refferal_bal4", userData.getString("Ref_4_balance"));
                        editor.putString("refferal_bal5", userData.getString("Ref_5_balance"));
                        editor.putString("refferal_bal6", userData.getString("Ref_6_balance"));
                        editor.putString("refferal_bal7", userData.getString("Ref_7_balance"));
                        editor.putString("refferal_bal8", userData.getString("Ref_8_balance"));
                        editor.putString("refferal_bal9", userData.getString("Ref_9_balance"));
                        editor.putString("refferal_bal10", userData.getString("Ref_10_balance"));
                        if (userData.getString("redeem_ammount").equals("null")) {
                            editor.putString("redeem_money", "0");
                        } else {
                            editor.putString("redeem_money", userData.getString("redeem_ammount"));
                        }
                        editor.commit();
                        // Each Ref value must be an integer string or "null" here. Anything else
                        // throws inside storeFriendBalance, and the catch below then skips total_bal and
                        // the uninstall step.
                        storeFriendBalance(
                                userData.getString("Ref_1_balance"),
                                userData.getString("Ref_2_balance"),
                                userData.getString("Ref_3_balance"),
                                userData.getString("Ref_4_balance"),
                                userData.getString("Ref_5_balance"),
                                userData.getString("Ref_6_balance"),
                                userData.getString("Ref_7_balance"),
                                userData.getString("Ref_8_balance"),
                                userData.getString("Ref_9_balance"),
                                userData.getString("Ref_10_balance")
                        );
                        SharedPreferences.Editor editor1 = prefs.edit();
                        // Example: balance "40" and frnd_balance "17" store total_bal as "57". A
                        // missing key falls back to "00", which parses as 0. A non-integer balance
                        // throws, so the catch below shows the network notice.
                        editor1.putString("total_bal", String.valueOf(Integer.parseInt(prefs.getString("balance", "00")) + Integer.parseInt(prefs.getString("frnd_balance", "00"))));
                        editor1.commit();
                        // getString throws when the key is absent, which leads to the catch below.
                        // A JSON null reads back as the text "null", and then no local rows are
                        // reset.
                        String uninstall = response.getString("uninstall");
                        if (uninstall != null && !uninstall.equals("null")) {
                            JSONArray uninstallArray = response.getJSONArray("uninstall");
                            removeUninstalledApps(uninstallArray);
                        }
                    } else {
                        // An unknown message code gives a null array, and indexing it throws into
                        // the catch below, which shows the network notice and arms a retry of the
                        // sync.
                        MessageTable instance = new MessageTable();
                        String[] message = instance.messagesByCode.get(userDetailObject.getString("message"));
                        String msg = message[languageIndex];
                        showErrorDialog(msg, Phonepay_recharge.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pendingAction = 11;
                    showNoticeDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Phonepay_recharge.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Records which call failed, so that onRetry() from the notice dialog repeats the
                // balance sync.
                pendingAction = 11;
                dialog.dismiss();
                showNoticeDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Phonepay_recharge.this);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // Applies AppController's long timeout policy before the request is queued under the
        // "json_obj_req" tag.
        AppController.getInstance().setLongTimeoutPolicy(request);
        AppController.getInstance().addToRequestQueue(request, "json_obj_req");
    }

    /**
     * Reads the amount and number fields at call time, so onRetry resends whatever they hold then.
     * The point count uses the same formula and rounding as showRedeemDialog.
     */
    public void submitRecharge() {
        // Defaults to "" here, while syncBalances defaults the same key to "0" before decrypting.
        String uid = decryptValue(prefs.getString("id", ""));

        // points = amount * 10000 / 65, rounded up when the first decimal digit is non-zero
        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(amountField.getText().toString().trim())*10000/65);

        String numer = bigDecimal.toPlainString();
        long amt;
        if (numer.contains(".")) {
            String[] arr = numer.split(Pattern.quote("."));
            String a = arr[0];
            String b = arr[1].substring(0, 1);

            if (Long.parseLong(b) > 0) {
                amt = Long.parseLong(a) + 1;
            } else {
                amt = Long.parseLong(a);
            }
        } else {
            amt = Long.parseLong(bigDecimal.toPlainString());
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", uid);
        params.put("amount", amountField.getText().toString().trim());
        params.put("number_to_recharge", numberField.getText().toString().trim());
        params.put("recharge_type", "9");
        params.put("redeem_point", String.valueOf(amt));
        params.put("currency_type", currencyType);
        params.put("packagename", getPackageId());
        // Set each time a recharge is sent, including retries from onRetry.
        requested = true;
        final SpotsDialog dialog = new SpotsDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String url = decryptValue(Utils.RECHARGE_URL);
        // The parameter map is converted to a JSON body, so every value goes out as a string.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                    String status = response.getString("status");
                    if (status.equals("true")) {
                        JSONObject userData = response.getJSONObject("data");
                        String userBalance = "0";
                        if (userData.getString("user_balance").equals("null")) {
                            userBalance = "0";
                        } else {
                            userBalance = userData.getString("user_balance");
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("balance", userBalance);
                        if (userData.getString("redeem_ammount").equals("null")) {
                            editor.putString("redeem_money", "0");
                        } else {
                            editor.putString("redeem_money", userData.getString("redeem_ammount"));
                        }
                        // Unlike syncBalances, each "null" Ref value is stored as "0". The friend
                        // total below is then built from these normalised preference values.
                        if (userData.getString("Ref_1_balance").equals("null")) {
                            editor.putString("refferal_bal1", "0");
                        } else {
                            editor.putString("refferal_bal1", userData.getString("Ref_1_balance"));
                        }
                        if (userData.getString("Ref_2_balance").equals("null")) {
                            editor.putString("refferal_bal2", "0");
                        } else {
                            editor.putString("refferal_bal2", userData.getString("Ref_2_balance"));
                        }
                        if (userData.getString("Ref_3_balance").equals("null")) {
                            editor.putString("refferal_bal3", "0");
                        } else {
                            editor.putString("refferal_bal3", userData.getString("Ref_3_balance"));
                        }
                        if (userData.getString("Ref_4_balance").equals("null")) {
                            editor.putString("refferal_bal4", "0");
                        } else {
                            editor.putString("refferal_bal4", userData.getString("Ref_4_balance"));
                        }
                        if (userData.getString("Ref_5_balance").equals("null")) {
                            editor.putString("refferal_bal5", "0");
                        } else {
                            editor.putString("refferal_bal5", userData.getString("Ref_5_balance"));
                        }
                        if (userData.getString("Ref_6_balance").equals("null")) {
                            editor.putString("refferal_bal6", "0");
                        } else {
                            editor.putString("refferal_bal6", userData.getString("Ref_6_balance"));
                        }
                        if (userData.getString("Ref_7_balance").equals("null")) {
                            editor.putString("refferal_bal7", "0");
                        } else {
                            editor.putString("refferal_bal7", userData.getString("Ref_7_balance"));
                        }
                        if (userData.getString("Ref_8_balance").equals("null")) {
                            editor.putString("refferal_bal8", "0");
                        } else {
                            editor.putString("refferal_bal8", userData.getString("Ref_8_balance"));
                        }
                        if (userData.getString("Ref_9_balance").equals("null")) {
                            editor.putString("refferal_bal9", "0");
                        } else {
                            editor.putString("refferal_bal9", userData.getString("Ref_9_balance"));
                        }
                        if (userData.getString("Ref_10_balance").equals("null")) {
                            editor.putString("refferal_bal10", "0");
                        } else {
                            editor.putString("refferal_bal10", userData.getString("Ref_10_balance"));
                        }
                        editor.commit();
                        // Reads the ten values back from the preferences just committed, so
                        // storeFriendBalance sees "0" in place of "null".
                        storeFriendBalance(
                                prefs.getString("refferal_bal1","0"),
                                prefs.getString("refferal_bal2","0"),
                                prefs.getString("refferal_bal3","0"),
                                prefs.getString("refferal_bal4","0"),
                                prefs.getString("refferal_bal5","0"),
                                prefs.getString("refferal_bal6","0"),
                                prefs.getString("refferal_bal7","0"),
                                prefs.getString("refferal_bal8","0"),
                                prefs.getString("refferal_bal9","0"),
                                prefs.getString("refferal_bal10","0")
                        );
                        String b1 = prefs.getString("balance", "0");
                        String b2 = prefs.getString("frnd_balance", "0");
                        SharedPreferences.Editor editor1 = prefs.edit();
                        // Same total rule as in syncBalances: balance plus frnd_balance, with "00"
                        // falling back to 0 when a key is absent.
                        editor1.putString("total_bal", String.valueOf(Integer.parseInt(prefs.getString("balance", "00")) + Integer.parseInt(prefs.getString("frnd_balance", "00"))));
                        editor1.commit();
                        showSuccessDialog(BilingualMessages.depositPhonePeWithin24HoursMessage[languageIndex], Phonepay_recharge.this);
                    } else {
                        MessageTable instance = new MessageTable();
                        String message = response.getString("message");
                        // A message code missing from MessageTable gives null here, and the
                        // resulting exception ends in the catch below, which shows the network
                        // notice and sets pendingAction to 12.
                        String[] arr = instance.messagesByCode.get(message);
                        showErrorDialog(arr[languageIndex], Phonepay_recharge.this);
                    }
                    // Runs after both success and refusal: while is5stardone is still "0", it sets
                    // 5stardilog to "1".
                    if (prefs.getString("is5stardone", "0").equals("0")) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("5stardilog", "1");
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pendingAction = 12;
                    showNoticeDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Phonepay_recharge.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Records which call failed, so that onRetry() from the notice dialog repeats the
                // recharge.
                pendingAction = 12;
                showNoticeDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Phonepay_recharge.this);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        AppController.getInstance().setLongTimeoutPolicy(request);
        AppController.getInstance().addToRequestQueue(request, "json_obj_req");
    }

    /**
     * pendingAction is never reset here, so repeated retries keep repeating the last failed call.
     * With the initial value 0, a retry does nothing.
     */
    @Override
    public void onRetry() {
        if (pendingAction == 11) {
            syncBalances();
        } else if (pendingAction == 12) {
            submitRecharge();
        }
    }

    /**
     * The preferences must be loaded before setupUi, because the hints and labels are chosen by
     * languageIndex and the minimum check uses redeemAmount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonepe_recharge);
        ImageButton button = (ImageButton) findViewById(R.id.btn_header_drawer);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // "CashOn" is the shared preference file that every key read and written in this class
        // lives in.
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);
        // Only the exact country code "IN" sets the currency and the minimum amount.
        // redeem_recharge_amount must be an integer string, and when it is missing the default "0"
        // gives a minimum of 0.
        if (prefs.getString("country_code", "").equals("IN")) {
            currencyType = "1";
            redeemAmount = Integer.parseInt(prefs.getString("redeem_recharge_amount", "0"));
        }
        bindViews();
        setupUi();
    }
}
