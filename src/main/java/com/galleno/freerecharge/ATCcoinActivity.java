/*
 * Lets a user enter an amount and a coin id, shows how many coins that amount buys at a stored
 * rate, and posts a redeem request after a confirm dialog. The SharedPreferences file "CashOn" is
 * the shared state: onCreate reads the country, minimum and rate from it, the text watcher writes
 * "coins" into it, and both network responses write balances back and recompute "frnd_balance" and
 * "total_bal". onCreate wires the views, then calls fetchBalances, which refreshes those stored
 * values. Submit validates the fields, opens the confirm dialog, and its OK button calls
 * redeemCoins. A failed request sets pendingAction so that onRetry, called from the warning
 * dialog, sends the same kind of request again.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.database.AppInfo;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.listeners.RetryListener;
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

public class ATCcoinActivity extends AppCompatActivity implements RetryListener{
    LiveButton submit;
    SharedPreferences prefs;
    int languageIndex;
    TextView header_tx, RtoATC, ATCcoin_price, note;
    LinearLayout RtoATC_layout;
    Activity activity;
    EditText coin_no,ammount;
    EarnMoneyDbHelper database;
    /**
     * Chooses what onRetry repeats: 11 reruns fetchBalances and 12 reruns redeemCoins. 0, the
     * start value, does nothing. A success does not set it back, so it keeps the kind of the last
     * failure.
     */
    int pendingAction=0;
    /**
     * Min_Redeem_Amount is set only for country code IN and stays 0 for any other country, so
     * there the minimum check in the submit handler never rejects an amount.
     */
    int own_bal,Min_Redeem_Amount;
    /**
     * Set to "1" only for country code IN; otherwise it stays null and redeemCoins puts that value
     * into the request parameters unchanged.
     */
    String currency_type;
    Boolean submited;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atccoin);
        activity = this;
        ImageButton btn_header_drawer = (ImageButton) findViewById(R.id.btn_header_drawer);
        btn_header_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header button acts like the system back key.
                onBackPressed();
            }
        });
        prefs = getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex",0);
        // A missing country_code reads as "", so the minimum and currency type stay unset.
        if (prefs.getString("country_code", "").equals("IN")) {
            currency_type = "1";
            // The stored minimum must be an integer string, because Integer.parseInt runs here and
            // again after each fetchBalances response.
            Min_Redeem_Amount=Integer.parseInt(prefs.getString("redeem_atc_amount","0"));
        }
            // findViews must run first, because setDesign uses every view field it sets.
            findViews();
        setDesign();

        // Runs after setDesign, so the rate line shows the rate stored before this fetch; the
        // response updates the stored rate but does not redraw that text.
        fetchBalances();
    }

    /**
     * Deciphers a stored value (an address of Utils, the stored user id). Returns null when that
     * throws. Callers pass that null on unchanged, into the request body or as the url.
     */
    private String func(String str){
        String encryptedString=null;
        try {
            // The key from Init deciphers the value; any exception leaves the result null.
            encryptedString = CryptoUtils.decrypt(new Init(activity).getHashKey(), str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedString;
    }

    /**
     * Casts ctx to Activity, so any other kind of Context throws ClassCastException. When no view
     * has focus there is no window token to use, so it returns without hiding anything.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        Activity act = (Activity) ctx;
        View v = act.getCurrentFocus();
        if (v == null)
            return;
        else
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void saveFriendBalance(String Refferal_bal1,String Refferal_bal2,String Refferal_bal3,String Refferal_bal4,String Refferal_bal5,String Refferal_bal6,String Refferal_bal7,String Refferal_bal8,String Refferal_bal9,String Refferal_bal10){
        // Every argument must be an integer string or "null", which counts as 0. Any other value,
        // such as "", throws NumberFormatException, which reaches the caller.
        int refferal_balance = parseBalance(Refferal_bal1) + parseBalance(Refferal_bal2) +
                parseBalance(Refferal_bal3) + parseBalance(Refferal_bal4) +
                parseBalance(Refferal_bal5) + parseBalance(Refferal_bal6) +
                parseBalance(Refferal_bal7) + parseBalance(Refferal_bal8) +
                parseBalance(Refferal_bal9) + parseBalance(Refferal_bal10);
        // commit writes synchronously, so callers can read "frnd_balance" back on the next line to
        // work out total_bal.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("frnd_balance", String.valueOf(refferal_balance));
        ed.commit();
    }

    /**
     * Maps the string "null" to 0 and parses any other value. For example "5", "null" and "12" add
     * up to 17.
     */
    private static int parseBalance(String value){
        return value.equals("null") ? 0 : Integer.parseInt(value);
    }

    /**
     * Resets the API status in the "ourappsinfo" table for each db_id the server lists. A
     * JSONException stops the loop, and rows already reset stay reset.
     */
    private void removeUninstalledApps(JSONArray uninstallarray){
        try {
            JSONObject json=null;
            for(int i=0;i<uninstallarray.length();i++) {
                json=uninstallarray.getJSONObject(i);
                database.resetApiStatus("ourappsinfo",json.getString("db_id"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void findViews(){
        submit = (LiveButton) findViewById(R.id.submit);
        ammount = (EditText) findViewById(R.id.ammount);
        coin_no = (EditText) findViewById(R.id.no_atccoin);
        header_tx =(TextView) findViewById(R.id.header_tx);
        RtoATC = (TextView) findViewById(R.id.RtoATC);
        ATCcoin_price = (TextView) findViewById(R.id.ATCcoin_price);
        note = (TextView) findViewById(R.id.note);
        RtoATC_layout = (LinearLayout) findViewById(R.id.RtoATC_layout);
    }

    private void setDesign(){
        ammount.setHint(BilingualMessages.enterAmountHint[languageIndex]);
        submit.setText(BilingualMessages.submitLabel[languageIndex]);
        coin_no.setHint(BilingualMessages.atcCoinIdLabel2[languageIndex]);
        header_tx.setText(BilingualMessages.enterAtcCoinDetails[languageIndex]);
        // Puts the stored rate, or "1" when none is stored, in place of the "bbb" placeholder.
        ATCcoin_price.setText(BilingualMessages.atcCoinRate[languageIndex].replace("bbb",prefs.getString("atccoin_rate","1")));
        note.setText(BilingualMessages.noteLabel[languageIndex]);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
        header_tx.setTypeface(tf);
        RtoATC.setTypeface(tf);
        // The reward line stays hidden until the amount field changes.
        RtoATC_layout.setVisibility(View.GONE);
        RtoATC.setText(BilingualMessages.atcCoinReward[languageIndex].replace("bbb","0"));
        ammount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shown on every edit; afterTextChanged hides it again when the trimmed text is
                // empty.
                RtoATC_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (!ammount.getText().toString().trim().isEmpty()) {
                        // Coins are amount / rate. With amount "100" and rate "4", z is 25.0 and
                        // deci.toString() gives "25.0". A rate of "0" gives Infinity, and
                        // BigDecimal.valueOf then throws NumberFormatException, which ends in the
                        // toast below.
                        Double x = Double.valueOf(ammount.getText().toString().trim());
                        Double y = Double.parseDouble(prefs.getString("atccoin_rate","1"));
                        Double z = x / y;
                        BigDecimal deci =  BigDecimal.valueOf(z);
                        RtoATC.setText(BilingualMessages.atcCoinReward[languageIndex].replace("bbb",deci.toString()));
                        SharedPreferences.Editor ed = prefs.edit();
                        // Saved for redeemCoins, which sends it as "coins". Clearing the field
                        // does not remove it, so the last valid value stays stored.
                        ed.putString("coins", deci.toString());
                        ed.commit();
                    } else {
                        RtoATC_layout.setVisibility(View.GONE);
                        RtoATC.setText(BilingualMessages.atcCoinReward[languageIndex].replace("bbb","0"));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Sorry Something went Wrong :)",Toast.LENGTH_SHORT).show();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(activity);
                // The empty check comes first so that the parseDouble in the next check never gets
                // an empty string; that parse still needs the text to be numeric.
                if(ammount.getText().toString().trim().equals("")){
                    showErrorDialog(BilingualMessages.invalidAtcCoinDetail[languageIndex],activity);
                }
                else if(Min_Redeem_Amount>Double.parseDouble(ammount.getText().toString().trim())){
                    showErrorDialog(BilingualMessages.minimumRedeemMessage2[languageIndex].replace("bbb",String.valueOf(Min_Redeem_Amount)),activity);
                }
                else if(coin_no.getText().toString().trim().length()>0){
                    showRedeemDialog();
                }else{
                    showErrorDialog(BilingualMessages.invalidAtcCoinId[languageIndex],activity);
                }
            }
        });

    }

    /**
     * Shows the dialog first and then fills its text with the computed points. OK calls
     * redeemCoins, which works the points out again from the same field.
     */
    private void showRedeemDialog() {
        final Dialog dialog = new Dialog(ATCcoinActivity.this, R.style.WeekDialog);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.redeem_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        long point;
        BigDecimal x = null ;
        Double mon = Double.parseDouble(ammount.getText().toString().trim());
        // points = amount * 10000 / 65, rounded up when the first decimal digit is non-zero
        x = BigDecimal.valueOf(mon*10000/65);
        String num = x.toPlainString() ;
        // Whole results such as 13 * 10000 / 65 = 2000.0 print as "2000.0" and give 2000 through
        // the zero-digit branch. Large ones such as 65000, which gives 1.0E7, print in plain form
        // as "10000000" with no dot and reach the else branch.
        if(num.contains(".")){
            String[] ary = num.split(Pattern.quote("."));
            String dec = ary[1].substring(0, 1);
            String dec2 = ary[0];
            if(Long.parseLong(dec)>0){
                point = Long.parseLong(dec2)+1;
            }else{
                point = Long.parseLong(dec2);
            }
        }else{
            point = Long.parseLong(x.toPlainString());
        }
        TextView textView = (TextView) dialog.findViewById(R.id.textView);
        Button ok = (Button) dialog.findViewById(R.id.button1);
        Button cancel = (Button) dialog.findViewById(R.id.button);
        textView.setText(BilingualMessages.confirmRedeemMessage[languageIndex].replace("bbb",String.valueOf(point)));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the request before the dialog closes; redeemCoins reads the fields again
                // at that moment.
                redeemCoins();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the hash key itself, not a deciphered value, and null if Init throws. It is sent as
     * "packagename" in both requests.
     */
    private String getInitKey(){
        String encryptedString=null;
        try {
            encryptedString=new Init(activity).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedString;
    }

    //===================================================================================message dialogs===============================================================
    public void showErrorDialog(String errorText,Activity activity2){
        final Dialog dialog;
        dialog = new MessageDialog(activity2,errorText);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A response can arrive after the activity starts finishing; in that case the dialog is
        // built but not shown.
        if (!isFinishing()){
            dialog.show();
        }
    }

    public void showSuccessDialog(String successText,Activity activity2){
        final Dialog dialog;
        dialog = new RedeemDialog2(activity2,successText,1);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        // The success dialog cannot be dismissed with back; RedeemDialog2 controls how it closes.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing()){
            dialog.show();
        }
    }

    public void showWarningDialog(String errorText,Activity activity2){
        final Dialog dialog;
        // Passing this lets the dialog call onRetry.
        dialog = new NetworkErrorDialog(activity2,errorText,2,this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing()){
            dialog.show();
        }
    }

//==================================================================Api Calls======================================================================================================
    public void fetchBalances(){
        // A modal spinner that the user cannot cancel blocks input until the response or the error
        // arrives.
        final SpotsDialog dialog;
        dialog = new SpotsDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        List<AppInfo> appinfo = new ArrayList<AppInfo>();
        // When database is null, appinfo stays empty and an empty uninstall array is sent.
        if(database!= null) {
            appinfo = database.getAppInfos("ourappsinfo");
        }
        int dbId,appId;
        String apiId;
        JSONArray uninstallarray=new JSONArray();
        JSONObject obj=null;

        for(AppInfo appinfo1: appinfo){
            dbId =appinfo1.getId();
            appId = appinfo1.getAppId();
            apiId = appinfo1.getInstallStatus();
            // An app is reported only when its API status is 1 and its install status string
            // parses to -1.
            if( appinfo1.getApiStatus()==1){
                try {
                    if(Integer.valueOf(apiId)==-1) {
                        obj = new JSONObject();
                        obj.put("db_id", dbId);
                        // The user id is deciphered again for every reported entry, the same way
                        // as for the main request object.
                        obj.put("user_id",func(prefs.getString("id","0")));
                        obj.put("app_id", appId);
                        uninstallarray.put(obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray jsarray =new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",func(prefs.getString("id", "0")));
            // The version name and the empty FCM token are fixed values in this request.
            jsonObject.put("versionname","1.2");
            jsonObject.put("fcmtoken","");
            jsonObject.put("language_index", String.valueOf(languageIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsarray.put(jsonObject);
        JSONObject jsonparams = new JSONObject();
        try {
            jsonparams.put("requestobject",jsarray);
            jsonparams.put("uninstallobject",uninstallarray);
            jsonparams.put("packagename",getInitKey());
        } catch (JSONException d) {
            d.printStackTrace();
        }

        // The endpoint is kept in enciphered form and deciphered on each call; a null result is
        // passed to the request as the url.
        final String url = func(Utils.userDetailUrl);
        // method 1 = POST
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (1, url, jsonparams, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            dialog.mydismiss();
                            JSONObject json0 = response.getJSONObject("userdetail");
                            // Status is compared as the string "true". Any other value looks up
                            // the message code in MessageTable.
                            if(json0.getString("status").equals("true")){
                                JSONObject json = json0.getJSONObject("data");
                                // A JSON null read through getString comes back as the text
                                // "null", so it is stored as "0".
                                String user_bal = (json.getString("user_balance").equals("null"))?"0":json.getString("user_balance");
                                if ((json.getString("user_own_balance").equals("null"))){
                                    own_bal = 0;
                                }else{
                                    // getInt throws on a non-numeric value, and the outer catch
                                    // then shows the toast.
                                    own_bal = json.getInt("user_own_balance");
                                }
                                SharedPreferences.Editor ed = prefs.edit();
                                ed.putString("balance", user_bal);
                                ed.putString("refferal_bal1", json.getString("Ref_1_balance"));
                                ed.putString("refferal_bal2", json.getString("Ref_2_balance"));
                                ed.putString("refferal_bal3", json.getString("Ref_3_balance"));
                                ed.putString("refferal_bal4", json.getString("Ref_4_balance"));
                                ed.putString("refferal_bal5", json.getString("Ref_5_balance"));
                                ed.putString("refferal_bal6", json.getString("Ref_6_balance"));
                                ed.putString("refferal_bal7", json.getString("Ref_7_balance"));
                                ed.putString("refferal_bal8", json.getString("Ref_8_balance"));
                                ed.putString("refferal_bal9", json.getString("Ref_9_balance"));
                                ed.putString("refferal_bal10", json.getString("Ref_10_balance"));
                                if(json.getString("redeem_ammount").equals("null")){
                                    ed.putString("redeem_money", "0");
                                }else{
                                    ed.putString("redeem_money", json.getString("redeem_ammount"));
                                }
                                ed.putString("bitcoin_rate", json.getString("bitcoin_rate"));
                                ed.putString("atccoin_rate",json.getString("atccoin_rate"));
                                ed.putString("redeem_btc_amount", json.getString("redeem_btc_amount"));
                                ed.putString("redeem_atc_amount",json.getString("redeem_atc_amount"));

                                ed.commit();
                                if (prefs.getString("country_code", "").equals("IN")) {
                                    // Reads back the minimum just committed, so the submit check
                                    // uses the server's current value from now on.
                                    Min_Redeem_Amount=Integer.parseInt(prefs.getString("redeem_atc_amount","0"));
                                }
                                // Unlike redeemCoins, the raw Ref_n strings go straight into the
                                // sum here. A non-numeric one other than "null" ends the handler through the outer
                                // catch, after the first commit has already saved balances.
                                saveFriendBalance(json.getString("Ref_1_balance"), json.getString("Ref_2_balance"),
                                        json.getString("Ref_3_balance"), json.getString("Ref_4_balance"),json.getString("Ref_5_balance"),
                                        json.getString("Ref_6_balance"), json.getString("Ref_7_balance"),
                                        json.getString("Ref_8_balance"),json.getString("Ref_9_balance"),
                                        json.getString("Ref_10_balance"));

                                //*********** put in shared prefs
                                SharedPreferences.Editor ed2 = prefs.edit();
                                // total_bal is balance plus frnd_balance, for example "120" and
                                // "30" give "150". Both must be integer strings; a decimal balance
                                // throws here after the earlier commits have already been saved.
                                String total_bal = String.valueOf(Integer.parseInt(prefs.getString("balance", "00")) + Integer.parseInt(prefs.getString("frnd_balance", "00")));
                                ed2.putString("total_bal", total_bal);
                                ed2.commit();
                                // getString throws when "uninstall" is absent, which ends in the
                                // toast. A JSON null reads as "null" and skips the cleanup.
                                String uninstall = response.getString("uninstall");
                                if(uninstall!=null && !uninstall.equals("null")) {
                                    JSONArray array1 = response.getJSONArray("uninstall");
                                    removeUninstalledApps(array1);
                                }
                            }
                            else {
                                MessageTable mess = new MessageTable();
                                // An unknown code gives null from the map, and indexing it throws;
                                // the catch below turns that into the toast.
                                showErrorDialog(mess.messagesByCode.get(json0.getString("message"))[languageIndex],activity);

                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(activity, "Sorry Something went Wrong :)",Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Set before the warning appears, so a retry from that dialog reruns
                        // fetchBalances.
                        pendingAction=11;
                        dialog.dismiss();
                        showWarningDialog(BilingualMessages.INTERNET_CONNECTION_REQUIRED_MESSAGE[languageIndex],activity);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                // Sends the platform's http.agent property as the user agent.
                params.put("User-agent", System.getProperty("http.agent"));
                return params;
            }
        };
        // The longer timeout is applied before queueing; both requests use the tag "json_obj_req".
        AppController.getInstance().setLongTimeoutPolicy(jsObjRequest);
        AppController.getInstance().addToRequestQueue(jsObjRequest, "json_obj_req");
    }

    /**
     * Computes redeem_point with the same rounding as showRedeemDialog, so the figure sent matches
     * the one confirmed as long as the amount field has not changed. A retry reads the fields
     * again when it runs.
     */
    public void redeemCoins(){
        // Defaults to "" here, while fetchBalances defaults the id to "0".
        String user_Id = func(prefs.getString("id",""));
        long point;
        BigDecimal x = null ;
        Double mon = Double.parseDouble(ammount.getText().toString().trim());
        x = BigDecimal.valueOf(mon*10000/65);
        String num = x.toPlainString() ;
        if(num.contains(".")){
            String[] ary = num.split(Pattern.quote("."));
            String dec = ary[1].substring(0, 1);
            String dec2 = ary[0];
            if(Long.parseLong(dec)>0){
                point = Long.parseLong(dec2)+1;
            }else{
                point = Long.parseLong(dec2);
            }
        }else{
            point = Long.parseLong(x.toPlainString());
        }

        Map<String, String> params=new HashMap<String, String>();
        params.put("user_id", user_Id);
        params.put("amount",ammount.getText().toString().trim());
        params.put("number_to_recharge",coin_no.getText().toString().trim());
        params.put("recharge_type","12");
        // The value the text watcher last stored, worked out with the rate stored at typing time;
        // it is not recomputed here.
        params.put("coins",prefs.getString("coins","0"));
        params.put("redeem_point", String.valueOf(point));
        params.put("currency_type", currency_type);
        params.put("packagename",getInitKey());
        // Marked before the request is queued, whatever its outcome.
        submited = true;
        final SpotsDialog dialog;
        dialog = new SpotsDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final String url = func(Utils.redeemUrl);
        // method 1 = POST
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (1, url, new JSONObject(params), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dialog.dismiss();
                            // Unlike the fetch response, status and message sit at the top level
                            // here, not inside "userdetail".
                            if(response.getString("status").equals("true")){
                                JSONObject json = response.getJSONObject("data");
                                String user_bal = (json.getString("user_balance").equals("null"))?"0":json.getString("user_balance");
                                SharedPreferences.Editor ed1 = prefs.edit();
                                ed1.putString("balance", user_bal);
                                if(json.getString("redeem_ammount").equals("null")){
                                    ed1.putString("redeem_money", "0");
                                }else {
                                    ed1.putString("redeem_money", json.getString("redeem_ammount"));
                                }
                                // Only the first referral balance also maps "" to "0"; the others
                                // map only "null".
                                if (json.getString("Ref_1_balance").equals("") || json.getString("Ref_1_balance").equals("null")) {
                                    ed1.putString("refferal_bal1", "0");
                                } else {
                                    ed1.putString("refferal_bal1", json.getString("Ref_1_balance"));
                                }

                                if (json.getString("Ref_2_balance").equals("null")) {
                                    ed1.putString("refferal_bal2", "0");
                                } else {
                                    ed1.putString("refferal_bal2", json.getString("Ref_2_balance"));
                                }

                                if (json.getString("Ref_3_balance").equals("null")) {
                                    ed1.putString("refferal_bal3", "0");
                                } else {
                                    ed1.putString("refferal_bal3", json.getString("Ref_3_balance"));
                                }

                                if (json.getString("Ref_4_balance").equals("null")) {
                                    ed1.putString("refferal_bal4", "0");
                                } else {
                                    ed1.putString("refferal_bal4", json.getString("Ref_4_balance"));
                                }

                                if (json.getString("Ref_5_balance").equals("null")) {
                                    ed1.putString("refferal_bal5", "0");
                                } else {
                                    ed1.putString("refferal_bal5", json.getString("Ref_5_balance"));
                                }

                                if (json.getString("Ref_6_balance").equals("null")) {
                                    ed1.putString("refferal_bal6", "0");
                                } else {
                                    ed1.putString("refferal_bal6", json.getString("Ref_6_balance"));
                                }

                                if (json.getString("Ref_7_balance").equals("null")) {
                                    ed1.putString("refferal_bal7", "0");
                                } else {
                                    ed1.putString("refferal_bal7", json.getString("Ref_7_balance"));
                                }

                                if (json.getString("Ref_8_balance").equals("null")) {
                                    ed1.putString("refferal_bal8", "0");
                                } else {
                                    ed1.putString("refferal_bal8", json.getString("Ref_8_balance"));
                                }

                                if (json.getString("Ref_9_balance").equals("null")) {
                                    ed1.putString("refferal_bal9", "0");
                                } else {
                                    ed1.putString("refferal_bal9", json.getString("Ref_9_balance"));
                                }

                                if (json.getString("Ref_10_balance").equals("null")) {
                                    ed1.putString("refferal_bal10", "0");
                                } else {
                                    ed1.putString("refferal_bal10", json.getString("Ref_10_balance"));
                                }
                                // Committed first, because saveFriendBalance is given the values
                                // read back from prefs, where "null" is already "0".
                                ed1.commit();
                                saveFriendBalance(prefs.getString("refferal_bal1", "0"), prefs.getString("refferal_bal2", "0"),
                                        prefs.getString("refferal_bal3", "0"), prefs.getString("refferal_bal4", "0"), prefs.getString("refferal_bal5", "0"),
                                        prefs.getString("refferal_bal6", "0"), prefs.getString("refferal_bal7", "0"), prefs.getString("refferal_bal8", "0"),
                                        prefs.getString("refferal_bal9", "0"), prefs.getString("refferal_bal10", "0"));
                                String balance = prefs.getString("balance", "0");
                                String frnd_balance = prefs.getString("frnd_balance", "0");
                                // Same sum as in fetchBalances, taken from the balance and friend
                                // total that were just committed.
                                String total_bal = String.valueOf(Integer.parseInt(prefs.getString("balance", "00")) + Integer.parseInt(prefs.getString("frnd_balance", "00")));

                                //*********** put in shared prefs
                                SharedPreferences.Editor ed2 = prefs.edit();
                                ed2.putString("total_bal", total_bal);
                                ed2.commit();
                                showSuccessDialog(response.getString("message"),activity);

                            }
                            else if(response.getString("message").equals("code36")){
                                showSuccessDialog(response.getString("NewMessage"),activity);
                            }
                            else {
                                MessageTable mess = new MessageTable();
                                showErrorDialog(mess.messagesByCode.get(response.getString("message"))[languageIndex], activity);
                            }
                            // Runs after every response that did not throw, failed redeems
                            // included, and sets "5stardilog" only while "is5stardone" is still
                            // "0".
                            if(prefs.getString("is5stardone","0").equals("0")){
                                SharedPreferences.Editor ed1 = prefs.edit();
                                ed1.putString("5stardilog", "1");
                                ed1.commit();
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            // A parse error is handled like a network failure: the spinner was
                            // already dismissed above, and a retry sends the redeem request again.
                            pendingAction=12;
                            showWarningDialog(BilingualMessages.INTERNET_CONNECTION_REQUIRED_MESSAGE[languageIndex],activity);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The spinner closes before the warning so that the warning dialog is the
                        // one on top.
                        dialog.dismiss();
                        pendingAction=12;
                        showWarningDialog(BilingualMessages.INTERNET_CONNECTION_REQUIRED_MESSAGE[languageIndex],activity);

                    }
                }) {
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("User-agent", System.getProperty("http.agent"));
                return params;
            }
        };
        AppController.getInstance().setLongTimeoutPolicy(jsObjRequest);
        AppController.getInstance().addToRequestQueue(jsObjRequest, "json_obj_req");
    }

    //================================================================================on retry========================================================================================

    @Override
    public void onRetry() {
        // Any other pendingAction value, including the starting 0, matches no case, so a retry
        // does nothing.
        switch (pendingAction){
            case 11: fetchBalances();
                break;
            case 12: redeemCoins();
                break;

        }
    }
}
