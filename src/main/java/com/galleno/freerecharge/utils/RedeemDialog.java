/*
 * Confirmation dialog for a redemption that submits it to a server and updates the locally stored
 * balances from the reply. The button on cancel_transaction calls submitRedeem. That method closes
 * this dialog, shows a spinner and posts the user id, redeem id, amount and signature-derived key
 * as JSON to a URL decrypted from Utils.o. A successful reply rewrites balance keys in the
 * "CashOn" preferences, recomputes the friend and total balances and reloads a visible
 * RedeemFragment. A refused reply shows a localized MessageDialog. Network or parse failures show
 * a type-2 NetworkErrorDialog whose Retry comes back through onRetry to submitRedeem. onCreate
 * sets prefs and languageIndex, so show must run before any submit.
 */
package com.galleno.freerecharge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.fragments.RedeemFragment;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

public class RedeemDialog extends Dialog implements RetryListener{
    public Activity activity;
    /**
     * message is the text shown; redeemId and amount are sent unchanged in the request body.
     */
    String message, redeemId, amount;
    Button button;
    int attempts = 0;
    SharedPreferences prefs;
    LiveButton cancelButton;
    /**
     * Index into the bilingual message arrays, read from "languageindex" in onCreate and 0 when
     * unset.
     */
    int languageIndex;

    public void showMessageDialog(String message, Activity activity) {
        final MessageDialog dialog = new MessageDialog(activity, message);
        // Window features must be requested before the dialog's content is set, which happens in
        // its onCreate during show, so this call comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.show();
    }

    public void showRetryDialog(String message, Activity activity) {
        // Type 2 makes Retry call back into this dialog's onRetry, while Cancel only closes the
        // error dialog.
        final NetworkErrorDialog dialog = new NetworkErrorDialog(activity, message, 2, this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.show();
    }

    public RedeemDialog(Activity activity, String message, String amount, String id) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.redeemId = id;
        this.amount = amount;
    }

    /**
     * Decrypts a stored value with the signature-derived key from Init; any exception is printed
     * and yields null.
     */
    private String decryptValue(String value) {
        String decryptedValue = null;
        try {
            decryptedValue = CryptoUtils.decrypt(new Init(activity).getHashKey(), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedValue;
    }

    /**
     * Returns the same key used for decryption, which is sent in the request body; null on
     * failure.
     */
    private String getHashKey(){
        String hashKey = null;
        try {
            hashKey = new Init(activity).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashKey;
    }

    private void updateFriendBalance(String refBalance1str, String refBalance2str, String refBalance3str, String refBalance4str, String refBalance5str,
                                     String refBalance6str, String refBalance7str, String refBalance8str, String refBalance9str, String refBalance10str) {

        // Each argument must be a whole-number string, or parseInt throws NumberFormatException.
        // For example, "5", "7" and eight "0" give a total of 12, stored as "12".
        int total = Integer.parseInt(refBalance1str) + Integer.parseInt(refBalance2str) + Integer.parseInt(refBalance3str) + Integer.parseInt(refBalance4str) + Integer.parseInt(refBalance5str) +
                Integer.parseInt(refBalance6str) + Integer.parseInt(refBalance7str) + Integer.parseInt(refBalance8str) + Integer.parseInt(refBalance9str) + Integer.parseInt(refBalance10str);

        SharedPreferences.Editor edt = prefs.edit();
        edt.putString("frnd_balance", String.valueOf(total));
        edt.commit();
    }

    public void submitRedeem() {
        // The confirmation dialog closes before the request starts. Retries call this method
        // again, so this dismiss also runs on a dialog that is already closed.
        dismiss();
        // The endpoint is kept encrypted in Utils.o and decrypted here with the signature-derived
        // key.
        String url = decryptValue(Utils.o);
        final SpotsDialog pd = new SpotsDialog(activity);

        // The user cannot close the spinner; only the response or error handler dismisses it.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        Map<String, String> postParams = new HashMap<String, String>();
        // The stored user id is encrypted, and "0" is what gets decrypted when the key is missing.
        postParams.put("user_id", decryptValue(prefs.getString("id", "0")));
        postParams.put("redeem_id", redeemId);
        postParams.put("amount", amount);
        // The field named packagename carries the signature-derived key, not the package name.
        postParams.put("packagename", getHashKey());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(postParams),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            pd.dismiss();
                            // The status is compared as text, and getString coerces other JSON
                            // types to strings, so a boolean true also matches "true".
                            if (response.getString("status").equals("true")) {
                                JSONObject data = response.getJSONObject("data");
                                String bal = null;
                                // A JSON null reads back as the text "null", which is stored as
                                // "0"; a missing key throws JSONException instead.
                                if (data.getString("user_balance").equals("null")) {
                                    bal = "0";

                                } else {
                                    bal = data.getString("user_balance");

                                }
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("balance", bal);
                                if (data.getString("redeem_ammount").equals("null")) {
                                    editor.putString("redeem_money", "0");
                                } else {

                                    editor.putString("redeem_money", data.getString("redeem_ammount"));
                                }


                                // Every referral balance also treats an empty string as zero.
                                if (data.getString("Ref_1_balance").equals("null") || data.getString("Ref_1_balance").equals("")) {
                                    editor.putString("refferal_bal1", "0");
                                } else {

                                    editor.putString("refferal_bal1", data.getString("Ref_1_balance"));
                                }
                                if (data.getString("Ref_2_balance").equals("null") || data.getString("Ref_2_balance").equals("")) {
                                    editor.putString("refferal_bal2", "0");
                                } else {

                                    editor.putString("refferal_bal2", data.getString("Ref_2_balance"));
                                }
                                if (data.getString("Ref_3_balance").equals("null") || data.getString("Ref_3_balance").equals("")) {
                                    editor.putString("refferal_bal3", "0");
                                } else {

                                    editor.putString("refferal_bal3", data.getString("Ref_3_balance"));
                                }
                                if (data.getString("Ref_4_balance").equals("null") || data.getString("Ref_4_balance").equals("")) {
                                    editor.putString("refferal_bal4", "0");
                                } else {

                                    editor.putString("refferal_bal4", data.getString("Ref_4_balance"));
                                }
                                if (data.getString("Ref_5_balance").equals("null") || data.getString("Ref_5_balance").equals("")) {
                                    editor.putString("refferal_bal5", "0");
                                } else {

                                    editor.putString("refferal_bal5", data.getString("Ref_5_balance"));
                                }
                                if (data.getString("Ref_6_balance").equals("null") || data.getString("Ref_6_balance").equals("")) {
                                    editor.putString("refferal_bal6", "0");
                                } else {

                                    editor.putString("refferal_bal6", data.getString("Ref_6_balance"));
                                }
                                if (data.getString("Ref_7_balance").equals("null") || data.getString("Ref_7_balance").equals("")) {
                                    editor.putString("refferal_bal7", "0");
                                } else {

                                    editor.putString("refferal_bal7", data.getString("Ref_7_balance"));
                                }
                                if (data.getString("Ref_8_balance").equals("null") || data.getString("Ref_8_balance").equals("")) {
                                    editor.putString("refferal_bal8", "0");
                                } else {

                                    editor.putString("refferal_bal8", data.getString("Ref_8_balance"));
                                }
                                if (data.getString("Ref_9_balance").equals("null") || data.getString("Ref_9_balance").equals("")) {
                                    editor.putString("refferal_bal9", "0");
                                } else {

                                    editor.putString("refferal_bal9", data.getString("Ref_9_balance"));
                                }
                                if (data.getString("Ref_10_balance").equals("null") || data.getString("Ref_10_balance").equals("")) {
                                    editor.putString("refferal_bal10", "0");
                                } else {

                                    editor.putString("refferal_bal10", data.getString("Ref_10_balance"));
                                }
                                // Committing before the reads below makes updateFriendBalance see
                                // the referral values just written.
                                editor.commit();
                                updateFriendBalance(prefs.getString("refferal_bal1", "0"),
                                        prefs.getString("refferal_bal2", "0"),
                                        prefs.getString("refferal_bal3", "0"),
                                        prefs.getString("refferal_bal4", "0"),
                                        prefs.getString("refferal_bal5", "0"),
                                        prefs.getString("refferal_bal6", "0"),
                                        prefs.getString("refferal_bal7", "0"),
                                        prefs.getString("refferal_bal8", "0"),
                                        prefs.getString("refferal_bal9", "0"),
                                        prefs.getString("refferal_bal10", "0")
                                );

                                prefs.getString("balance", "0");
                                prefs.getString("frnd_balance", "0");

                                SharedPreferences.Editor edt = prefs.edit();
                                // Adds balance and frnd_balance; for balance "40" and frnd_balance
                                // "12", total_bal becomes "52". Both values must be whole numbers.
                                edt.putString("total_bal", String.valueOf(Integer.parseInt(prefs.getString("balance", "00")) + Integer.parseInt(prefs.getString("frnd_balance", "00"))));
                                edt.commit();

                                // Detaching and reattaching a visible RedeemFragment destroys and
                                // recreates its view, so the view is built again after the new
                                // values are stored.
                                final Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.frame_container);
                                if (fragment instanceof RedeemFragment) {
                                    final FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                                    ft.detach(fragment);
                                    ft.attach(fragment);
                                    ft.commit();
                                }

                            } else {

                                // The server's message code selects a row of translations, and
                                // languageIndex picks the entry for the current language.
                                String message = new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex];
                                showMessageDialog(message, activity);
                            }
                        } catch (JSONException e) {
                            // A missing field, or a data value that is not an object, lands here
                            // and is reported with the same retry dialog as a network failure.
                            e.printStackTrace();
                            showRetryDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], activity);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and HTTP errors end here, once the retry policy is used up.
                pd.dismiss();
                String message = BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex];
                showRetryDialog(message, activity);
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The body built from postParams is sent as JSON, and the platform's http.agent
                // property is passed as the User-agent.
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // Sets a 400-second timeout with one retry; the request is then tagged "json_obj_req" and
        // queued on the shared queue.
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        //Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    @Override
    public void onRetry() {
        // A Retry from the error dialog repeats the whole submission, including a fresh spinner
        // and a newly decrypted URL and user id.
        submitRedeem();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dilog_info);
        // prefs and languageIndex are first set here, and submitRedeem and updateFriendBalance
        // depend on both.
        prefs = activity.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);

        TextView header = (TextView) findViewById(R.id.hader);
        TextView txt_dis = (TextView) findViewById(R.id.txt_dis);
        txt_dis.setText(message);

        button = (Button) findViewById(R.id.btn_close2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with this button sends nothing.
                dismiss();
            }
        });

        cancelButton = (LiveButton) findViewById(R.id.cancel_transaction);
        // The label comes from cancelTransactionTitle, but tapping this button submits the redeem
        // request.
        cancelButton.setText(BilingualMessages.cancelTransactionTitle[languageIndex]);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRedeem();
            }
        });
    }
}
