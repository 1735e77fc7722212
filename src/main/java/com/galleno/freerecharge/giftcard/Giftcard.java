/*
 * Lists the gift cards fetched from the server in a ListView, with a banner ad and a fallback
 * layout for when none are offered. onCreate binds the views and starts loadGiftCards, which sends
 * a GET to the URL decrypted from Utils.giftCardListUrl through the shared AppController queue. A
 * status of "true" turns each GiftCard JSON entry into a GiftCard object and hands the list to
 * GiftCardIconAdapter. Any other status shows the unavailable message. Network failures and
 * replies that cannot be parsed open a NetworkErrorDialog with this activity as RetryListener, and
 * onRetry loads the list again.
 */
package com.galleno.freerecharge.giftcard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Giftcard extends android.support.v7.app.AppCompatActivity implements RetryListener {

    /**
     * Backing list for GiftCardIconAdapter. loadGiftCards appends each parsed card to it.
     */
    ArrayList<GiftCard> cardList = new ArrayList<GiftCard>();
    SharedPreferences cashPrefs;
    ListView giftCardList;
    int languageIndex;
    TextView noGiftCardText;
    TextView noGiftCardText1;
    LinearLayout noGiftCardLayout;
    LinearLayout giftCardLayout;
    SharedPreferences prefs;
    AdView adView;

    /**
     * Returns null when Init or CryptoUtils throws; the exception is only printed.
     */
    private String decrypt(String s) {
        String decrypted = null;
        try {
            Init init = new Init(this);
            decrypted = CryptoUtils.decrypt(init.getHashKey(), s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    public void showErrorDialog(String errorMessage, Activity activity) {
        final NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(activity, errorMessage,1, this);
        networkErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        networkErrorDialog.show();
    }

    public void loadGiftCards(){
        // The progress dialog cannot be cancelled, so the response and error callbacks are what
        // take it down.
        final SpotsDialog spotsDialog = new SpotsDialog(this);
        spotsDialog.setCancelable(false);
        spotsDialog.setCanceledOnTouchOutside(false);
        spotsDialog.show();
        String url = decrypt(Utils.giftCardListUrl);
        // method 0 is a GET request
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(0, url, (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    spotsDialog.mydismiss();
                    String i = response.getString("status");
                    // Only the exact string "true" shows the list. Any other status, including
                    // "false", switches to the no-gift-card layout.
                    if (i.equals("true")) {
                        noGiftCardLayout.setVisibility(View.GONE);
                        giftCardLayout.setVisibility(View.VISIBLE);
                        JSONArray jsonArray_data = response.getJSONArray("GiftCard");
                        // Each entry needs card_icon, card_id, card_name and card_banner. A
                        // missing key throws JSONException, which jumps to the error dialog after
                        // any earlier entries were already added to cardList.
                        for (int h = 0; h < jsonArray_data.length(); h++) {
                            JSONObject jsonObject_giftCard = jsonArray_data.getJSONObject(h);
                            GiftCard giftCard = new GiftCard();
                            giftCard.setIcon(jsonObject_giftCard.getString("card_icon"));
                            giftCard.setCardId(jsonObject_giftCard.getString("card_id"));
                            giftCard.setCardName(jsonObject_giftCard.getString("card_name"));
                            giftCard.setImage(jsonObject_giftCard.getString("card_banner"));
                            cardList.add(giftCard);
                        }
                        // A new adapter is set on every successful load, built over the same
                        // cardList.
                        GiftCardIconAdapter adapter = new GiftCardIconAdapter(Giftcard.this, cardList);
                        giftCardList.setAdapter(adapter);
                    }else {
                        giftCardLayout.setVisibility(View.GONE);
                        noGiftCardLayout.setVisibility(View.VISIBLE);
                        // The localized unavailable message is chosen by languageIndex.
                        noGiftCardText1.setText(BilingualMessages.giftcardUnavailableMessage[languageIndex]);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures reuse the no-internet message and the same retry dialog as
                    // network errors.
                    showErrorDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Giftcard.this);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                spotsDialog.dismiss();
                showErrorDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Giftcard.this);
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
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    @Override
    public void onRetry() {
        loadGiftCards();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcard);
        // Registers this activity in MainActivity's shared activities list.
        MainActivity.activities.add(this);
        cashPrefs = getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        // languageIndex must be read before loadGiftCards, because its callbacks index the message
        // arrays with it.
        languageIndex = cashPrefs.getInt("languageindex", 0);
        LinearLayout linear_layout_ad = (LinearLayout) findViewById(R.id.adView_wa);
        adView = new AdView(Giftcard.this);
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String adid = prefs.getString("RewardApp_AdMob_Id", "1");
        // Settiong the size of add as BANNER
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adid);
        linear_layout_ad.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        ImageButton backButton = (ImageButton) findViewById(R.id.image_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        giftCardList = (ListView) findViewById(R.id.giftcard_listview);
        noGiftCardText = (TextView) findViewById(R.id.nogiftcard);
        noGiftCardText1 = (TextView) findViewById(R.id.nogiftcard_1);
        noGiftCardLayout = (LinearLayout) findViewById(R.id.linear_layout_No_giftcard);
        giftCardLayout = (LinearLayout)findViewById(R.id.listview_giftcard);
        // All views are bound before this call, because the response callback switches the two
        // layouts and fills the list.
        loadGiftCards();
    }

}
