/*
 * Validates an entered amount and mobile number, converts the amount into redeem points, and sends
 * a recharge request, after first refreshing the stored balances from a server. onCreate loads the
 * "CashOn" preferences, binds and labels the views in the chosen language, then calls syncBalance.
 * The submit button checks the inputs and opens showRedeemDialog, whose proceed button calls
 * submitRecharge. Both requests are JSON POSTs through the AppController queue; their responses
 * write balance, referral and redeem values into the same preferences and then recompute
 * frnd_balance and total_bal. On failure each request stores a code in pendingAction and opens a
 * NetworkErrorDialog, whose retry reaches onRetry and reruns the matching request.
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
import com.galleno.freerecharge.utils.RedeemDialog2;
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
 * Acts as the RetryListener for its own network error dialogs, so retries come back to onRetry on
 * this same instance and reuse its fields and inputs.
 */
public class Paytm_recharge extends AppCompatActivity implements RetryListener {

    
    /**
     * Retry code read by onRetry: 11 reruns syncBalance and 12 reruns submitRecharge. It starts at
     * 0, for which onRetry does nothing, and it is overwritten by whichever request failed last.
     */
    int pendingAction = 0;
    /**
     * Read by syncBalance and processUninstallList. syncBalance checks it for null and then sends
     * an empty uninstall list.
     */
    EarnMoneyDbHelper database;
    LiveButton submitButton;
    SharedPreferences prefs;
    Boolean requestPending;

    /**
     * Filled from user_own_balance when syncBalance succeeds, with a JSON null mapped to 0.
     */
    int ownBalance;
    /**
     * Minimum amount the submit button accepts. It is read from redeem_paytm_amount only when
     * country_code is "IN"; otherwise it keeps the default 0, so any non-empty amount passes that
     * check.
     */
    int redeemBalance;

    TextView headerText;
    EditText amountInput;
    EditText phoneInput;
    /**
     * Index into every BilingualMessages array and MessageTable entry, taken from the
     * languageindex preference, default 0.
     */
    int languageIndex;
    /**
     * Sent as currency_type; it is "1" for country code "IN" and stays null otherwise.
     */
    String currencyType;

    /**
     * Decrypts a stored or constant value with the key from Init. Any exception is printed and
     * null is returned, so callers can receive null, for example as the user_id or the request
     * URL.
     */
    private String decryptString(String encrypted_msg) {
        String msg = null;
        try {
            Init initClass = new Init(Paytm_recharge.this);
            msg = CryptoUtils.decrypt(initClass.getHashKey(), encrypted_msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * The context must be an Activity, because it is cast to one to find the focused view.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Check if no view has focus:
        View v = ((Activity) ctx).getCurrentFocus();
        // With nothing focused there is no window token to pass, so the method returns and leaves
        // the keyboard as it is.
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    /**
     * JSONObject.getString returns the text "null" for a JSON null, and this maps that case to
     * "0". A missing key still throws JSONException to the caller.
     */
    private String balanceOrZero(JSONObject data, String key) throws JSONException {
        String value = data.getString(key);
        return value.equals("null") ? "0" : value;
    }

    /**
     * Sums the ten referral balances and stores the total as frnd_balance, which the response
     * handlers then add to balance to form total_bal.
     */
    private void updateFriendBalance(String Ref1, String Ref2, String Ref3,
                                     String Ref4, String Ref5, String Ref6, String Ref7, String Ref8,
                                     String Ref9, String Ref10) {

        // Each value must be a plain integer string, because parseInt throws on text such as
        // "12.5" or "". In both response handlers such an exception ends up in the catch that
        // shows the network error dialog. Example: "5","3" and eight "0" values store "8".
        int allAmount = Integer.parseInt(Ref1) + Integer.parseInt(Ref2)
                + Integer.parseInt(Ref3) + Integer.parseInt(Ref4)
                + Integer.parseInt(Ref5) + Integer.parseInt(Ref6)
                + Integer.parseInt(Ref7) + Integer.parseInt(Ref8)
                + Integer.parseInt(Ref9) + Integer.parseInt(Ref10);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("frnd_balance", String.valueOf(allAmount));
        // commit writes synchronously, so the response handler that calls this method can read
        // frnd_balance right after it returns.
        editor.commit();
    }

    /**
     * Each server entry carries a db_id, and resetApiStatus is called for that row in
     * "ourappsinfo". A JSONException on one entry stops the loop, so the entries after it are not
     * processed.
     */
    private void processUninstallList(JSONArray jsonArray){
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                database.resetApiStatus("ourappsinfo", jsonObject.getString("db_id"));
            }
        }catch (JSONException jsoExp){
            jsoExp.printStackTrace();
        }
    }

    /**
     * Must run after setContentView and before setupViews, which dereferences all four fields.
     */
    private void bindViews(){
        submitButton = (LiveButton)findViewById(R.id.submit);
        amountInput = (EditText)findViewById(R.id.ammount); //amount
        phoneInput = (EditText)findViewById(R.id.no_paytm); //number_to_recharge
        headerText = (TextView)findViewById(R.id.header_tx);
    }

    /**
     * Needs languageIndex and the bound views. It applies the localized texts and the header font,
     * then installs the submit handler.
     */
    private void setupViews(){
        amountInput.setHint(BilingualMessages.enterAmountHint[languageIndex]);
        submitButton.setText(BilingualMessages.submitLabel[languageIndex]);
        phoneInput.setHint(BilingualMessages.mobileNumberHint[languageIndex]);
        headerText.setText(BilingualMessages.enterPaytmDetailsMessage[languageIndex]);
        Typeface myType = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
        headerText.setTypeface(myType);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so that it does not cover whichever dialog follows.
                hideKeyboard(Paytm_recharge.this);

                // Checks run in order, and the first one that fails shows its message: empty
                // amount, amount below redeemBalance, phone shorter than 10 characters. Only when
                // all three pass does the confirmation dialog open.
                if (amountInput.getText().toString().trim().equals("")) {
                    Paytm_recharge.this.showInfoDialog(BilingualMessages.invalidPaytmDetailMessage[languageIndex], Paytm_recharge.this);
                } else if (redeemBalance > Double.parseDouble(amountInput.getText().toString().trim())) {
                    // The "bbb" placeholder in the message is replaced by the minimum amount.
                    // Example: with redeemBalance 10, an amount of 5 shows the message with 10 in
                    // it, while 10 itself passes because the test is strictly greater-than.
                    Paytm_recharge.this.showInfoDialog(BilingualMessages.minimumRedeemMessage2[languageIndex].replace("bbb", String.valueOf(redeemBalance)), Paytm_recharge.this);
                } else {
                    // Only the trimmed length is tested, so any text of 10 or more characters
                    // passes this check.
                    if (phoneInput.getText().toString().trim().length() < 10) {
                        Paytm_recharge.this.showInfoDialog(BilingualMessages.validMobileNumberPrompt[languageIndex], Paytm_recharge.this);
                    } else {
                        showRedeemDialog();
                    }
                }
            }
        });
    }

    /**
     * Shows the point cost of the entered amount and waits for the user's choice; only the proceed
     * button leads to submitRecharge.
     */
    private void showRedeemDialog() {

        final Dialog dialog2 = new Dialog(Paytm_recharge.this,
                R.style.WeekDialog);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.redeem_dialog);
        // Touching outside does not close it, so it ends only through one of its two buttons.
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();

        // Points are amount × 10000 / 65, computed in double. BigDecimal.valueOf keeps the
        // double's shortest decimal text, which the steps below split. Example: amount 10 gives
        // 1538.4615384615386.
        BigDecimal bigDecimal = BigDecimal
                .valueOf((double) ((Double.parseDouble(amountInput.getText()
                        .toString().trim()) * 10000) / 65));
        String decimalPointString = bigDecimal.toPlainString();

        long totalRedeemPoint = 0;

        // Rounds up when the first digit after the point is nonzero and otherwise keeps the whole
        // part. Examples: "1538.4615384615386" has first fraction digit 4 and gives 1539; amount
        // 13 gives "2000.0" and so 2000.
        if (decimalPointString.contains(".")) {

            // The dot is quoted because split takes a regular expression, in which an unquoted "."
            // would match every character.
            String[] partsString = decimalPointString.split(Pattern.quote("."));
            String mainNumberString = partsString[0];
            String pointNumberString = partsString[1].substring(0, 1);

            if (Long.parseLong(pointNumberString) > 0) {
                totalRedeemPoint = Long.parseLong(mainNumberString) + 1;
            } else {

                totalRedeemPoint = Long.parseLong(mainNumberString);
            }

        } else {
            // Used when the plain string has no decimal point at all.
            totalRedeemPoint = Long.parseLong(bigDecimal.toPlainString());
        }

        TextView textMessage = (TextView) dialog2.findViewById(R.id.textView);
        Button proceedBtn = (Button) dialog2.findViewById(R.id.button1);
        Button cancelBtn = (Button) dialog2.findViewById(R.id.button);

        // The "bbb" placeholder is replaced by the computed point count.
        textMessage.setText(BilingualMessages.confirmRedeemMessage[languageIndex].replace("bbb", String.valueOf(totalRedeemPoint)));

        proceedBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // submitRecharge reads the amount and phone again from the inputs and repeats the
                // point calculation, so the value it sends is computed from the text present at
                // click time.
                Paytm_recharge.this.submitRecharge();
                dialog2.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
    }

    /**
     * Returns the key from Init, which is sent as packagename in both requests and is also the key
     * decryptString uses. It returns null if Init throws.
     */
    private String getInitToken(){
        String initToken = null;
        try {
            Init initClass = new Init(Paytm_recharge.this);
            initToken = initClass.getHashKey();
        }catch (Exception e){
            e.printStackTrace();
        }
        return initToken;
    }

    /**
     * Shows a plain message dialog. It is skipped while the activity is finishing, because a
     * network response can arrive after the screen has closed and a dialog cannot be shown on a
     * closing window.
     */
    public void showInfoDialog(String msg, Activity activity) {
        final MessageDialog dialog = new MessageDialog(activity, msg);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Result dialog for a recharge attempt. setCancelable(false) means the back button cannot
     * close it, so it closes only through its own controls.
     */
    public void showNoticeDialog(String msg, Activity activity) {
        final RedeemDialog2 dialog = new RedeemDialog2(activity, msg, 1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void showActionDialog(String msg, Activity activity) {

        // Passes this activity as the RetryListener, so the dialog's retry action reaches
        // onRetry.
        final NetworkErrorDialog dialog = new NetworkErrorDialog(activity, msg, 2, this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Fetches the user's balances. The POST body has three parts: requestobject, an array holding
     * one object with user_id, version name, an empty fcmtoken and the language index;
     * uninstallobject, listing apps to report; and packagename. The spinner stays up until a
     * response or an error arrives.
     */
    public void syncBalance() {

        final SpotsDialog progressDialog = new SpotsDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        List<AppInfo> appInfoList = new ArrayList<>();

        // When no database is set, appInfoList stays empty and an empty uninstallobject array is
        // sent.
        if( database != null ){
            appInfoList = database.getAppInfos("ourappsinfo");
        }

        JSONArray appJsonArray = new JSONArray();

        for (AppInfo appInfo : appInfoList) {
            int db_id = appInfo.getId();
            int appId = appInfo.getAppId();
            String uninstallStatus = appInfo.getInstallStatus();
            int appSyncStatus = appInfo.getApiStatus();
            String userId = null;
            // An app is reported only when its api status is 1 and its install status parses to
            // -1. Each report carries the local row id, the decrypted user id and the app id.
            if (appSyncStatus == 1) {
                try {
                    if (Integer.valueOf(uninstallStatus) == -1) {
                        JSONObject appJsonObject = new JSONObject();
                        appJsonObject.put("db_id", db_id);
                        // The user id is decrypted once per reported app, from the same "id"
                        // preference that is used below.
                        userId = (Paytm_recharge.this.decryptString(Paytm_recharge.this.prefs.getString("id", "0")));
                        appJsonObject.put("user_id", userId);
                        appJsonObject.put("app_id", appId);
                        appJsonArray.put(appJsonObject);
                    }
                } catch (JSONException jsoExp) {
                    jsoExp.printStackTrace();
                }
            }
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",
                    (decryptString(prefs.getString("id", "0"))));
            // Sends a fixed version name string rather than reading one from the package.
            jsonObject.put("versionname", "1.2");
            jsonObject.put("fcmtoken", "");
            jsonObject.put("language_index", String.valueOf(languageIndex));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        jsonArray.put(jsonObject);

        JSONObject params = new JSONObject();
        try {
            params.put("requestobject", jsonArray);
            params.put("uninstallobject", appJsonArray);
            params.put("packagename", getInitToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint is stored encrypted and decrypted on each call; a failed decryption yields
        // a null URL.
        String getAllProductsUrl = decryptString(Utils.w);

        // Method 1 is Volley's POST.
        JsonObjectRequest finalReq = new JsonObjectRequest(1, getAllProductsUrl, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Any exception in this handler, whether a missing key, a bad number or an
                        // unknown message code, goes to the catch below, which offers a retry as
                        // if the network had failed.
                        try {

                            progressDialog.mydismiss();
                            JSONObject userDetail = jsonObject
                                    .getJSONObject("userdetail");
                            // Balances are stored only when userdetail.status is the text "true";
                            // any other value shows the server's message for that code.
                            if (userDetail.getString("status")
                                    .equals("true")) {
                                JSONObject data = userDetail
                                        .getJSONObject("data");
                                String balance;

                                if (data.getString("user_balance")
                                        .equals("null")) {
                                    balance = "0";
                                } else {
                                    balance = data.getString("user_balance");
                                }

                                if (data.getString("user_own_balance")
                                        .equals("null")) {
                                    ownBalance = 0;
                                } else {
                                    ownBalance = (data.getInt("user_own_balance"));
                                }

                                // The balance, ten referral balances and redeem money are written
                                // in one editor and committed before frnd_balance and total_bal
                                // are derived from them.
                                SharedPreferences.Editor editor = prefs.edit();

                                editor.putString("balance", balance);
                                editor.putString("refferal_bal1",
                                        balanceOrZero(data, "Ref_1_balance"));
                                editor.putString("refferal_bal2",
                                        balanceOrZero(data, "Ref_2_balance"));
                                editor.putString("refferal_bal3",
                                        balanceOrZero(data, "Ref_3_balance"));
                                editor.putString("refferal_bal4",
                                        balanceOrZero(data, "Ref_4_balance"));
                                editor.putString("refferal_bal5",
                                        balanceOrZero(data, "Ref_5_balance"));
                                editor.putString("refferal_bal6",
                                        balanceOrZero(data, "Ref_6_balance"));
                                editor.putString("refferal_bal7",
                                        balanceOrZero(data, "Ref_7_balance"));
                                editor.putString("refferal_bal8",
                                        balanceOrZero(data, "Ref_8_balance"));
                                editor.putString("refferal_bal9",
                                        balanceOrZero(data, "Ref_9_balance"));
                                editor.putString("refferal_bal10",
                                        balanceOrZero(data, "Ref_10_balance"));

                                if (data.getString("redeem_ammount").equals(
                                        "null")) {
                                    editor.putString("redeem_money", "0");
                                } else {
                                    editor.putString("redeem_money",
                                            data.getString("redeem_ammount"));
                                }

                                editor.commit();

                                // Gets the same ten values as the ones just stored, with JSON null
                                // already mapped to "0".
                                updateFriendBalance(
                                        balanceOrZero(data, "Ref_1_balance"),
                                        balanceOrZero(data, "Ref_2_balance"),
                                        balanceOrZero(data, "Ref_3_balance"),
                                        balanceOrZero(data, "Ref_4_balance"),
                                        balanceOrZero(data, "Ref_5_balance"),
                                        balanceOrZero(data, "Ref_6_balance"),
                                        balanceOrZero(data, "Ref_7_balance"),
                                        balanceOrZero(data, "Ref_8_balance"),
                                        balanceOrZero(data, "Ref_9_balance"),
                                        balanceOrZero(data, "Ref_10_balance"));

                                // total_bal is the sum of the committed balance and frnd_balance,
                                // both read back as integers. Example: balance "40" and
                                // frnd_balance "8" store "48". A non-integer balance throws here
                                // and the catch then shows the retry dialog.
                                SharedPreferences.Editor editor3 = prefs.edit();
                                editor3.putString(
                                        "total_bal",
                                        String.valueOf(Integer
                                                .parseInt(prefs.getString("balance",
                                                        "00"))
                                                + Integer.parseInt(prefs
                                                .getString("frnd_balance", "00"))));
                                editor3.commit();

                                // getString throws if the "uninstall" key is absent, which lands
                                // in the catch. A JSON null comes back as "null" and skips the
                                // reset.
                                String uninstallList = jsonObject.getString("uninstall");
                                if (uninstallList != null && !uninstallList.equals("null")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("uninstall");
                                    processUninstallList(jsonArray);
                                }

                            } else {

                                // The message code is looked up in MessageTable. An unknown code
                                // makes get return null, and indexing it throws into the catch,
                                // which then shows the network error dialog.
                                Paytm_recharge.this.showInfoDialog(new MessageTable().messagesByCode
                                        .get(userDetail.getString("message"))[languageIndex], Paytm_recharge.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            pendingAction = 11;
                            Paytm_recharge.this.showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Paytm_recharge.this);
                        }

                    }
                }, new Response.ErrorListener() {

            // Runs for transport and HTTP errors reported by Volley; the response listener above
            // is not called in that case.
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Records which request failed so that onRetry can run it again from
                // the network error dialog.
                pendingAction = 11;
                // The spinner is dismissed before the error dialog so the two are not shown
                // together.
                progressDialog.dismiss();
                Paytm_recharge.this.showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Paytm_recharge.this);
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Both requests send the same headers: a JSON content type and the system
                // http.agent value as User-agent.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type",
                        "application/json; charset=utf-8");
                headers.put("User-agent",
                        System.getProperty("http.agent"));
                return headers;
            }
        };

        // Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(finalReq);
        // The long timeout policy is applied before the request is queued, so it is in place when
        // the queue sends the request.
        AppController.getInstance().addToRequestQueue(finalReq,
                "json_obj_req");

    }

    /**
     * Sends the recharge request. The amount and number are read from the inputs at call time, so
     * a retry sends whatever the fields hold at that moment. The point count is computed exactly
     * as in showRedeemDialog, so both show and send the same value for the same text.
     */
    public void submitRecharge() {

        // Unlike syncBalance, the default for a missing id here is "", not "0".
        String userId = decryptString(prefs.getString("id", ""));

        // Same formula as the confirmation dialog: amount × 10000 / 65, rounded up when the first
        // digit after the point is nonzero.
        BigDecimal bigDecimal = BigDecimal
                .valueOf((double) ((Double.parseDouble(amountInput.getText()
                        .toString().trim()) * 10000) / 65));
        String decimalPointString = bigDecimal.toPlainString();

        long totalRedeemPoint = 0;

        if (decimalPointString.contains(".")) {

            String[] partsString = decimalPointString.split(Pattern.quote("."));
            String mainNumberString = partsString[0];
            String pointNumberString = partsString[1].substring(0, 1);

            if (Long.parseLong(pointNumberString) > 0) {
                totalRedeemPoint = Long.parseLong(mainNumberString) + 1;
            } else {

                totalRedeemPoint = Long.parseLong(mainNumberString);
            }

        } else {
            totalRedeemPoint = Long.parseLong(bigDecimal.toPlainString());
        }

        // The flat string map is turned into the JSON body below; recharge_type is the constant
        // "8" and redeem_point is the rounded point count.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("amount", amountInput.getText().toString().trim());
        params.put("number_to_recharge", phoneInput.getText().toString().trim());
        params.put("recharge_type", "8");
        params.put("redeem_point", String.valueOf(totalRedeemPoint));
        params.put("currency_type", currencyType);
        params.put("packagename", getInitToken());

        requestPending = true;

        final SpotsDialog progressDialog = new SpotsDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // This endpoint is stored encrypted under a different constant from the sync endpoint.
        String redeemPointUrl = decryptString(Utils.L);
        JsonObjectRequest finalReq = new JsonObjectRequest(1,
                redeemPointUrl, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {

                            progressDialog.dismiss();

                            // On status "true" the handler stores the returned balances, then
                            // derives frnd_balance and total_bal, and finally shows the server's
                            // message.
                            if (jsonObject.getString("status").equals("true")) {

                                JSONObject data = jsonObject
                                        .getJSONObject("data");

                                String balance;
                                if (data.getString("user_balance").equals(
                                        "null")) {
                                    balance = "0";
                                } else {
                                    balance = data.getString("user_balance");
                                }

                                // balance and redeem_money are written in this same editor, so all
                                // stored values are committed together below.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("balance", balance);

                                if (data.getString("redeem_ammount").equals(
                                        "null")) {
                                    editor.putString("redeem_money", "0");
                                } else {
                                    editor.putString("redeem_money",
                                            data.getString("redeem_ammount"));
                                }

                                // Ref_1_balance is checked against the empty string and "null",
                                // while Ref_2 to Ref_10 are checked against "null".
                                if (data.getString("Ref_1_balance").equals("")
                                        || data.getString("Ref_1_balance").equals("null")) {
                                    editor.putString("refferal_bal1", "0");
                                } else {
                                    editor.putString("refferal_bal1",
                                            data.getString("Ref_1_balance"));
                                }

                                if (data.getString("Ref_2_balance").equals(
                                        "null")) {
                                    editor.putString("refferal_bal2", "0");
                                } else {
                                    editor.putString("refferal_bal2",
                                            data.getString("Ref_2_balance"));
                                }

                                if (data.getString("Ref_3_balance").equals(
                                        "null")) {
                                    editor.putString("refferal_bal3", "0");
                                } else {
                                    editor.putString("refferal_bal3",
                                            data.getString("Ref_3_balance"));
                                }

                                if (data.getString("Ref_4_balance").equals(
                                        "null")) {
                                    editor.putString("refferal_bal4", "0");
                                } else {
                                    editor.putString("refferal_bal4",
                                            data.getString("Ref_4_balance"));
                                }

                                if (data.getString("Ref_5_balance").equals(
                                        "null")) {
                                    editor.putString("refferal_bal5", "0");
                                } else {
                                    editor.putString("refferal_bal5",
                                            data.getString("Ref_5_balance"));
                                }

                                if (data.getString("Ref_6_balance").equals(
                                        "null")) {
                                    editor.putString("refferal_bal6", "0");
                                } else {
                                    editor.putString("refferal_bal6",
                                            data.getString("Ref_6_balance"));
                                }

                                if (data.getString("Ref_7_balance").equals(
                                        "null")) {
                                    editor.putString("refferal_bal7", "0");
                                } else {
                                    editor.putString("refferal_bal7",
                                            data.getString("Ref_7_balance"));
                                }

                                if (data.getString("Ref_8_balance").equals(
                                        "null")) {
                                    editor.putString("refferal_bal8", "0");
                                } else {
                                    editor.putString("refferal_bal8",
                                            data.getString("Ref_8_balance"));
                                }

                                if (data.getString("Ref_9_balance").equals(
                                        "null")) {
                                    editor.putString("refferal_bal9", "0");
                                } else {
                                    editor.putString("refferal_bal9",
                                            data.getString("Ref_9_balance"));
                                }

                                if (data.getString("Ref_10_balance").equals(
                                        "null")) {
                                    editor.putString("refferal_bal10", "0");
                                } else {
                                    editor.putString("refferal_bal10",
                                            data.getString("Ref_10_balance"));
                                }

                                editor.commit();

                                // These values are read back from the committed preferences, so
                                // each is either the server value or "0".
                                updateFriendBalance(
                                        prefs.getString("refferal_bal1", "0"),
                                        prefs.getString("refferal_bal2", "0"),
                                        prefs.getString("refferal_bal3", "0"),
                                        prefs.getString("refferal_bal4", "0"),
                                        prefs.getString("refferal_bal5", "0"),
                                        prefs.getString("refferal_bal6", "0"),
                                        prefs.getString("refferal_bal7", "0"),
                                        prefs.getString("refferal_bal8", "0"),
                                        prefs.getString("refferal_bal9", "0"),
                                        prefs.getString("refferal_bal10", "0"));

                                prefs.getString("balance", "0");
                                prefs.getString("frnd_balance", "0");

                                // Same sum as in syncBalance: balance plus frnd_balance, parsed as
                                // integers.
                                SharedPreferences.Editor editor3 = prefs.edit();
                                editor3.putString(
                                        "total_bal",
                                        String.valueOf(Integer
                                                .parseInt(prefs.getString("balance",
                                                        "00"))
                                                + Integer.parseInt(prefs
                                                .getString("frnd_balance", "00"))));
                                editor3.commit();

                                Paytm_recharge.this.showNoticeDialog(jsonObject.getString("message"), Paytm_recharge.this);

                            } else {

                                // For code36 the server supplies the text itself in NewMessage.
                                // Other codes are looked up in MessageTable for the current
                                // language, and an unknown code throws into the catch.
                                if (jsonObject.getString("message").equals(
                                        "code36")) {
                                    Paytm_recharge.this.showNoticeDialog(jsonObject.getString("NewMessage"), Paytm_recharge.this);
                                } else {
                                    Paytm_recharge.this.showNoticeDialog(new MessageTable().messagesByCode
                                            .get(jsonObject.getString("message"))[languageIndex], Paytm_recharge.this);
                                }

                            }

                            // Runs after both success and failure responses, as long as nothing
                            // above threw. It sets the 5stardilog flag unless is5stardone is
                            // already something other than "0".
                            if (prefs.getString("is5stardone", "0").equals("0")) {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                editor2.putString("5stardilog", "1");
                                editor2.commit();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure after a response also sets code 12, so a retry sends
                            // the whole recharge request again.
                            pendingAction = 12;
                            Paytm_recharge.this.showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Paytm_recharge.this);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                progressDialog.dismiss();
                // Code 12 makes onRetry call submitRecharge again. The amount and
                // phone number are then read from the inputs again at that point.
                pendingAction = 12;
                Paytm_recharge.this.showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Paytm_recharge.this);
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type",
                        "application/json; charset=utf-8");
                headers.put("User-agent",
                        System.getProperty("http.agent"));
                return headers;
            }
        };

        // Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(finalReq);
        AppController.getInstance().addToRequestQueue(finalReq,
                "json_obj_req");

    }
    

    /**
     * Reruns the last failed request. For any other pendingAction value, including the initial 0,
     * it does nothing.
     */
    @Override
    public void onRetry() {
        if (pendingAction == 11) { //Sync Balance
            syncBalance();
        } else if (pendingAction == 12) { //Submit recharge
            submitRecharge();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below and in bindViews.
        setContentView(R.layout.activity_paytm_recharge);

        ImageButton leftNavigationButton = (ImageButton) findViewById(R.id.btn_header_drawer);
        leftNavigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // prefs must be loaded before languageIndex, currencyType and redeemBalance are read, and
        // before syncBalance, which uses it.
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);

        languageIndex = prefs.getInt("languageindex",0);

        if (prefs.getString("country_code", "").equals("IN")) {
            currencyType = "1";

            // redeem_paytm_amount must hold an integer string; the default "0" gives a minimum of
            // 0.
            redeemBalance = Integer.parseInt(prefs.getString("redeem_paytm_amount", "0"));
        }

        bindViews();
        setupViews();

        // Runs once per creation and shows its spinner over the newly built screen until the
        // balances arrive.
        syncBalance();
    }
}
