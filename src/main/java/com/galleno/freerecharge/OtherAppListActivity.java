/*
 * Loads a list of apps and a percentage figure from a server, both when the screen is created and
 * on each retry. onCreate finds the views, reads the language index and the stored id from the
 * "CashOn" preferences, and then calls fetchOtherApps. That method posts a JSON body through the
 * shared Volley queue while a progress dialog blocks the screen. A good response fills the list
 * and the percentage or shows the empty-list layout; a non-true status shows a server message in
 * the chosen language. Transport and parse failures open a non-cancelable dialog whose retry comes
 * back into fetchOtherApps through onRetry.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.galleno.freerecharge.adapter.InstalledAppAdapter;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.model.PlanInfo;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.Utils;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the apps the user installed through offers and their average rate. On a network error it
 * offers a retry, which calls onRetry().
 */
public class OtherAppListActivity extends AppCompatActivity implements RetryListener {
    AppCompatActivity activity;
    SharedPreferences prefs;
    TextView noListTextView;
    TextView noListSubTextView;
    TextView titleAverageTextView;
    TextView averageTextView;
    TextView messageTextView;
    LinearLayout listLayout;
    LinearLayout noListLayout;
    ListView otherAppListView;
    /**
     * Reused across fetches: each successful response clears it before refilling, so a retry does
     * not append duplicates. The constructor creates it, so it is non-null before onCreate runs.
     */
    ArrayList<PlanInfo> otherApps;
    /**
     * Index into the BilingualMessages and MessageTable string arrays. It is read from preferences
     * with a default of 0, so the first language is used when none is stored.
     */
    int languageIndex;

    public OtherAppListActivity() {
        otherApps = new ArrayList<PlanInfo>();
    }

    /**
     * Deciphers with the hash key from Init (the address and the stored id are kept enciphered).
     * Returns null if Init or decryption throws, so callers can send a null value.
     */
    private String decryptParam(String param) {
        String result = null;
        try {
            result = CryptoUtils.decrypt(new Init(activity).getHashKey(), param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the hash key from Init as is, not deciphered, or null if Init throws; fetchOtherApps
     * sends it as the packagename field.
     */
    private String getInitKey() {
        String result = null;
        try {
            result = new Init(activity).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Dropping the title and making the background transparent lets the dialog's own layout draw
     * its frame. The isFinishing check stops a network callback that arrives after the activity
     * begins finishing from showing a dialog over it.
     */
    public void showMessageDialog(String message,Activity activity) {
        final MessageDialog dialog = new MessageDialog(activity,message);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if(!isFinishing())
            dialog.show();
    }

    public void showErrorDialog(String message,Activity activity) {
        // Non-cancelable, so the user must act on it. Passing this as the RetryListener routes the
        // dialog's retry to onRetry.
        final NetworkErrorDialog dialog = new NetworkErrorDialog(activity,message,2,this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if(!isFinishing())
            dialog.show();
    }

    /**
     * Each call shows its own progress dialog, and both callbacks dismiss it before touching any
     * view.
     */
    public void fetchOtherApps() {

        // The endpoint is stored enciphered in Utils and deciphered on every call; if deciphering
        // fails, url is null.
        String url = decryptParam(Utils.OTHER_APP_LIST_URL);
        final SpotsDialog spotsDialog = new SpotsDialog(activity);
        spotsDialog.setCancelable(false);
        spotsDialog.setCanceledOnTouchOutside(false);
        spotsDialog.show();

        // The map becomes the JSON request body through new JSONObject(params).
        Map<String,String> params = new HashMap<>();
        // Sends null when no user id is stored.
        params.put("user_id", decryptParam(prefs.getString("id", "0")));
        params.put("packagename", getInitKey());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        spotsDialog.mydismiss();
                        if(!response.toString().isEmpty()) {

                            try {
                                // getString turns a JSON boolean true into "true" as well, so the
                                // status passes whether it is sent as a string or as a boolean.
                                if (response.getString("status").equals("true")) {
                                    otherApps.clear();

                                    // For example, a Ratio of 42 shows "42 %". A missing Ratio
                                    // throws JSONException, which leads to the retry dialog.
                                    int average = response.getInt("Ratio");
                                    averageTextView.setText(String.valueOf(average) + " %");
                                    JSONArray otherAppResponse = response.getJSONArray("OtherApp");
                                    if(otherAppResponse.length() > 0) {
                                        listLayout.setVisibility(View.VISIBLE);
                                        noListLayout.setVisibility(View.GONE);
                                        // The inner catch skips a malformed entry, so one bad item
                                        // does not drop the rest. If every entry fails, the size
                                        // check below falls back to the empty layout.
                                        for (int i = 0; i < otherAppResponse.length(); i++) {
                                            try {
                                                JSONObject otherAppJson = otherAppResponse.getJSONObject(i);
                                                PlanInfo planInfo = new PlanInfo();
                                                // PlanInfo fields carry the app data here: plan id
                                                // holds the app name, validity the package name,
                                                // price the creation time and name the day value.
                                                planInfo.setPlanId(otherAppJson.getString("app_name"));
                                                planInfo.setPlanValidity(otherAppJson.getString("app_package_name"));
                                                planInfo.setPlanPrice(otherAppJson.getString("created_at"));
                                                planInfo.setPlanName(otherAppJson.getString("day"));
                                                otherApps.add(planInfo);

                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }

                                        }
                                        // A new adapter is built for each response rather than
                                        // updating the old one, so the list shows exactly this
                                        // response's entries.
                                        InstalledAppAdapter cAdapter = new InstalledAppAdapter(activity, otherApps);

                                        if (otherApps.size() > 0) {
                                            otherAppListView.setAdapter(cAdapter);

                                        }else{
                                            listLayout.setVisibility(View.GONE);
                                            noListLayout.setVisibility(View.VISIBLE);
                                        }

                                    }else{
                                        listLayout.setVisibility(View.GONE);
                                        noListLayout.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    // A non-true status carries a message code, which is looked up
                                    // in MessageTable and shown in the chosen language. The list
                                    // and the percentage stay as they were.
                                    showMessageDialog(new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex],activity );

                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                                // A missing or mistyped field in the response ends here and is
                                // shown as the connectivity message with a retry.
                                showErrorDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],activity);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley sends timeouts and HTTP failures down this path.
                        spotsDialog.dismiss();
                        showErrorDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],activity);

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Forwards the platform's default HTTP agent string.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(jsObjRequest);
        // The long timeout policy is set before queuing, so it governs the first attempt as well.
        AppController.getInstance().addToRequestQueue(jsObjRequest, "json_obj_req");
    }

    @Override
    public void onRetry() {
        // A retry repeats the whole fetch, with a new progress dialog and the same stored id and
        // language.
        fetchOtherApps();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_app_list);
        // Must be set before fetchOtherApps(), because decryptParam and the dialogs use it.
        activity = this;
        // The same preferences file holds the stored id and the language index, read here and in
        // fetchOtherApps.
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);
        ImageButton topButton = (ImageButton) findViewById(R.id.btn_header_drawer);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button behaves like the system back action.
                onBackPressed();

            }
        });



        otherAppListView = (ListView) findViewById(R.id.otherappListview);
        noListLayout = (LinearLayout) findViewById(R.id.linear_layout_No_list);
        listLayout = (LinearLayout) findViewById(R.id.ll_list);
        messageTextView = (TextView) findViewById(R.id.message);
        averageTextView = (TextView) findViewById(R.id.average);
        titleAverageTextView = (TextView) findViewById(R.id.title_average);
        noListTextView = (TextView) findViewById(R.id.nolist);
        noListSubTextView = (TextView) findViewById(R.id.nolist_1);
        // The static texts are set from the language arrays before the fetch starts, so they are
        // visible while loading.
        noListTextView.setText(BilingualMessages.noAppsInstalledMessage[languageIndex]);
        noListSubTextView.setText(BilingualMessages.completeDailyOfferwallMessage[languageIndex]);
        titleAverageTextView.setText(BilingualMessages.myAverageRate[languageIndex] + " : ");
        messageTextView.setText(BilingualMessages.averageRatePayoutMessage[languageIndex]);
        // The fetch runs last, after every view its callbacks write to has been found.
        fetchOtherApps();
    }

}
