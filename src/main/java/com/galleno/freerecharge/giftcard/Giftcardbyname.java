/*
 * onCreate loads preferences, the banner ad and the views before calling fetchGiftCards. That
 * order is needed because the fetch URL uses prefs and giftId, and its callbacks touch the
 * layouts. The fetch sends a GET through the app's Volley queue and either parses the reply into
 * GiftCard objects for GiftCardPriceAdapter or shows an unavailable message. Network and parse
 * failures both open a retry dialog.
 */
package com.galleno.freerecharge.giftcard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.CryptoUtils;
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

/**
 * Lists the gift card values for one gift card type, chosen by the "gift_id" extra. It is also the
 * RetryListener, so onRetry() runs the same fetch again.
 */
public class Giftcardbyname extends AppCompatActivity implements RetryListener
{
    ListView lvGiftCard;
    String giftId;
    SharedPreferences prefs;
    AdView adView;
    SharedPreferences adPrefs;
    LinearLayout linearLayoutNoGiftCard,linearLayoutGiftCard;
    int languageIndex;
    TextView nogiftCard,nogiftCard1;

    /**
     * Appended to by each parse and never cleared here, so the adapter receives every card parsed
     * so far.
     */
    ArrayList<GiftCard> giftCards = new ArrayList<GiftCard>();

    // Decrypts a stored URL with the app key
    private String buildUrl(String url)
    {
        // On any decryption exception, prints the trace and returns null.
        String hashKey = null;
        try
        {
            hashKey = CryptoUtils.decrypt(new Init(this).getHashKey(), url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return hashKey;

    }

    //Dialog

    public void showMessageDialog(String message, Activity activity) {
        // Passes this activity as the RetryListener, whose onRetry() repeats fetchGiftCards().
        NetworkErrorDialog dialog = new NetworkErrorDialog(activity, message, 2, this);
        // The dialog is shown with no title bar and a transparent window background, so only its
        // own layout is visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    //Fetch Gift Cards From Server

    public void fetchGiftCards(){

        // Example: giftId "7" and stored country "IN" give the decrypted base followed by "7/IN";
        // a missing country leaves the URL ending in "/".
        String URL = buildUrl(Utils.giftCardByNameUrl) + giftId + "/" + prefs.getString("country_code", "");



            // A non-cancelable progress dialog that both the success and error listeners dismiss,
            // so the back key cannot close it while the request is pending.
            final SpotsDialog dialog = new SpotsDialog(this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Method 0 is Volley's GET, and the null body means no request body is sent.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(0,URL,
                    (JSONObject) null,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        dialog.mydismiss();
                        // status is compared as the string "true"; any other value shows the
                        // unavailable message instead of a list.
                        if(response.getString("status").equals("true")){
                            linearLayoutNoGiftCard.setVisibility(View.GONE);
                            linearLayoutGiftCard.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = response.getJSONArray("GiftCardDetail");

                            // A missing key in any item throws JSONException, which skips the rest
                            // of the loop and ends in the retry dialog; items already added stay
                            // in giftCards.
                            for(int i=0;i<jsonArray.length();i++){

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                GiftCard giftCard = new GiftCard();
                                giftCard.setAmount(jsonObject.getString("amount"));
                                giftCard.setCardId(jsonObject.getString("card_id"));
                                giftCard.setDescription(jsonObject.getString("description"));
                                giftCard.setTerms(jsonObject.getString("terms"));
                                giftCard.setPoints(jsonObject.getString("point"));
                                giftCard.setCardName(jsonObject.getString("card_name"));
                                giftCard.setId(jsonObject.getString("id"));

                                giftCards.add(giftCard);
                            }

                            // A new adapter is set after each successful parse rather than
                            // notifying an existing one.
                            GiftCardPriceAdapter giftCardPriceAdapter = new GiftCardPriceAdapter(Giftcardbyname.this,giftCards);
                            lvGiftCard.setAdapter(giftCardPriceAdapter);
                        }
                        else{
                            linearLayoutGiftCard.setVisibility(View.GONE);
                            linearLayoutNoGiftCard.setVisibility(View.VISIBLE);
                            nogiftCard1.setText(BilingualMessages.giftcardUnavailableMessage[languageIndex]);

                        }
                    } catch (JSONException e) {
                        // A malformed reply is reported with the same internet-unavailable message
                        // as a network error.
                        e.printStackTrace();
                        showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Giftcardbyname.this);
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // hide the progress dialog
                            dialog.mydismiss();

                            showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Giftcardbyname.this);
                        }
                    }
            ) {

                @Override
                public Map<String, String> getHeaders() {
                    // Sends a JSON content type and the platform's http.agent value as the user
                    // agent.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type","application/json; charset=utf-8");
                    params.put("User-agent", System.getProperty("http.agent"));
                    return params;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");


    }

    @Override
    public void onRetry() {
        fetchGiftCards();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcardbyname);

        MainActivity.activities.add(this);

        prefs = getSharedPreferences("CashOn", Activity.MODE_PRIVATE);
        // Read before fetchGiftCards, whose messages index the BilingualMessages arrays by this
        // value.
        languageIndex = prefs.getInt("languageindex", 0);


        ImageButton back = (ImageButton) findViewById(R.id.image_back);


        // Banner Ad Integration

        final LinearLayout adFrame = (LinearLayout) findViewById(R.id.adView_wa);

        adView = new AdView(Giftcardbyname.this);

        adPrefs = getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        // The ad unit id comes from stored preferences and falls back to "1" when none is saved.
        String adMObId = adPrefs.getString("RewardApp_AdMob_Id", "1");

        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adMObId);

        adFrame.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());


        // Banner Ads Integration Ends


        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // initializing list view
        lvGiftCard = (ListView) findViewById(R.id.giftcardByName_listview);

        nogiftCard = (TextView) findViewById(R.id.nogiftcard);
        nogiftCard1 = (TextView) findViewById(R.id.nogiftcard_1);
        linearLayoutNoGiftCard = (LinearLayout) findViewById(R.id.linear_layout_No_giftcard);
        linearLayoutGiftCard = (LinearLayout) findViewById(R.id.listview_giftcard_byname);

        // Set from the intent before the fetch because it becomes part of the request URL;
        // GiftCardIconAdapter supplies it as the card id.
        giftId = getIntent().getStringExtra("gift_id");

        // Called last because the response callbacks use the list view and layouts looked up
        // above.
        fetchGiftCards();


    }
}
