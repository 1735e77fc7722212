/*
 * Collects an amount and a mobile number for a BHIM UPI redemption, converts the amount into a
 * point count, asks the user to confirm it and posts it to a server. The submit click handler
 * validates the input and only then opens the confirmation dialog, whose confirm button calls
 * submitRecharge. A successful reply rewrites balance keys in the "CashOn" SharedPreferences and
 * recomputes the friend and total balances from them. syncBalance refreshes the same keys from a
 * balance endpoint and resets local app records that the server lists as uninstalled. On failure,
 * each request stores a code in pendingAction, and the network error dialog calls back onRetry to
 * rerun whichever request failed.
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
 * Implements RetryListener so that the NetworkErrorDialog built in showInfoDialog can call onRetry
 * on this activity.
 */
public class Bhim_recharge extends AppCompatActivity implements RetryListener {
    /**
     * The "CashOn" preference store, assigned in onCreate before any view or network code reads
     * it; both response handlers write balances here.
     */
    SharedPreferences prefs;
    LiveButton submitButton;
    EditText amountInput;
    Boolean submitted;
    EditText numberInput;
    /**
     * Index into every BilingualMessages array used on this screen, read from "languageindex" with
     * a default of 0.
     */
    int languageIndex;
    /**
     * Set to "1" only when the stored country code is "IN"; submitRecharge sends it as
     * currency_type.
     */
    String currencyType;
    /**
     * Minimum allowed amount, parsed in onCreate from "redeem_recharge_amount"; the submit handler
     * compares the typed amount against it.
     */
    int redeemLimit;

    TextView headerText;
    /**
     * syncBalance reads app records from this only when it is non-null; otherwise it sends an
     * empty uninstall list.
     */
    EarnMoneyDbHelper database;
    /**
     * Records which request failed last: 11 means syncBalance and 12 means submitRecharge. onRetry
     * reads it to decide what to rerun.
     */
    int pendingAction = 0;
    /**
     * Set by syncBalance from user_own_balance, with a JSON "null" stored as 0.
     */
    int ownBalance;
    /**
     * Decrypts with the hash key from Init. Any exception is printed and null is returned, so a
     * failure shows up later as a null user id or URL rather than here.
     */
    private String decrypt(String input) {
        String decryptedString = null;
        try {decryptedString = CryptoUtils.decrypt(new Init(this).getHashKey(), input);} catch (Exception e) {e.printStackTrace();}
        return decryptedString;
    }

    /**
     * Casts ctx to Activity, so callers must pass an activity. If no view has focus, there is no
     * window token to use and nothing happens.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        Activity activity = (Activity) ctx;
        View v = activity.getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    /**
     * Parses all ten referral balances as ints, sums them and commits the sum as "frnd_balance".
     * For example, "12", "3" and eight "0"s store "15". An empty or decimal string throws
     * NumberFormatException; both callers run inside a try, so that lands in their catch block.
     */
    private void updateFriendBalance(String ref1, String ref2, String ref3, String ref4, String ref5, String ref6, String ref7, String ref8, String ref9, String ref10){

        int ref1b = Integer.parseInt(ref1);
        int ref2b = Integer.parseInt(ref2);
        int ref3b = Integer.parseInt(ref3);
        int ref4b = Integer.parseInt(ref4);
        int ref5b = Integer.parseInt(ref5);
        int ref6b = Integer.parseInt(ref6);
        int ref7b = Integer.parseInt(ref7);
        int ref8b = Integer.parseInt(ref8);
        int ref9b = Integer.parseInt(ref9);
        int ref10b = Integer.parseInt(ref10);

        int totalFriend = ref1b + ref2b + ref3b + ref4b + ref5b + ref6b + ref7b + ref8b + ref9b + ref10b;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("frnd_balance", String.valueOf(totalFriend));
        // commit writes synchronously, so the frnd_balance value is already stored when the caller
        // next computes total_bal.
        editor.commit();

    }

    /**
     * Each element must be an object with a "db_id"; that id has its api status reset in the
     * "ourappsinfo" table. A malformed element ends the loop, and elements before it stay reset.
     */
    private void deleteAppRecords(JSONArray appIds){
        try {
            for (int i = 0; i < appIds.length(); i++) {
                JSONObject data = appIds.getJSONObject(i);
                String appId = data.getString("db_id");
                database.resetApiStatus("ourappsinfo", appId);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * org.json's getString returns the text "null" for a JSON null, and this maps only that text
     * to "0". An empty string passes through unchanged.
     */
    private String balanceOrZero(String value){
        return value.equals("null") ? "0" : value;
    }

    /**
     * Must run after setContentView has inflated the layout and before setupViews, which uses
     * these fields.
     */
    private void bindViews(){
        submitButton = (LiveButton) findViewById(R.id.submit);
        amountInput = (EditText) findViewById(R.id.ammount);
        numberInput = (EditText) findViewById(R.id.no_paytm);
        headerText = (TextView)findViewById(R.id.header_tx);
    }

    /**
     * Depends on languageIndex already being read in onCreate. Every label and hint comes from the
     * same language slot.
     */
    private void setupViews(){
        amountInput.setHint(BilingualMessages.enterAmountHint[languageIndex]);
        submitButton.setText(BilingualMessages.submitLabel[languageIndex]);
        numberInput.setHint(BilingualMessages.mobileNumberHint[languageIndex]);
        headerText.setText(BilingualMessages.enterBhimUpiDetails[languageIndex]);
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
        headerText.setTypeface(tf1);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(Bhim_recharge.this);
                // Order matters. The empty check must run before the amount is parsed, the minimum check uses
                // redeemLimit, which is 0 outside "IN" so any amount passes, and the number must
                // have at least 10 trimmed characters.
                if(amountInput.getText().toString().trim().equals("")){
                    showErrorDialog(BilingualMessages.invalidBhimUpiDetail[languageIndex], Bhim_recharge.this);
                }else if(redeemLimit > Double.parseDouble(amountInput.getText().toString().trim())){
                    showErrorDialog(BilingualMessages.minimumRedeemMessage2[languageIndex].replace("bbb", String.valueOf(redeemLimit)), Bhim_recharge.this);
                }
                else if(numberInput.getText().toString().trim().length() < 10){
                    showErrorDialog(BilingualMessages.validMobileNumberPrompt[languageIndex], Bhim_recharge.this);
                }
                else{
                    showRedeemDialog();
                }
            }
        });
    }

    /**
     * The dialog cannot be closed by touching outside it. Confirm runs submitRecharge and then
     * closes the dialog; the other button only closes it.
     */
    private void showRedeemDialog() {
        final Dialog dialog = new Dialog(Bhim_recharge.this,R.style.WeekDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.redeem_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The point count is amount × 10000 / 65, rounded up whenever the first fractional digit
        // is nonzero. For amount 100, 1000000/65 = 15384.615384615385, so p1 = 15384, the first
        // digit is 6 and the result is 15385. For 6.5 the value is 1000.0, the digit is 0, and the
        // result stays 1000.
        BigDecimal bigd = BigDecimal.valueOf(Double.parseDouble(amountInput.getText().toString().trim()) * 10000 / 65);
        String pointString = bigd.toPlainString();
        long redeemPoint;

        if (pointString.contains(".")) {
            String[] pointParts = pointString.split(Pattern.quote("."));
            long p1 = Long.parseLong(pointParts[0]);
            // Only the first fractional digit is examined, so a value such as 12.05 yields 12, not
            // 13.
            long p2 = Long.parseLong(pointParts[1].substring(0,1));
            if(p2 > 0){
                redeemPoint = p1+1;
            }else{
                redeemPoint = p1;
            }
        } else {
            redeemPoint = Long.parseLong(bigd.toPlainString());
        }

        TextView text = (TextView) dialog.findViewById(R.id.textView);
        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
        Button button = (Button) dialog.findViewById(R.id.button);

        // "bbb" in the localized template is the placeholder for the point count shown to the
        // user.
        text.setText(BilingualMessages.confirmRedeemMessage[languageIndex].replace("bbb", String.valueOf(redeemPoint)));
        // on confirm, submit the recharge and close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecharge();
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns the same Init hash key that decrypt uses, or null if Init throws. Both request
     * bodies send it as "packagename".
     */
    private String getPackageId(){
        String hashKey = null;
        try {
            hashKey = new Init(this).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashKey;
    }

    /**
     * Plain MessageDialog with a transparent window background. Showing is skipped while this
     * activity is finishing, so no window is attached to an activity that is going away.
     */
    public void showErrorDialog(String ComeFrom,Activity context1) {

        Dialog d = new MessageDialog(context1,ComeFrom);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(!isFinishing())
            d.show();
    }

    /**
     * Built with the extra flag 1 and made non-cancelable, so back presses cannot dismiss it; it
     * closes only through its own controls.
     */
    public void showSuccessDialog(String ComeFrom,Activity context1) {

        Dialog d = new MessageDialog(context1,ComeFrom,1);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(!isFinishing())
            d.show();
    }

    public void showInfoDialog(String ComeFrom,Activity context1) {

        // Passes this activity as the RetryListener, so a retry from this dialog reaches onRetry,
        // which reads pendingAction.
        Dialog d = new NetworkErrorDialog(context1,ComeFrom,2,this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(!isFinishing())
            d.show();
    }

    /**
     * Shows a non-cancelable spinner, posts local app records and the user id, then refreshes
     * balances from the reply. The spinner is closed in both the success and the error callbacks.
     */
    public void syncBalance(){

        final SpotsDialog dialog = new SpotsDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        List<AppInfo> appInfoList = new ArrayList<>();
        if(database != null){
            appInfoList = database.getAppInfos("ourappsinfo");
        }

        JSONArray jsonArray = new JSONArray();

        // Only records with api status 1 and install status -1 are reported to the server; all
        // others are left out of uninstallobject.
        for(AppInfo appInfo : appInfoList ){
            int dbid = appInfo.getId();
            int appId = appInfo.getAppId();
            String appStatus = appInfo.getInstallStatus();
            int installStatus = appInfo.getApiStatus();

            if(installStatus == 1){
                // The install status is stored as text and must parse as an integer; this parse
                // sits outside any try.
                int appSt = Integer.valueOf(appStatus);

                if(appSt == -1) {

                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("db_id", dbid);
                        jo.put("user_id", decrypt(prefs.getString("id", "0")));
                        jo.put("app_id", appId);
                        jsonArray.put(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The server expects requestobject to be an array, here holding a single object with the
        // user id, version, token and language index.
        final JSONArray array = new JSONArray();
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("user_id", decrypt(prefs.getString("id", "0")));
            jsonBody.put("versionname", "1.2");
            jsonBody.put("fcmtoken", "");
            jsonBody.put("language_index", String.valueOf(languageIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(jsonBody);

        JSONObject finalObject = new JSONObject();
        try {
            finalObject.put("requestobject",array);
            finalObject.put("uninstallobject", jsonArray);
            finalObject.put("packagename", getPackageId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint is kept encrypted in Utils and decrypted on each call.
        String getBalanceUrl = decrypt(Utils.BALANCE_URL);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                getBalanceUrl, finalObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            dialog.mydismiss();


                            // This reply nests status and data under "userdetail". The recharge
                            // reply carries them at the top level instead.
                            JSONObject jsonN = response.getJSONObject("userdetail");


                            // status is compared as the string "true", not as a JSON boolean.
                            if (jsonN.getString("status").equals("true")) {

                                JSONObject userdetails = jsonN.getJSONObject("data");

                                String Videobalance;
                                if(userdetails.getString("user_balance").equals("null")){
                                    Videobalance = "0";
                                }else{
                                    Videobalance = userdetails.getString("user_balance");
                                }

                                if(userdetails.getString("user_own_balance").equals("null")){
                                    ownBalance = 0;
                                }else{
                                    ownBalance = userdetails.getInt("user_own_balance");

                                }

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("balance", Videobalance);
                                editor.putString("refferal_bal1", balanceOrZero(userdetails.getString("Ref_1_balance")));
                                editor.putString("refferal_bal2", balanceOrZero(userdetails.getString("Ref_2_balance")));
                                editor.putString("refferal_bal3", balanceOrZero(userdetails.getString("Ref_3_balance")));
                                editor.putString("refferal_bal4", balanceOrZero(userdetails.getString("Ref_4_balance")));
                                editor.putString("refferal_bal5", balanceOrZero(userdetails.getString("Ref_5_balance")));
                                editor.putString("refferal_bal6", balanceOrZero(userdetails.getString("Ref_6_balance")));
                                editor.putString("refferal_bal7", balanceOrZero(userdetails.getString("Ref_7_balance")));
                                editor.putString("refferal_bal8", balanceOrZero(userdetails.getString("Ref_8_balance")));
                                editor.putString("refferal_bal9", balanceOrZero(userdetails.getString("Ref_9_balance")));
                                editor.putString("refferal_bal10", balanceOrZero(userdetails.getString("Ref_10_balance")));

                                // "redeem_ammount" is spelled exactly as the server sends it, and
                                // a JSON null is stored as "0".
                                if(userdetails.getString("redeem_ammount").equals("null")){
                                    editor.putString("redeem_money","0");
                                }else{
                                    editor.putString("redeem_money", userdetails.getString("redeem_ammount"));
                                }

                                editor.commit();

                                // As in submitRecharge, a "null" referral balance is mapped to "0"
                                // before it reaches updateFriendBalance.
                                // "balance" and the referral keys are already committed by then.
                                updateFriendBalance(balanceOrZero(userdetails.getString("Ref_1_balance")),balanceOrZero(userdetails.getString("Ref_2_balance")),balanceOrZero(userdetails.getString("Ref_3_balance")),balanceOrZero(userdetails.getString("Ref_4_balance")),balanceOrZero(userdetails.getString("Ref_5_balance")),balanceOrZero(userdetails.getString("Ref_6_balance")),balanceOrZero(userdetails.getString("Ref_7_balance")),balanceOrZero(userdetails.getString("Ref_8_balance")),balanceOrZero(userdetails.getString("Ref_9_balance")),balanceOrZero(userdetails.getString("Ref_10_balance")));

                                SharedPreferences.Editor editor1 = prefs.edit();
                                // total_bal is the stored balance plus frnd_balance, both parsed
                                // as ints, and the "00" defaults parse to 0. For example, balance
                                // "40" and frnd_balance "15" store "55".
                                editor1.putString("total_bal", String.valueOf(Integer.parseInt(prefs.getString("balance", "00"))+Integer.parseInt(prefs.getString("frnd_balance", "00"))));

                                editor1.commit();


                                // getString throws if "uninstall" is absent, which sends control
                                // to the catch block. A JSON null reads as "null" and skips the
                                // reset.
                                String uninstalledAppsString = response.getString("uninstall");

                                if (uninstalledAppsString != null && !uninstalledAppsString.equals("null")){
                                    final JSONArray uninstalledapps = response.getJSONArray("uninstall");

                                    deleteAppRecords(uninstalledapps);
                                }

                            } else {
                                // A failed status looks up the server's message code in
                                // MessageTable and shows the text for the current language.
                                MessageTable messageTable = new MessageTable();
                                showErrorDialog(messageTable.messagesByCode.get(jsonN.getString("message"))[languageIndex],Bhim_recharge.this);
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            pendingAction = 11;
                            showInfoDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Bhim_recharge.this);

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: the same retry code as a parse failure, with the
                // spinner closed first.
                pendingAction = 11;
                dialog.dismiss();
                showInfoDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Bhim_recharge.this);
            }
        }) {


            // Both requests send a JSON content type and forward the platform's http.agent system
            // property as the User-agent header.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

// Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        // Both requests in this class are queued under the same "json_obj_req" tag after the
        // long-timeout policy is applied.
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "json_obj_req");


    }
    /**
     * Reads the text fields afresh on every call, so a retry through onRetry resends whatever the
     * fields hold at that moment. The point count is computed with the same rule as
     * showRedeemDialog, so it matches the number the user confirmed.
     */
    public void submitRecharge(){
        // An empty default is decrypted when no id is stored; decrypt returns null if that fails.
        String id = decrypt(prefs.getString("id",""));

        BigDecimal bigd = BigDecimal.valueOf(Double.parseDouble(amountInput.getText().toString().trim()) * 10000 / 65);
        String pointString = bigd.toPlainString();
        long redeemPoint;

        if (pointString.contains(".")) {
            String[] pointParts = pointString.split(Pattern.quote("."));
            long p1 = Long.parseLong(pointParts[0]);
            long p2 = Long.parseLong(pointParts[1].substring(0,1));
            if(p2 > 0){
                redeemPoint = p1+1;
            }else{
                redeemPoint = p1;
            }
        } else {
            redeemPoint = Long.parseLong(bigd.toPlainString());
        }

        // The body is a flat JSON object. recharge_type is always "10" for this screen, and amount
        // and number are sent as trimmed text.
        Map<String, String> map = new HashMap<>();
        map.put("user_id",id);
        map.put("amount",amountInput.getText().toString().trim());
        map.put("number_to_recharge",numberInput.getText().toString().trim());
        map.put("recharge_type","10");
        map.put("redeem_point",String.valueOf(redeemPoint));
        map.put("currency_type",currencyType);
        map.put("packagename", getPackageId());
        submitted = true;
        // Non-cancelable spinner; both callbacks dismiss it before showing any result dialog.
        final SpotsDialog dialog = new SpotsDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Like the balance URL, the recharge endpoint is stored encrypted and decrypted per call.
        String rechargeUrl = decrypt(Utils.RECHARGE_URL);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                rechargeUrl, new JSONObject(map),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            dialog.dismiss();
                            if (response.getString("status").equals("true")) {

                                JSONObject userdetails = response.getJSONObject("data");
                                String Videobalance;
                                if(userdetails.getString("user_balance").equals("null")){
                                    Videobalance = "0";
                                }else{
                                    Videobalance = userdetails.getString("user_balance");
                                }

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("balance", Videobalance);

                                if(userdetails.getString("redeem_ammount").equals("null")){
                                    editor.putString("redeem_money","0");
                                }else{
                                    editor.putString("redeem_money", userdetails.getString("redeem_ammount"));
                                }

                                // Only Ref_1_balance also maps an empty string to "0"; the other
                                // nine convert only "null".
                                if(userdetails.getString("Ref_1_balance").equals("") || userdetails.getString("Ref_1_balance").equals("null")){
                                    editor.putString("refferal_bal1","0");
                                }else{
                                    editor.putString("refferal_bal1", userdetails.getString("Ref_1_balance"));
                                }

                                if(userdetails.getString("Ref_2_balance").equals("null")){
                                    editor.putString("refferal_bal2","0");
                                }else{
                                    editor.putString("refferal_bal2", userdetails.getString("Ref_2_balance"));
                                }
                                if(userdetails.getString("Ref_3_balance").equals("null")){
                                    editor.putString("refferal_bal3","0");
                                }else {
                                    editor.putString("refferal_bal3", userdetails.getString("Ref_3_balance"));
                                }
                                if(userdetails.getString("Ref_4_balance").equals("null")){
                                    editor.putString("refferal_bal4","0");
                                }else {
                                    editor.putString("refferal_bal4", userdetails.getString("Ref_4_balance"));
                                }
                                if(userdetails.getString("Ref_5_balance").equals("null")){
                                    editor.putString("refferal_bal5","0");
                                }else{
                                    editor.putString("refferal_bal5", userdetails.getString("Ref_5_balance"));
                                }

                                if(userdetails.getString("Ref_6_balance").equals("null")){
                                    editor.putString("refferal_bal6","0");
                                }else {
                                    editor.putString("refferal_bal6", userdetails.getString("Ref_6_balance"));
                                }
                                if(userdetails.getString("Ref_7_balance").equals("null")){
                                    editor.putString("refferal_bal7","0");
                                }else {
                                    editor.putString("refferal_bal7", userdetails.getString("Ref_7_balance"));
                                }
                                if(userdetails.getString("Ref_8_balance").equals("null")){
                                    editor.putString("refferal_bal8","0");
                                }else{
                                    editor.putString("refferal_bal8", userdetails.getString("Ref_8_balance"));
                                }

                                if(userdetails.getString("Ref_9_balance").equals("null")){
                                    editor.putString("refferal_bal9","0");
                                }else {
                                    editor.putString("refferal_bal9", userdetails.getString("Ref_9_balance"));
                                }
                                if(userdetails.getString("Ref_10_balance").equals("null")){
                                    editor.putString("refferal_bal10","0");
                                }else {
                                    editor.putString("refferal_bal10", userdetails.getString("Ref_10_balance"));
                                }

                                // The referral keys must be committed first, because the next call
                                // reads them back from prefs rather than from the reply.
                                editor.commit();

                                updateFriendBalance(prefs.getString("refferal_bal1","0"), prefs.getString("refferal_bal2","0"), prefs.getString("refferal_bal3","0"), prefs.getString("refferal_bal4","0"), prefs.getString("refferal_bal5","0"), prefs.getString("refferal_bal6","0"), prefs.getString("refferal_bal7","0"), prefs.getString("refferal_bal8","0"), prefs.getString("refferal_bal9","0"), prefs.getString("refferal_bal10","0"));

                                prefs.getString("balance","0");

                                prefs.getString("frnd_balance","0");

                                SharedPreferences.Editor editor1 = prefs.edit();
                                // Same sum as in syncBalance: balance plus frnd_balance, both
                                // parsed as ints.
                                editor1.putString("total_bal", String.valueOf(Integer.parseInt(prefs.getString("balance", "00"))+Integer.parseInt(prefs.getString("frnd_balance", "00"))));

                                editor1.commit();

                                // Non-cancelable success notice in the current language.
                                showSuccessDialog(BilingualMessages.bhimDepositNotice[languageIndex],Bhim_recharge.this);

                            } else {
                                // The error text comes from MessageTable keyed by the server's
                                // "message" code.
                                MessageTable messageTable = new MessageTable();
                                // A non-"true" status shows the server's mapped message in the
                                // error dialog.
                                showErrorDialog(messageTable.messagesByCode.get(response.getString("message"))[languageIndex],Bhim_recharge.this);
                            }

                            // Runs after both the success and the failure branch: when
                            // "is5stardone" is still "0", the "5stardilog" flag is set to "1".
                            if(prefs.getString("is5stardone","0").equals("0")){
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("5stardilog","1");
                                editor.commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pendingAction = 12;
                            showInfoDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Bhim_recharge.this);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is closed first so that the retry dialog is not stacked under it.
                dialog.dismiss();
                pendingAction = 12;
               showInfoDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Bhim_recharge.this);
            }
        }) {


            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

// Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "json_obj_req");
    }

    /**
     * Invoked from NetworkErrorDialog. Codes 11 and 12 rerun their request; any other value,
     * including the initial 0, does nothing.
     */
    @Override
    public void onRetry() {
        if(pendingAction == 11){
            syncBalance();
        }else if(pendingAction == 12){
            submitRecharge();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhim_recharge);

        // header back button
        ImageButton pointEntryClick = (ImageButton)findViewById(R.id.btn_header_drawer);
        pointEntryClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Mode 0 is Context.MODE_PRIVATE. The store must be loaded before languageIndex and the
        // country settings are read from it.
        prefs = getSharedPreferences("CashOn", 0);

        languageIndex = prefs.getInt("languageindex", 0);
        // Only when the country code is "IN" are currencyType and redeemLimit set.
        // redeem_recharge_amount must be an integer string, or parseInt throws here during
        // creation.
        if(prefs.getString("country_code","").equals("IN")){
            currencyType = "1";
            redeemLimit = Integer.parseInt(prefs.getString("redeem_recharge_amount","0"));
        }

        // Views are bound only after prefs and languageIndex are ready, because setupViews needs
        // both.
        bindViews();

        setupViews();


    }

}
