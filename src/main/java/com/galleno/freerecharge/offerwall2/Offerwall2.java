/*
 * Lists install offers fetched from the server and hands them to OfferAdapter. onCreate sets the
 * localized no-offer texts and calls loadOffers, which shows a spinner and posts the country code
 * and the Init key. On a successful response, the "minimob" array is turned into OfferItem
 * objects. A non-empty list becomes the ListView's adapter, while an empty list, a false status or
 * a parse error reveals the no-offers layout. A network failure opens a dialog whose retry runs
 * loadOffers again through onRetry.
 */
package com.galleno.freerecharge.offerwall2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offerwall2 extends AppCompatActivity implements RetryListener {

    /**
     * The same object as this, kept so the response listener can build the adapter with it.
     */
    Activity activity;
    ListView listView;
    ImageButton backButton;
    LinearLayout noOffersLayout;
    TextView titleText, messageText;
    SharedPreferences prefs;
    int languageIndex;

    /**
     * Returns null when Init or CryptoUtils throws; the exception is only printed.
     */
    private String decrypt(String message) {
        String result = null;
        try {
            Init k = new Init(this);
            result = CryptoUtils.decrypt(k.getHashKey(), message);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The Init key itself is sent as the packagename parameter.
     */
    private String getInitValue(){
        String result=null;
        try {
            Init k = new Init(this);
            result = k.getHashKey();
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
    public void showMessageDialog(String description, Activity activity){
        // This activity is passed as the RetryListener, so a retry leads to onRetry and then to
        // loadOffers.
        NetworkErrorDialog dialog=new NetworkErrorDialog(activity, description, 2, this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
    public void loadOffers(){
        // Each call makes a new spinner; the user cannot dismiss it, and it closes only through
        // the response or error listener.
        final SpotsDialog dialog = new SpotsDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Map<String, String> params = new HashMap<>();
        // The country code is fixed at "IN" for this request.
        params.put("country_code", "IN");
        params.put("packagename", this.getInitValue());

        String offersUrl = decrypt(Utils.MINIMOB_OFFERS_URL);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, offersUrl, new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try{
                    ArrayList<OfferItem> itemList = new ArrayList<>();
                    // Dismissed before parsing, so a JSONException below still leaves no spinner
                    // on screen.
                    dialog.mydismiss();
                    // Any status other than "true" counts as having no offers.
                    if(response.getString("status").equals("true")){
                        JSONArray dataArray = response.getJSONArray("minimob");
                        for(int i=0;i<dataArray.length();i++){
                            JSONObject object = dataArray.getJSONObject(i);
                            OfferItem item = new OfferItem();
                            // app_title may contain HTML; Html.fromHtml(...).toString() keeps only
                            // its text, so "A &amp; B" becomes "A & B".
                            item.setAppTitle(Html.fromHtml(object.getString("app_title").toString()).toString());
                            item.setAppId(object.getString("app_id"));
                            // OfferAdapter and Minimob_Install read these too.
                            item.setIconFile(object.getString("img_url"));
                            item.setPackageName(object.getString("app_pckgname"));
                            item.setInstallPrice(object.getString("install_price"));
                            item.setDaysPrice(object.getString("days_point"));
                            item.setDescription(object.getString("description"));
                            item.setUrl(object.getString("url"));
                            itemList.add(item);
                        }
                        // The adapter is set only when there is at least one offer; the no-offers
                        // layout covers the empty case.
                        if(itemList.size()>0){
                            OfferAdapter adapter = new OfferAdapter(activity, itemList);
                            listView.setAdapter(adapter);
                        }else{
                            noOffersLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        noOffersLayout.setVisibility(View.VISIBLE);
                    }

                }catch (JSONException js){
                    // A missing key in any item abandons the whole list and shows no offers, even
                    // if earlier items parsed.
                    js.printStackTrace();
                    noOffersLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and timeout failures use the error dialog rather than the no-offers
                // layout, so the user can retry.
                dialog.mydismiss();
                showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Offerwall2.this);
            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent",  System.getProperty("http.agent"));
                return headers;
            }
        };
        // The long timeout policy is applied before the request is queued.
        AppController.getInstance().setLongTimeoutPolicy(jsObjRequest);
        AppController.getInstance().addToRequestQueue(jsObjRequest, "json_obj_req");
    }
    @Override
    public void onRetry() {
        // A retry from the network error dialog repeats the whole request with a new spinner.
        this.loadOffers();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offerwall2);
        activity = this;
        prefs=getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex",0);
        backButton = (ImageButton) findViewById(R.id.image_back);
        listView=(ListView)findViewById(R.id.listview);
        noOffersLayout=(LinearLayout)findViewById(R.id.ll_nooffers);
        titleText = (TextView) findViewById(R.id.notask1);
        messageText = (TextView) findViewById(R.id.textView_offers_msg);
        // The texts are set now, although the no-offers layout only shows after a failed or empty
        // load.
        titleText.setText(BilingualMessages.noOffersTitle[languageIndex]);
        messageText.setText(BilingualMessages.noOffersMessage2[languageIndex]);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadOffers();
    }
}
