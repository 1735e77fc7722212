/*
 * Lets the user turn an entered amount into a coin count at a stored rate, collect a bitcoin id,
 * confirm, and post a redeem request, and on opening it posts a balance sync to a server. onCreate
 * has to load the SharedPreferences, the language index and the country settings before bindViews,
 * setupViews and syncBalance run, because those three read them. Both network calls write
 * balances, rates and limits back into the same preferences, which the text watcher and
 * submitRedeem read later. A failed call stores a code in pendingAction, and onRetry uses that
 * code to repeat the matching request.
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class BitcoinActivity extends AppCompatActivity implements RetryListener{

    TextView headerText;
    TextView rtoBText;
    EditText amountInput;
    EditText bitcoinCountInput;
    TextView priceText;
    TextView noteText;
    LiveButton submitButton;
    LinearLayout rtoBLayout;
    SharedPreferences prefs;
    EarnMoneyDbHelper database;
    int ownBalance;
    /**
     * Set to "1" only when the stored country code is "IN", and left null otherwise; submitRedeem
     * sends it as "currency_type".
     */
    String currencyType;
    Activity activity;
    int languageIndex;
    Boolean redeemPending;
    /**
     * Retry code read by onRetry: 11 repeats syncBalance, 12 repeats submitRedeem, and 0 (the
     * start value) repeats nothing.
     */
    int pendingAction = 0;
    /**
     * Read once in onCreate from "redeem_btc_amount", and only for country code "IN"; otherwise it
     * stays 0, so the minimum check on submit accepts any amount.
     */
    int minRedeemAmount;

    /**
     * Deciphers a stored value (an address of Utils, the stored user id). Returns null if building
     * Init or deciphering throws. That null is then placed into the request as it is.
     */
    private String decryptParam(String param)
    {
        String encryptreq = null;
        try {
            encryptreq=CryptoUtils.decrypt(new Init(activity).getHashKey(),param);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return encryptreq;
    }

    /**
     * Casts ctx to Activity, so callers must pass an Activity; here it is always this screen.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Parses the ten strings as ints, adds them, and commits the sum as "frnd_balance"; for
     * example "5", "3" and eight "0"s store "8". Any value that isn't integer text (including
     * "null") throws NumberFormatException to the caller, which in both response handlers ends in
     * the network warning with a retry.
     */
    private void saveFriendBalance(String bal1, String bal2, String bal3, String bal4, String bal5, String bal6, String bal7, String bal8, String bal9, String bal10)
    {
        int totalPoint= Integer.parseInt(bal1)+Integer.parseInt(bal2)+
                Integer.parseInt(bal3)+
                Integer.parseInt(bal4)+
                Integer.parseInt(bal5)+
                Integer.parseInt(bal6)+
                Integer.parseInt(bal7)+
                Integer.parseInt(bal8)+
                Integer.parseInt(bal9)+
                Integer.parseInt(bal10);

        SharedPreferences.Editor editInfo = prefs.edit();
        editInfo.putString("frnd_balance",String.valueOf(totalPoint));
        editInfo.commit();

    }

    /**
     * Turns the text "null", which JSONObject.getString gives for a JSON null, into "0" so
     * saveFriendBalance can parse it; value must not be a Java null.
     */
    private String zeroIfNull(String value)
    {
        return value.equals("null") ? "0" : value;
    }

    /**
     * Resets the API status of each listed row in the "ourappsinfo" table by its "db_id". The try
     * wraps the whole loop, so a malformed entry stops processing at that point and leaves earlier
     * resets in place.
     */
    private void deleteUninstalledApps(JSONArray response) {
        try {
            for(int i=0;i<response.length();i++)
            {
                JSONObject jsonObject=response.getJSONObject(i);
                String dbid=jsonObject.getString("db_id");
                database.resetApiStatus("ourappsinfo",dbid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after setContentView in onCreate and before setupViews, which uses every field
     * assigned here.
     */
    private void bindViews() {

        submitButton=(LiveButton)findViewById(R.id.submit);
        amountInput=(EditText)findViewById(R.id.ammount);
        bitcoinCountInput=(EditText)findViewById(R.id.no_bitcoin);
        headerText=(TextView) findViewById(R.id.header_tx);
        rtoBText=(TextView)findViewById(R.id.RtoB);
        priceText=(TextView)findViewById(R.id.bitcoin_price);
        noteText=(TextView)findViewById(R.id.note);
        rtoBLayout=(LinearLayout)findViewById(R.id.RtoB_layout);
    }


    /**
     * Fills the localized texts by replacing the "bbb" placeholder, and wires the amount watcher
     * and the submit checks. The price line uses the cached "bitcoin_rate" (default "1") from
     * before this visit's sync, because syncBalance has not answered yet when this runs.
     */
    private void setupViews() {
        amountInput.setHint(BilingualMessages.enterAmountHint[languageIndex]);
        submitButton.setText(BilingualMessages.submitLabel[languageIndex]);
        bitcoinCountInput.setHint(BilingualMessages.bitcoinIdLabel2[languageIndex]);
        headerText.setText(BilingualMessages.enterBitcoinDetails[languageIndex]);
        priceText.setText(BilingualMessages.bitcoinRate[languageIndex].replace("bbb",prefs.getString("bitcoin_rate","1")));
        noteText.setText(BilingualMessages.noteLabel[languageIndex]);
        Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
        headerText.setTypeface(titleFont);
        rtoBText.setTypeface(titleFont);
        rtoBLayout.setVisibility(View.GONE);
        rtoBText.setText(BilingualMessages.bitcoinReward[languageIndex].replace("bbb","0"));

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit shows the reward row; afterTextChanged hides it again when the field
                // ends up empty.
                rtoBLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                try
                {
                    if(!amountInput.getText().toString().trim().isEmpty()) {
                        Double rechargeAmount = Double.valueOf(Double.parseDouble(amountInput.getText().toString().trim()));

                        // Coins are the amount divided by the stored rate; for example, amount 500
                        // at rate "250" gives 2.0, shown and stored as "2.0". The rate is read on
                        // each edit, so a rate saved by a completed sync applies to the next
                        // keystroke. A rate of "0" makes the quotient infinite, and
                        // BigDecimal.valueOf then throws NumberFormatException, which the catch
                        // below handles.
                        Double tempCoins=rechargeAmount/Double.parseDouble(prefs.getString("bitcoin_rate","1"));

                        // BigDecimal.valueOf uses Double.toString, so the text keeps the double's
                        // shortest form, for example 1/3 becomes 0.3333333333333333.
                        BigDecimal bigCoin=BigDecimal.valueOf(tempCoins);

                        rtoBText.setText(BilingualMessages.bitcoinReward[languageIndex].replace("bbb",bigCoin.toString()));

                        // The last value that parsed is kept in "coins", and submitRedeem sends it
                        // as it is without computing it again.
                        SharedPreferences.Editor editInfo = prefs.edit();
                        editInfo.putString("coins",bigCoin.toString());
                        editInfo.commit();
                    }
                    else
                    {
                        rtoBLayout.setVisibility(View.GONE);
                        rtoBText.setText(BilingualMessages.bitcoinReward[languageIndex].replace("bbb","0"));
                    }
                }catch (NumberFormatException en)
                {
                    en.printStackTrace();
                    Toast.makeText(activity,"Sorry Something went Wrong :)",Toast.LENGTH_SHORT).show();
                }


            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(activity);
                // The empty check comes first so that parseDouble below never sees an empty string.
                if (amountInput.getText().toString().trim().equals("")) {
                    showInfoDialog(BilingualMessages.invalidBitcoinDetail[languageIndex], activity);
                }
                else if (minRedeemAmount>Double.parseDouble(amountInput.getText().toString().trim())) {
                    showInfoDialog(BilingualMessages.minimumRedeemMessage2[languageIndex].replace("bbb",String.valueOf(minRedeemAmount)), activity);
                }
                else if(bitcoinCountInput.getText().toString().trim().length()<=0)
                {

                    showInfoDialog(BilingualMessages.invalidBitcoinId[languageIndex], activity);
                }
                else
                {
                    // Only when all three checks pass does the confirmation dialog open; the
                    // request itself waits for its yes button.
                    showRedeemDialog();
                }

            }
        });
    }

    /**
     * Shows a non-dismissable confirmation with the rounded coin count. The count is computed here
     * and again, in the same way, in submitRedeem, so a change to one calculation must be made in
     * both or the confirmed number and the sent "redeem_point" will differ.
     */
    private void showRedeemDialog() {

        final Dialog dialog = new Dialog(BitcoinActivity.this,R.style.WeekDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.redeem_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Worked numbers: 13 gives 130000/65 = 2000.0, and 10 gives 100000/65 = 1538.4615...
        BigDecimal bigCoin=BigDecimal.valueOf((Double.parseDouble(amountInput.getText().toString().trim()))*10000/65);

        String s=bigCoin.toPlainString();

        long vlaueOfcoin=0;

        // For results of 10^7 or more, Double.toString uses exponent form (65000 gives 1.0E7), and
        // toPlainString turns that into "10000000" with no point, which is handled by the else
        // branch.
        if(s.contains("."))
        {
            String[] separated = s.split(Pattern.quote("."));
            String amount=separated[0];

            // Only the first fractional digit is checked: 1538.4615... has 4, so it becomes 1539;
            // 2000.0 has 0, so it stays 2000; and 1538.04 would also stay 1538.
            if(Long.parseLong(separated[1].substring(0, 1))>0)
            {
                vlaueOfcoin=Long.parseLong(amount)+1;
            }
            else {
                vlaueOfcoin=Long.parseLong(amount);
            }
        }
        else
        {
           vlaueOfcoin= Long.parseLong(bigCoin.toPlainString());
        }

        // Set dialog title

        TextView dislogTitle = (TextView) dialog.findViewById(R.id.textView);
        Button yesButton = (Button) dialog.findViewById(R.id.button1);
        Button noButton = (Button) dialog.findViewById(R.id.button);

        dislogTitle.setText(BilingualMessages.confirmRedeemMessage[languageIndex].replace("bbb",String.valueOf(vlaueOfcoin)));

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // submitRedeem reads the input fields again at this moment, so it sends what they
                // hold when yes is tapped.
                submitRedeem();
                dialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns the Init hash key, or null if Init throws; both requests send it as "packagename".
     */
    private String getAppKey() {
        String key = null;
        try {
            key = new Init(activity).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return key;
    }

    public void showInfoDialog(String message, Activity ctx) {

        MessageDialog dialog = new MessageDialog(ctx, message);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // The dialog opens only while the activity isn't finishing, so a network answer that
        // arrives after the screen starts closing shows nothing.
        if (!isFinishing())
            dialog.show();

    }

    public void showSuccessDialog(String message, Activity ctx) {

        // Unlike the info dialog, this one can't be cancelled and must be closed through its own
        // controls.
        RedeemDialog2 dialog = new RedeemDialog2(ctx, message, 1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing())
            dialog.show();

    }

    public void showWarningDialog(String message, Activity ctx) {

        // This activity is passed as the RetryListener, so the dialog can call onRetry.
        NetworkErrorDialog dialog = new NetworkErrorDialog(ctx, message, 2,this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Shows a blocking spinner and posts the user id, app data and any uninstall entries in one
     * JSON body; both callbacks close the spinner. On success the response replaces the stored
     * balances, referral balances, rates and redeem limits, then recomputes "total_bal"; on any
     * failure it sets code 11 and offers a retry.
     */
    public void syncBalance() {

        final SpotsDialog pDialog = new SpotsDialog(activity);
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        List<AppInfo> appInfoList=new ArrayList<>();
        // With no database object the list stays empty, and the request carries an empty
        // "uninstallobject".
        if (database!=null)
        {
            appInfoList= database.getAppInfos("ourappsinfo");
        }

        JSONArray uninstallReqObjArray=new JSONArray();
        int dbId=0;
        for (AppInfo appInfo:appInfoList)
        {
            dbId=appInfo.getId();
            int app_id=appInfo.getAppId();
            String pkgName=appInfo.getInstallStatus();

            // Only rows with API status 1 whose install status reads as the number -1 are
            // reported; each entry has the row id, deciphered user id and app id. The install
            // status must be numeric text for Integer.valueOf.
            if(appInfo.getApiStatus()==1)
            {
                try {
                    int x=Integer.valueOf(pkgName);
                    if(x==-1)
                    {
                        JSONObject jObj = new JSONObject();
                        jObj.put("db_id", dbId);
                        jObj.put("user_id",decryptParam(prefs.getString("id", "0")));
                        jObj.put("app_id", app_id);
                        uninstallReqObjArray.put(jObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray reqObjArray=new JSONArray();

        JSONObject reqObj = new JSONObject();
        try {
            // The id is read from preferences in enciphered form and sent deciphered; the default
            // "0" is deciphered like any other value.
            reqObj.put("user_id", decryptParam(prefs.getString("id","0")));
            reqObj.put("versionname", "1.2");
            reqObj.put("fcmtoken", "");
            reqObj.put("language_index",String.valueOf(languageIndex));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        reqObjArray.put(reqObj);
        JSONObject jsonRootObject = new JSONObject();

        try {
            jsonRootObject.put("requestobject", reqObjArray);
            jsonRootObject.put("uninstallobject", uninstallReqObjArray);
            jsonRootObject.put("packagename", getAppKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The endpoint is kept enciphered in Utils and deciphered for each call.
        String url = decryptParam(Utils.USER_DETAIL_URL);


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonRootObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The spinner is closed first, so it closes whether the parsing below
                            // succeeds or throws.
                            pDialog.mydismiss();

                            JSONObject userDetailObj=response.getJSONObject("userdetail");
                            if(userDetailObj.getString("status").equals("true"))
                            {

                                JSONObject jsonData = userDetailObj.getJSONObject("data");

                                String balance;

                                // A JSON null balance is stored as "0", because the total below
                                // parses it as an int.
                                balance = jsonData.getString("user_balance").equals("null") ? "0" : jsonData.getString(
                                        "user_balance");

                                if (jsonData.getString("user_own_balance").equals("null")) {
                                    ownBalance = 0;
                                } else {
                                    ownBalance = jsonData.getInt("user_own_balance");
                                }

                                SharedPreferences.Editor editInfo = prefs.edit();
                                editInfo.putString("balance", balance);
                                editInfo.putString("refferal_bal1", jsonData.getString("Ref_1_balance"));
                                editInfo.putString("refferal_bal2", jsonData.getString("Ref_2_balance"));

                                editInfo.putString("refferal_bal3", jsonData.getString("Ref_3_balance"));
                                editInfo.putString("refferal_bal4", jsonData.getString("Ref_4_balance"));
                                editInfo.putString("refferal_bal5", jsonData.getString("Ref_5_balance"));
                                editInfo.putString("refferal_bal6", jsonData.getString("Ref_6_balance"));
                                editInfo.putString("refferal_bal7", jsonData.getString("Ref_7_balance"));
                                editInfo.putString("refferal_bal8", jsonData.getString("Ref_8_balance"));
                                editInfo.putString("refferal_bal9", jsonData.getString("Ref_9_balance"));
                                editInfo.putString("refferal_bal10", jsonData.getString("Ref_10_balance"));

                                if (jsonData.getString("redeem_ammount").equals("null")) {
                                    editInfo.putString("redeem_money", "0");
                                } else {
                                    editInfo.putString("redeem_money", jsonData.getString("redeem_ammount"));
                                }
                                // These values replace what earlier visits stored. minRedeemAmount
                                // was already read in onCreate, so a new "redeem_btc_amount" takes
                                // effect the next time the screen opens.
                                editInfo.putString("bitcoin_rate",jsonData.getString("bitcoin_rate"));
                                editInfo.putString("atccoin_rate",jsonData.getString("atccoin_rate"));
                                editInfo.putString("redeem_btc_amount",jsonData.getString("redeem_btc_amount"));
                                editInfo.putString("redeem_atc_amount",jsonData.getString("redeem_atc_amount"));
                                // Commit comes before saveFriendBalance and the total below, which
                                // read "balance" from preferences.
                                editInfo.commit();

                                // As in submitRedeem, each referral balance of "null" is passed
                                // as "0".
                                saveFriendBalance(zeroIfNull(jsonData.getString("Ref_1_balance")),zeroIfNull(jsonData.getString("Ref_2_balance")),zeroIfNull(jsonData.getString("Ref_3_balance")),zeroIfNull(jsonData.getString(
                                        "Ref_4_balance")),zeroIfNull(jsonData.getString("Ref_5_balance")),zeroIfNull(jsonData.getString("Ref_6_balance")),zeroIfNull(jsonData.getString("Ref_7_balance")),zeroIfNull(jsonData.getString("Ref_8_balance")),zeroIfNull(jsonData.getString("Ref_9_balance")),zeroIfNull(jsonData.getString("Ref_10_balance")));

                                SharedPreferences.Editor editInfo2 = prefs.edit();
                                // Total is the int sum of own and friend balances, for example
                                // "120" and "30" give "150"; the "00" defaults parse to 0, and
                                // non-integer text throws into the catch below.
                                editInfo2.putString("total_bal",String.valueOf(Integer.parseInt(prefs.getString("balance","00"))+Integer.parseInt(prefs.getString("frnd_balance","00"))));
                                editInfo2.commit();

                                // getString throws if "uninstall" is absent, which counts as a
                                // failed sync; the text "null" means nothing to reset.
                                String uninstall_list=response.getString("uninstall");
                                if(uninstall_list!=null && !uninstall_list.equals("null"))
                                {
                                    JSONArray jsonArray =response.getJSONArray("uninstall");
                                    deleteUninstalledApps(jsonArray);
                                }
                            }
                            else {
                                String message = userDetailObj.getString("message");
                                MessageTable messages=new MessageTable();
                                // The server sends a message code that is mapped to localized
                                // text. A code missing from the table makes the lookup null, and
                                // indexing it throws into the catch below, which shows the network
                                // warning.
                                showInfoDialog(messages.messagesByCode.get(message)[languageIndex],activity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pendingAction=11;
                            showWarningDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],activity);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // These codes tell onRetry which request to repeat: 11 means
                        // syncBalance and 12 means submitRedeem.
                        pendingAction=11;
                        pDialog.dismiss();
                        showWarningDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],activity);
                    }
                })
        {
            // Both requests send a JSON content type and the device's "http.agent" system property
            // as the user agent.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");

    }

    /**
     * Builds the redeem form from the current field values, the stored "coins" and the rounded
     * point count, then posts it with a blocking spinner. A retry through onRetry calls this again
     * and re-reads the fields, so edits made since the first try are what get sent.
     */
    public void submitRedeem() {

        String userId = prefs.getString("id", "");
        // If deciphering fails, user_id is null in the form.
        userId = decryptParam(userId);
        Map<String, String> params = new HashMap<String, String>();

        BigDecimal bigCoin=BigDecimal.valueOf((Double.parseDouble(amountInput.getText().toString().trim()))*10000/65);

        String s=bigCoin.toPlainString();

        long vlaueOfcoin=0;

        if(s.contains("."))
        {
            String[] separated = s.split(Pattern.quote("."));
            String amount=separated[0];

            if(Long.parseLong(separated[1].substring(0, 1))>0)
            {
                vlaueOfcoin=Long.parseLong(amount)+1;
            }
            else {
                vlaueOfcoin=Long.parseLong(amount);
            }
        }
        else
        {
            vlaueOfcoin= Long.parseLong(bigCoin.toPlainString());
        }

        params.put("user_id", userId);
        params.put("amount", amountInput.getText().toString().trim());
        params.put("number_to_recharge", bitcoinCountInput.getText().toString().trim());
        // The request type is sent as the fixed text "11", which is separate from the retry code
        // 12 used on failure.
        params.put("recharge_type","11");
        params.put("coins",prefs.getString("coins","0"));
        // Rounded as in showRedeemDialog; for example amount 10 sends "1539", while "coins" holds
        // amount divided by the rate.
        params.put("redeem_point",String.valueOf(vlaueOfcoin));
        params.put("currency_type",currencyType);

        params.put("packagename",getAppKey());

        // Only set here; no other shown code reads redeemPending.
        redeemPending=true;

        final SpotsDialog pDialog = new SpotsDialog(activity);
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String url = decryptParam(Utils.REDEEM_URL);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            pDialog.dismiss();

                            if (response.getString("status").equals("true")) {

                                JSONObject jsonData = response.getJSONObject("data");

                                String total_bal;
                                String balance;

                                balance = jsonData.getString("user_balance").equals("null") ? "0" : jsonData.getString(
                                        "user_balance");

                                SharedPreferences.Editor editInfo = prefs.edit();
                                editInfo.putString("balance", balance);



                                if (jsonData.getString("redeem_ammount").equals("null")) {
                                    editInfo.putString("redeem_money", "0");
                                } else {
                                    editInfo.putString("redeem_money", jsonData.getString("redeem_ammount"));
                                }

                                // Only the first referral balance also treats an empty string as
                                // "0"; the other nine map only "null".
                                if (jsonData.getString("Ref_1_balance").equals("") || jsonData.getString("Ref_1_balance").equals("null")) {
                                    editInfo.putString("refferal_bal1", "0");
                                } else {
                                    editInfo.putString("refferal_bal1", jsonData.getString("Ref_1_balance"));
                                }
                                if (jsonData.getString("Ref_2_balance").equals("null")) {
                                    editInfo.putString("refferal_bal2", "0");
                                } else {
                                    editInfo.putString("refferal_bal2", jsonData.getString("Ref_2_balance"));
                                }
                                if (jsonData.getString("Ref_3_balance").equals("null")) {
                                    editInfo.putString("refferal_bal3", "0");
                                } else {
                                    editInfo.putString("refferal_bal3", jsonData.getString("Ref_3_balance"));
                                }
                                if (jsonData.getString("Ref_4_balance").equals("null")) {
                                    editInfo.putString("refferal_bal4", "0");
                                } else {
                                    editInfo.putString("refferal_bal4", jsonData.getString("Ref_4_balance"));
                                }
                                if (jsonData.getString("Ref_5_balance").equals("null")) {
                                    editInfo.putString("refferal_bal5", "0");
                                } else {
                                    editInfo.putString("refferal_bal5", jsonData.getString("Ref_5_balance"));
                                }
                                if (jsonData.getString("Ref_6_balance").equals("null")) {
                                    editInfo.putString("refferal_bal6", "0");
                                } else {
                                    editInfo.putString("refferal_bal6", jsonData.getString("Ref_6_balance"));
                                }
                                if (jsonData.getString("Ref_7_balance").equals("null")) {
                                    editInfo.putString("refferal_bal7", "0");
                                } else {
                                    editInfo.putString("refferal_bal7", jsonData.getString("Ref_7_balance"));
                                }
                                if (jsonData.getString("Ref_8_balance").equals("null")) {
                                    editInfo.putString("refferal_bal8", "0");
                                } else {
                                    editInfo.putString("refferal_bal8", jsonData.getString("Ref_8_balance"));
                                }
                                if (jsonData.getString("Ref_9_balance").equals("null")) {
                                    editInfo.putString("refferal_bal9", "0");
                                } else {
                                    editInfo.putString("refferal_bal9", jsonData.getString("Ref_9_balance"));
                                }
                                if (jsonData.getString("Ref_10_balance").equals("null")) {
                                    editInfo.putString("refferal_bal10", "0");
                                } else {
                                    editInfo.putString("refferal_bal10", jsonData.getString("Ref_10_balance"));
                                }
                                // Must commit before the next call, because saveFriendBalance is
                                // given values read back from preferences, and an editor's changes
                                // are not visible there until committed.
                                editInfo.commit();

                                saveFriendBalance(prefs.getString("refferal_bal1","0"),prefs.getString("refferal_bal2","0"),prefs.getString("refferal_bal3","0"),prefs.getString(
                                        "refferal_bal4","0"),prefs.getString("refferal_bal5","0"),prefs.getString("refferal_bal6","0"),prefs.getString("refferal_bal7","0"),prefs.getString("refferal_bal8","0"),prefs.getString("refferal_bal9","0"),prefs.getString("refferal_bal10","0"));

                                total_bal = prefs.getString("balance", "0");
                                String total_frndBal = prefs.getString("frnd_balance", "0");

                                SharedPreferences.Editor editInfo2 = prefs.edit();
                                // Same sum as in syncBalance, now with the balance and friend
                                // total just saved.
                                editInfo2.putString("total_bal",String.valueOf(Integer.parseInt(prefs.getString("balance","00"))+Integer.parseInt(prefs.getString("frnd_balance","00"))));
                                editInfo2.commit();

                                showSuccessDialog(response.getString("message"),activity);
                            } else {

                                // Code "code36" is shown through the success dialog using the
                                // response's "NewMessage" text; every other failure code goes
                                // through the message table.
                                if (response.getString("message").equals("code36")) {
                                    showSuccessDialog(response.getString("NewMessage"),activity);
                                }
                                else {
                                    MessageTable messages=new MessageTable();
                                    showInfoDialog(messages.messagesByCode.get(response.getString("message"))[languageIndex],activity);

                                }
                            }

                            // Runs after both the success and failure branches when "is5stardone"
                            // is "0" or missing, setting "5stardilog" to "1"; an exception in
                            // either branch skips it.
                            if(prefs.getString("is5stardone","0").equals("0")) {

                                SharedPreferences.Editor editInfo = prefs.edit();
                                editInfo.putString("5stardilog","1");
                                editInfo.commit();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse failure after a reply is handled like a network error, so
                            // a retry sends the whole redeem again.
                            pendingAction=12;
                            showWarningDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],activity);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();

                        // pendingAction is set before the dialog opens, so a retry from that
                        // dialog already sees code 12.
                        pendingAction=12;
                        showWarningDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],activity);
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");

    }

    /**
     * Called back by NetworkErrorDialog; repeats the request whose code was saved last, and does
     * nothing for other values.
     */
    @Override
    public void onRetry() {
        if(pendingAction==11)
        {
            syncBalance();

        }else if (pendingAction==12)
        {
            submitRedeem();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bitcoin);
        // Must be set before anything else uses activity: the dialogs, the spinners and
        // decryptParam all read it.
        activity=this;
        ImageButton back =(ImageButton) findViewById(R.id.btn_header_drawer);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitcoinActivity.this.onBackPressed();
            }
        });

        prefs = getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        // Index into every BilingualMessages array; it falls back to 0 when none is stored.
        languageIndex=prefs.getInt("languageindex",0);

        // Only country code "IN" sets the currency type and the minimum; other countries keep null
        // and 0.
        if (prefs.getString("country_code","").equals("IN"))
        {
            currencyType="1";
            minRedeemAmount=Integer.parseInt(prefs.getString("redeem_btc_amount","0"));
        }
        bindViews();
        setupViews();
        // Called last because its callbacks write through prefs and show dialogs localized with
        // languageIndex.
        syncBalance();

    }
}
