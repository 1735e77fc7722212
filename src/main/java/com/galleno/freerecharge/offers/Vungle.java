/*
 * Plays a Vungle video ad and, after a completed view, asks the server to credit the user.
 * onCreate binds the views, then loadAd sets up VunglePub with the id stored in preferences and
 * asks it to play. The adListener callbacks then drive the screen: an unavailable ad or a change
 * in playability schedules another loadAd two seconds later, until attemptCount passes 50 or an ad
 * has been shown. A successful onAdEnd calls claimReward, which posts the reward request through
 * Volley and shows the server's message in a dialog. Network failures open a retry dialog that
 * leads back to onRetry, and the lifecycle methods dismiss dialogs and cancel pending retries.
 */
package com.galleno.freerecharge.offers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bhargavms.dotloader.DotLoader;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Vungle extends AppCompatActivity implements RetryListener {
    /**
     * Shared "CashOn" preferences; they supply the ad id, the user id, the reward amount and the
     * language index.
     */
    SharedPreferences prefs;
    /**
     * The same object as this, kept so the Volley response listener can pass it as the dialog
     * owner.
     */
    Activity activity;
    /** Instance of the Vungle ads. **/
    final VunglePub vunglePub = VunglePub.getInstance();
    DotLoader loader;
    /**
     * loadingLayout is shown while an ad load is pending; noOffersLayout appears when retries end
     * or once an ad has already been shown.
     */
    LinearLayout loadingLayout, noOffersLayout;
    TextView noOffersText,offersMsgText;
    /**
     * Index into each BilingualMessages and MessageTable array, read once from preferences with 0
     * as the default.
     */
    int languageIndex;
    SpotsDialog loadingDialog;
    MessageDialog infoDialog;
    NetworkErrorDialog messageDialog;
    /**
     * Set in onPause only when messageDialog was showing, so onResume can show it again; this also
     * guarantees messageDialog is non-null when it is used there.
     */
    private boolean reshowMessageDialog;
    /**
     * Counts loadAd calls; the listener stops scheduling retries once the count is above 50, and
     * onDestroy resets it.
     */
    int attemptCount=0;
    /**
     * Becomes true when an ad starts or a claim response arrives; after that, the availability
     * callbacks show the no-offers layout instead of retrying.
     */
    boolean adShown = false;
    /**
     * Holds the delayed loadAd runnables so that onDestroy can drop all of them in one call.
     */
    final Handler retryHandler = new Handler();
    /** Event listener for callbacks from the Vungle ad. **/
    private final EventListener adListener = new EventListener() {

        @Override
        @Deprecated
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            // Only hides the spinner; whether a reward is due is decided in onAdEnd.
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAdEnd(final boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
            // View changes and the claim go through runOnUiThread, so they run on the main thread
            // whichever thread delivers the callback.
            Vungle.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.GONE);
                    // Only a view the SDK reports as successful earns a reward; any other end just
                    // hides the spinner.
                    if(wasSuccessfulView) {
                        claimReward();
                    }
                }
            });

        }

        @Override
        public void onAdPlayableChanged(final boolean isAdPlayable) {
            Vungle.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Retry loading the ad every 2 seconds until it starts or the attempts run out
                    if(attemptCount<=50) {
                        // Example: with attemptCount at 3 and nothing shown yet, loadAd runs again
                        // after 2000 ms and raises the count to 4.
                        if(!adShown) {
                            loadingLayout.setVisibility(View.VISIBLE);
                            retryHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadAd();
                                }
                            }, 2000);
                        }else {
                            // An ad has already played or been claimed, so no second ad is
                            // requested.
                            loadingLayout.setVisibility(View.GONE);
                            noOffersLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // The retry budget is used up, so the spinner stops and the no-offers
                        // message is shown.
                        loadingLayout.setVisibility(View.GONE);
                        noOffersLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onAdStart() {
            // Called before playing an ad
            Vungle.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Setting this stops the availability callbacks from scheduling further
                    // retries.
                    adShown=true;
                    loadingLayout.setVisibility(View.GONE);

                }
            });

        }

        @Override
        public void onAdUnavailable(String reason) {
            // Called when the requested ad is not available.
            Vungle.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same retry rule as in onAdPlayableChanged: reschedule loadAd in two seconds
                    // while attemptCount is at most 50 and nothing has been shown.
                    if(attemptCount<=50) {
                        if(!adShown) {
                            loadingLayout.setVisibility(View.VISIBLE);
                            retryHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadAd();
                                }
                            }, 2000);
                        }else {
                            loadingLayout.setVisibility(View.GONE);
                            noOffersLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        loadingLayout.setVisibility(View.GONE);
                        noOffersLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

        }


    };
    /**
     * Passes the key from Init.getHashKey and the message to CryptoUtils.decrypt; if either
     * throws, the exception is printed and null is returned.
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

    private void loadAd(){
        // An empty string is used when no "VungleId" is stored.
        String appId = prefs.getString("VungleId","");
        // The count rises before the SDK call, so the listener's check sees the number of loads
        // already made, including the current one.
        attemptCount++;
        vunglePub.init(Vungle.this, appId);
        vunglePub.playAd();
        // The listener is registered again on every attempt; onDestroy removes it.
        vunglePub.setEventListeners(adListener);
        loadingLayout.setVisibility(View.VISIBLE);
        noOffersLayout.setVisibility(View.GONE);
    }
    /**
     * Fills the no-offers texts in the chosen language; the layout stays hidden until a callback
     * shows it.
     */
    private void updateLabels(){
        offersMsgText.setText(BilingualMessages.noOffersMessage[languageIndex]);
        noOffersText.setText(BilingualMessages.alertTitle[languageIndex]);
    }
    /**
     * Returns the Init key itself, which is sent as the packagename parameter; returns null if
     * Init throws.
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
        // This activity is passed as the dialog's RetryListener, and its onRetry repeats
        // claimReward.
        messageDialog=new NetworkErrorDialog(activity, description, 2, this);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setCancelable(false);
        messageDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Skips attaching a dialog window to an activity that is already going away.
        if(!isFinishing()) {
            messageDialog.show();
        }
    }
    public void showInfoDialog(String description, Activity activity, int reloadAfterDialog){
        infoDialog=new MessageDialog(activity, description, reloadAfterDialog);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setCancelable(false);
        infoDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if(!isFinishing()) {
            infoDialog.show();
        }
    }
    /**
     * Runs on the UI thread after a successful view, or from onRetry; each call builds a new
     * spinner and a new request.
     */
    public void claimReward(){
        noOffersLayout.setVisibility(View.GONE);
        loadingDialog=new SpotsDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        if(!isFinishing()) {
            loadingDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        // The user id is stored encrypted and is decrypted before sending; if no id is stored, the
        // decrypted value of "0" is sent.
        params.put("user_id", decrypt(prefs.getString("id", "0")));
        // The same stored reward amount is later substituted for "bbb" in the success message.
        params.put("price", prefs.getString("view_screen_rewared", "0"));
        params.put("type", "4");
        params.put("flag", "12");
        params.put("device_id", "192.168.3.3");
        params.put("android_id", "2323.2333");
        params.put("whichapp", "2");
        params.put("packagename", getInitValue());

        // The endpoint is stored encrypted in Utils and is decrypted for each request.
        String url = decrypt(Utils.CLAIM_URL);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Marks the ad as used, so later availability callbacks show the no-offers
                    // layout rather than loading another ad.
                    adShown = true;
                    loadingDialog.dismiss();
                    // The server's "message" code selects a per-language text from MessageTable;
                    // on success its "bbb" placeholder is filled with the reward amount, so "bbb"
                    // becomes 10 when view_screen_rewared is "10".
                    if(response.getString("status").equals("true")){
                        showInfoDialog(new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex].replace("bbb",
                                prefs.getString("view_screen_rewared","0")), activity, 1);
                    }else {
                        showInfoDialog(new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex], activity, 1);
                    }
                }catch (JSONException js){
                    // A response without "status" or "message" throws here and is reported like a
                    // network failure, which offers a retry.
                    js.printStackTrace();
                    showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Vungle.this);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and HTTP errors dismiss the spinner and offer a retry through the
                // network error dialog.
                loadingDialog.dismiss();
                showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Vungle.this);
            }
        }
        ){
            // Sends a JSON content type, and the system http.agent as the User-agent, on this
            // request.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent",  System.getProperty("http.agent"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsObjRequest, "json_obj_req");
        AppController.getInstance().setShortTimeoutPolicy(jsObjRequest);
    }
    @Override
    public void onRetry() {
        // Retry path of the network error dialog; it resends the reward claim without replaying
        // the ad.
        this.claimReward();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        activity = this;
        prefs=getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex",0);
        loader=(DotLoader)findViewById(R.id.text_dot_loader);
        noOffersLayout=(LinearLayout)findViewById(R.id.ll_nooffers);
        loadingLayout=(LinearLayout)findViewById(R.id.loading_layout);
        noOffersText=(TextView)findViewById(R.id.nooffers);
        offersMsgText = (TextView)findViewById(R.id.textView_offers_msg);
        ImageButton drawerButton=(ImageButton)findViewById(R.id.btn_header_drawer);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // loadAd runs before updateLabels, because the labels only matter once a callback reveals
        // the no-offers layout.
        loadAd();
        updateLabels();
    }

    @Override
    protected void onDestroy() {
        attemptCount=0;
        adShown = false;
        // Drops queued loadAd retries so that none runs after the activity is gone.
        retryHandler.removeCallbacksAndMessages(null);
        // Detaches the listener so SDK callbacks stop touching this activity's views.
        vunglePub.removeEventListeners(adListener);
        // At most one dialog is dismissed here, checked in the order info, message, loading.
        if(infoDialog!=null && infoDialog.isShowing()){
            infoDialog.dismiss();
        }else if(messageDialog!=null && messageDialog.isShowing()){
            messageDialog.dismiss();
        }else if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only the message dialog is remembered for onResume; an info or loading dialog dismissed
        // here is not shown again.
        if(infoDialog!=null && infoDialog.isShowing()){
            infoDialog.dismiss();
        }else if(messageDialog!=null && messageDialog.isShowing()){
            messageDialog.dismiss();
            reshowMessageDialog = true;
        }else if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        super.onPause();
        // VunglePub is paused after super.onPause, and it is resumed after super.onResume.
        vunglePub.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vunglePub.onResume();
        if(reshowMessageDialog){
            reshowMessageDialog = false;
            messageDialog.show();
        }
    }
}
