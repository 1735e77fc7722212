/*
 * Shows one gift card's details, taken from the launching Intent, and lets the user redeem it to
 * an email address. onCreate loads preferences, fixes the currency and language index, binds the
 * views, and then fills them. The redeem button checks the email before redeemGiftCard posts to
 * the URL decrypted from Utils.redeemUrl through the shared AppController queue. A successful
 * reply rewrites the stored balances in the CashOn preferences, recomputes the friend and total
 * balances, and shows a message looked up by server code. Failures open a NetworkErrorDialog that
 * has this activity as its RetryListener, and onRetry resends the request.
 */
package com.galleno.freerecharge.giftcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.galleno.freerecharge.R;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

public class GiftCard_details extends android.support.v7.app.AppCompatActivity implements RetryListener {

    /**
     * Holds the icon file name looked up in iconPrefs, not the raw id from the Intent. The raw id
     * is what redeemGiftCard sends as card_id.
     */
    String giftId;
    SharedPreferences cashPrefs;
    SharedPreferences iconPrefs;
    /**
     * Index into every BilingualMessages array. It is read from CashOn and defaults to 0.
     */
    int languageIndex;
    Intent intent;
    TextView nameView;
    TextView priceView;
    TextView pointsView;
    TextView descLabelView;
    TextView descView;
    ImageView iconView;
    TextView tcView;
    TextView tcLabelView;
    LiveButton redeemButton;
    /**
     * Set to "1" when the stored country code is IN and to "2" otherwise. It picks the price
     * symbol and is sent as currency_type.
     */
    String currencyType;
    EditText emailInput;
    SharedPreferences prefs;
    AdView adView;
    private String iconBaseUrl;

    /**
     * Sums the ten referral balances and stores the total as frnd_balance. For example, "5", "12"
     * and eight "0" store "17". Each argument must be a decimal int string, because
     * Integer.parseInt throws NumberFormatException on anything else.
     */
    private void updateFriendBalance(
            String initialBalance1,
            String initialBalance2,
            String initialBalance3,
            String initialBalance4,
            String initialBalance5,
            String initialBalance6,
            String initialBalance7,
            String initialBalance8,
            String initialBalance9,
            String initialBalance10) {
        int num1 = Integer.parseInt(initialBalance1);
        int num2 = Integer.parseInt(initialBalance2);
        int num3 = Integer.parseInt(initialBalance3);
        int num4 = Integer.parseInt(initialBalance4);
        int num5 = Integer.parseInt(initialBalance5);
        int num6 = Integer.parseInt(initialBalance6);
        int num7 = Integer.parseInt(initialBalance7);
        int num8 = Integer.parseInt(initialBalance8);
        int num9 = Integer.parseInt(initialBalance9);
        int num10 = Integer.parseInt(initialBalance10);
        int totalFriendBalance = num1 + num2 + num3 + num4 + num5 + num6 + num7 + num8 + num9 + num10;
        SharedPreferences.Editor editor = cashPrefs.edit();
        editor.putString("frnd_balance", String.valueOf(totalFriendBalance));
        // commit() writes synchronously before returning, so the caller's read of frnd_balance
        // right after this call sees the new sum.
        editor.commit();
    }

    public final static boolean isValidEmail(String target) {
        if (target == null || TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Decrypts with the key from Init.getHashKey(). Any exception is printed and null is returned,
     * so callers get null instead of an exception.
     */
    private String decrypt(String message) {
        String decrypted = null;
        try {
            Init init = new Init(this);
            decrypted = CryptoUtils.decrypt(init.getHashKey(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    private void populateViews() {
        intent = getIntent();
        // The Intent's gift_id is used as a key into iconPrefs. A missing entry gives "", which
        // leaves the icon URL as only the GiftCardIcon/ base.
        giftId = iconPrefs.getString(intent.getStringExtra("gift_id"), "");
        nameView.setText(intent.getStringExtra("gift_name"));
        pointsView.setText(intent.getStringExtra("gift_points") + BilingualMessages.POINTS_WITH_SPACE[languageIndex]);
        // currencyType is set in onCreate before this runs. A country code of IN gives "₹" plus
        // the price, and any other code gives "$" plus the price.
        if (currencyType.equals("1")) {
            priceView.setText("₹" + intent.getStringExtra("gift_price"));
        } else {
            priceView.setText("$" + intent.getStringExtra("gift_price"));
        }
        descView.setText(intent.getStringExtra("gift_des"));
        tcView.setText(intent.getStringExtra("gift_tc"));
        descLabelView.setText(BilingualMessages.descriptionHeader[languageIndex]);
        tcLabelView.setText(BilingualMessages.termsHeader[languageIndex]);
        emailInput.setHint(BilingualMessages.emptyEmailNotice[languageIndex]);
        Picasso.with(this).load(iconBaseUrl + giftId).into(iconView);
    }

    private void applyFonts() {
        // createFromAsset throws if a font file is missing from assets, and that would abort
        // onCreate.
        Typeface typeFace1 = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
        nameView.setTypeface(typeFace1);
        priceView.setTypeface(typeFace1);
        descLabelView.setTypeface(typeFace1);
        tcLabelView.setTypeface(typeFace1);
        Typeface typeFace2 = Typeface.createFromAsset(getAssets(), "fonts/baarsrg_0.TTF");
        descView.setTypeface(typeFace2);
        pointsView.setTypeface(typeFace2);
        tcView.setTypeface(typeFace2);
    }

    private void setupRedeemClick() {
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed before it is checked and trimmed again in redeemGiftCard,
                // so the value checked is the value sent.
                if (isValidEmail(emailInput.getText().toString().trim())) {
                    redeemGiftCard();
                } else {
                    showMessageDialog(BilingualMessages.invalidEmailNotice[languageIndex], GiftCard_details.this, 0);
                }
            }
        });
    }

    /**
     * Returns Init.getHashKey(), which redeemGiftCard sends as packagename. Returns null if Init
     * throws.
     */
    private String getAppPackage() {
        String packageName = null;
        try {
            Init init = new Init(this);
            packageName = init.getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }


    public void showErrorDialog(String errorMessage, Activity activity) {
        // This activity is handed to the dialog as its RetryListener, and onRetry here resends the
        // redeem request.
        final NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(activity, errorMessage, 2, this);
        networkErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        networkErrorDialog.show();
    }

    public void showMessageDialog(String message, Activity activity, int returnCode) {
        final MessageDialog messageDialog = new MessageDialog(activity, message, returnCode);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageDialog.show();
    }

    public void showNoticeDialog(String message, Activity activity, int closeCode) {
        final RedeemDialog2 redeemDialog2 = new RedeemDialog2(activity, message, closeCode);
        redeemDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        redeemDialog2.setCancelable(false);
        redeemDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Skips showing the dialog while the activity is finishing, because Android refuses to
        // attach a dialog to a window that is going away.
        if (!(GiftCard_details.this).isFinishing()) {
            redeemDialog2.show();
        }
    }

    public void redeemGiftCard() {
        // Each call decrypts the endpoint again. It then blocks the screen with a progress dialog
        // that cannot be cancelled until a callback dismisses it.
        final String url = decrypt(Utils.redeemUrl);
        final SpotsDialog dialog = new SpotsDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // The stored id is decrypted before it is sent. card_id uses the raw Intent extra, not
        // giftId.
        params.put("user_id", decrypt(cashPrefs.getString("id", "0")));
        params.put("card_id", intent.getStringExtra("gift_id"));
        params.put("recharge_type", "7");
        params.put("currency_type", currencyType);
        // The email address is sent in the number_to_recharge field.
        params.put("number_to_recharge", emailInput.getText().toString().trim());
        params.put("packagename", getAppPackage());
        JSONObject jsonObject = new JSONObject(params);

        // method 1 is a POST request
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(1, url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    // The progress dialog is closed before any parsing, so it goes away even when
                    // a JSONException follows.
                    dialog.dismiss();
                    String i = response.getString("status");
                    if (i.equals("true")) {
                        JSONObject jsonObject_Data = response.getJSONObject("data");
                        SharedPreferences.Editor editor = cashPrefs.edit();
                        // On Android, getString returns JSON null as the string "null". That value
                        // is stored as "0" so the later Integer.parseInt calls succeed.
                        if (jsonObject_Data.getString("user_balance").equals("null")) {
                            editor.putString("balance", "0");
                        } else {
                            editor.putString("balance", jsonObject_Data.getString("user_balance"));
                        }
                        if (jsonObject_Data.getString("redeem_ammount").equals("null")) {
                            editor.putString("redeem_money", "0");
                        } else {
                            editor.putString("redeem_money", jsonObject_Data.getString("redeem_ammount"));
                        }
                        // Only the first referral balance also treats an empty string as zero.
                        if (jsonObject_Data.getString("Ref_1_balance").equals("") || jsonObject_Data.getString("Ref_1_balance").equals("null")) {
                            editor.putString("refferal_bal1", "0");
                        } else {
                            editor.putString("refferal_bal1", jsonObject_Data.getString("Ref_1_balance"));
                        }
                        if (jsonObject_Data.getString("Ref_2_balance").equals("null")) {
                            editor.putString("refferal_bal2", "0");
                        } else {
                            editor.putString("refferal_bal2", jsonObject_Data.getString("Ref_2_balance"));
                        }
                        if (jsonObject_Data.getString("Ref_3_balance").equals("null")) {
                            editor.putString("refferal_bal3", "0");
                        } else {
                            editor.putString("refferal_bal3", jsonObject_Data.getString("Ref_3_balance"));
                        }
                        if (jsonObject_Data.getString("Ref_4_balance").equals("null")) {
                            editor.putString("refferal_bal4", "0");
                        } else {
                            editor.putString("refferal_bal4", jsonObject_Data.getString("Ref_4_balance"));
                        }
                        if (jsonObject_Data.getString("Ref_5_balance").equals("null")) {
                            editor.putString("refferal_bal5", "0");
                        } else {
                            editor.putString("refferal_bal5", jsonObject_Data.getString("Ref_5_balance"));
                        }
                        if (jsonObject_Data.getString("Ref_6_balance").equals("null")) {
                            editor.putString("refferal_bal6", "0");
                        } else {
                            editor.putString("refferal_bal6", jsonObject_Data.getString("Ref_6_balance"));
                        }
                        if (jsonObject_Data.getString("Ref_7_balance").equals("null")) {
                            editor.putString("refferal_bal7", "0");
                        } else {
                            editor.putString("refferal_bal7", jsonObject_Data.getString("Ref_7_balance"));
                        }
                        if (jsonObject_Data.getString("Ref_8_balance").equals("null")) {
                            editor.putString("refferal_bal8", "0");
                        } else {
                            editor.putString("refferal_bal8", jsonObject_Data.getString("Ref_8_balance"));
                        }
                        if (jsonObject_Data.getString("Ref_9_balance").equals("null")) {
                            editor.putString("refferal_bal9", "0");
                        } else {
                            editor.putString("refferal_bal9", jsonObject_Data.getString("Ref_9_balance"));
                        }
                        if (jsonObject_Data.getString("Ref_10_balance").equals("null")) {
                            editor.putString("refferal_bal10", "0");
                        } else {
                            editor.putString("refferal_bal10", jsonObject_Data.getString("Ref_10_balance"));
                        }
                        // All balances are committed before updateFriendBalance reads them back
                        // from cashPrefs.
                        editor.commit();
                        // Passes the ten stored referral balances just written. A key that was
                        // never set falls back to "0".
                        updateFriendBalance(cashPrefs.getString("refferal_bal1", "0"),
                                cashPrefs.getString("refferal_bal2", "0"),
                                cashPrefs.getString("refferal_bal3", "0"),
                                cashPrefs.getString("refferal_bal4", "0"),
                                cashPrefs.getString("refferal_bal5", "0"),
                                cashPrefs.getString("refferal_bal6", "0"),
                                cashPrefs.getString("refferal_bal7", "0"),
                                cashPrefs.getString("refferal_bal8", "0"),
                                cashPrefs.getString("refferal_bal9", "0"),
                                cashPrefs.getString("refferal_bal10", "0")
                        );
                        String bal = cashPrefs.getString("balance", "0");
                        String frndBal = cashPrefs.getString("frnd_balance", "0");
                        SharedPreferences.Editor editor2 = cashPrefs.edit();
                        // total_bal is balance plus frnd_balance, added as ints. For example,
                        // balance "120" and frnd_balance "17" store "137".
                        editor2.putString("total_bal", String.valueOf((Integer.parseInt(cashPrefs.getString("balance", "00")))
                                + Integer.parseInt(cashPrefs.getString("frnd_balance", "00"))));
                        editor2.commit();
                        MessageTable messageTable = new MessageTable();
                        // The server's message code is looked up in MessageTable, and the entry
                        // for languageIndex is shown. Close code 1 is passed here, and 0 on the
                        // failure paths.
                        showNoticeDialog(messageTable.messagesByCode.get(response.getString("message"))[languageIndex], GiftCard_details.this, 1);
                    } else {
                        // code36 is the one failure whose text is taken as-is from the response's
                        // NewMessage field instead of MessageTable.
                        if (response.getString("message").equals("code36")) {
                            showNoticeDialog(response.getString("NewMessage"), GiftCard_details.this, 0);
                        } else {
                            MessageTable messageTable = new MessageTable();
                            showNoticeDialog(messageTable.messagesByCode.get(response.getString("message"))[languageIndex], GiftCard_details.this, 0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported with the same no-internet message
                    // as a network failure.
                    showErrorDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], GiftCard_details.this);
                }
            }
        }, new Response.ErrorListener()

        {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure closes the progress dialog and opens the NetworkErrorDialog.
                dialog.dismiss();
                showErrorDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], GiftCard_details.this);
            }
        })

        {

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The User-agent header is copied from the http.agent system property.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };// jsonObjReq is Closed

        // The long timeout policy is applied before queueing. The request is tagged json_obj_req
        // in the shared queue.
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    @Override
    public void onRetry() {
        // Resends using the current email field and Intent, so a corrected email address is picked
        // up.
        redeemGiftCard();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_details);
        iconPrefs = getSharedPreferences("gift_icon_imagePreference", Context.MODE_PRIVATE);
        cashPrefs = getSharedPreferences("CashOn", Context.MODE_PRIVATE);

        LinearLayout linear_layout_ad = (LinearLayout) findViewById(R.id.adView_wa);

        // A banner AdView is created in code and added to the adView_wa container. Its unit id
        // comes from MyPrefs, with "1" as the default.
        adView = new AdView(GiftCard_details.this);
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String adid = prefs.getString("RewardApp_AdMob_Id", "1");
        // Settiong the size of add as BANNER
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adid);
        linear_layout_ad.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        // An empty or absent country code takes the non-IN branch.
        String countryCode = cashPrefs.getString("country_code", "");
        if (countryCode.equals("IN")) {
            currencyType = "1";
        } else {
            currencyType = "2";
        }

        languageIndex = cashPrefs.getInt("languageindex", 0);
        // Built once here. populateViews appends the icon name to it.
        iconBaseUrl = decrypt(Utils.baseUrl) + "GiftCardIcon/";
        ImageButton backButton = (ImageButton) findViewById(R.id.image_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nameView = (TextView) findViewById(R.id.giftc_name);
        pointsView = (TextView) findViewById(R.id.giftc_points);
        priceView = (TextView) findViewById(R.id.giftc_price);
        descLabelView = (TextView) findViewById(R.id.giftc_description_lable);
        descView = (TextView) findViewById(R.id.giftc_descreption_text);
        iconView = (ImageView) findViewById(R.id.giftc_icon);
        tcView = (TextView) findViewById(R.id.giftc_tc_text);
        tcLabelView = (TextView) findViewById(R.id.giftc_tc_lable);
        redeemButton = (LiveButton) findViewById(R.id.button_reddem);
        emailInput = (EditText) findViewById(R.id.email);
        // Views must be bound before fonts and content are applied. currencyType, languageIndex
        // and iconBaseUrl must already be set when populateViews runs.
        applyFonts();
        populateViews();
        setupRedeemClick();
    }
}
