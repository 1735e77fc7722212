/*
 * Fetches a ranked list of users or groups from a server and shows it in a list. onCreate reads
 * the "options" and "performers" extras, then loadPerformers decrypts the endpoint URL, shows a
 * spinner the user cannot dismiss, and posts the body {"IsAll": options} through the app's Volley
 * queue. Each entry of the response's "list" becomes an AddressInfo, and the list goes to
 * PerformersAdapter with a type flag; an empty result shows the no-list layout instead. On failure
 * a NetworkErrorDialog opens with this activity as its RetryListener, and onRetry repeats the same
 * request with the stored options and type.
 */
package com.galleno.freerecharge.performers;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.adapter.PerformersAdapter;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.AddressInfo;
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

public class Performers extends AppCompatActivity implements RetryListener {

    AppCompatActivity context = this;

    ListView listView;
    ProgressBar progressBar;
    TextView noListText, noListText1;
    LinearLayout noListLayout;
    LinearLayout headerLayout;
    String performersType;
    int options;
    int languageindex;

    SharedPreferences prefs;

    /**
     * Replaced by a fresh list only when the response status is "true". After a non-"true" status
     * or a parse failure it keeps what the previous load left, which then decides the empty check.
     */
    ArrayList<AddressInfo> performerList = new ArrayList<>();

    /**
     * Decrypts an encrypted URL constant using the key from Init. On any exception it prints the
     * trace and returns null, and that null then becomes the request URL.
     */
    private String getServerUrl(String retyptedValue) {
        String serverUrl = null;
        try {
            serverUrl = CryptoUtils.decrypt(new Init(context).getHashKey(), retyptedValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverUrl;
    }


    private void loadPerformers(int options, String type) {

        // 0 for individual users, 1 for group leaders; handed to the adapter
        int isAll = 0;
        // Stays null when type is neither "user" nor "group"; isAll then stays 0.
        String url = null;
        if ( type.equals("user") ) {

            isAll = 0;
            url = getServerUrl(Utils.encryptedTopUsersUrl);
        } else if ( type.equals("group") ) {
            isAll = 1;
            url = getServerUrl(Utils.encryptedTopGroupsUrl);
        }

        // Hidden until the response decides whether the list or the no-list layout is shown.
        listView.setVisibility(View.GONE);

        final SpotsDialog dialog = new SpotsDialog(context);
        // The spinner cannot be cancelled or touched away, so only the response or error listener
        // closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Map<String, Integer> params = new HashMap<>();
        // The server's "IsAll" field comes from the option screen, not from the local isAll, which
        // depends only on the type.
        params.put("IsAll", options);

        final String finalType = type;
        final int finalIsAll = isAll;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        dialog.mydismiss();

                        if ( !response.toString().isEmpty() ) {
                            try {
                                String status = response.getString("status");
                                // JSONObject.getString coerces a JSON boolean true to the string
                                // "true", so either form of status passes.
                                if ( status.equals("true") ) {

                                    String referralIncome, name, mobileNumber, referralCode;

                                    performerList = new ArrayList<>();

                                    JSONArray jArray = response.getJSONArray("list");
                                    for ( int i = 0; i < jArray.length(); i++ ) {
                                        // Each entry has its own try, so a malformed entry is
                                        // skipped and the rest are still added.
                                        try {

                                        JSONObject object = jArray.getJSONObject(i);

                                        // Reset for each entry so a type other than user or group
                                        // leaves the score null instead of carrying over the
                                        // previous entry's value.
                                        referralIncome = null;
                                        name = object.getString("user_name");
                                        mobileNumber = object.getString("user_mobile_no");
                                        if ( finalType.equals("user") ) {
                                            // Users are scored by "user_balance" and groups by
                                            // "invite". getInt throws on a non-numeric value,
                                            // which skips that entry.
                                            referralIncome = String.valueOf(object.getInt("user_balance"));
                                        } else if ( finalType.equals("group") ) {
                                            referralIncome = String.valueOf(object.getInt("invite"));
                                        }

                                        referralCode = object.getString("user_id");
                                        // AddressInfo serves as a holder: city gets the name,
                                        // postal code the score, state the mobile number and
                                        // street the user id.
                                        AddressInfo addressInfo = new AddressInfo();
                                        addressInfo.setCity(name);
                                        addressInfo.setPostalCode(referralIncome);
                                        addressInfo.setState(mobileNumber);
                                        addressInfo.setStreet(referralCode);
                                        performerList.add(addressInfo);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                }
                            } catch (JSONException e) {
                                // A missing "status" or "list", or a "list" that is not an array,
                                // ends up here and opens the retry dialog.
                                e.printStackTrace();
                                showMessage(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageindex], context);
                            }
                        }

                        // Also runs after a parse failure, so one failed load can show both the
                        // error dialog and the no-list layout.
                        if ( performerList.isEmpty() ) {
                            noListLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.GONE);
                        } else {

                            // finalIsAll is 0 for users and 1 for groups.
                            PerformersAdapter adapter = new PerformersAdapter(context, performerList, finalIsAll);
                            listView.setAdapter(adapter);
                            listView.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        dialog.dismiss();
                        // The spinner is closed first, because it blocks input until dismissed.
                        showMessage(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageindex], context);
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() {

                // These headers are what this request sends. The User-agent is taken from the
                // system property http.agent.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

        // The long timeout policy is set before queuing, under the tag "json_obj_req".
        AppController.getInstance().setLongTimeoutPolicy(jsonRequest);
        AppController.getInstance().addToRequestQueue(jsonRequest, "json_obj_req");

    }

    private void updateLabels() {

        noListText1.setText(BilingualMessages.friendsListUnavailable[languageindex]);
        noListText.setText(BilingualMessages.noFriendsMessage[languageindex]);
    }

    public void showMessage(String message, Activity context) {
        // The context parameter is not used. The dialog is built on this activity, with mode 2,
        // and this activity receives its retry callback.
        final NetworkErrorDialog dialog = new NetworkErrorDialog(Performers.this, message, 2, Performers.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Showing a dialog on a finishing activity can fail for lack of a window token, so it is
        // skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onRetry() {
        // Uses the options and type stored in onCreate, so a retry sends the same request again.
        loadPerformers(options, performersType);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performers);

        prefs = getSharedPreferences("CashOn" ,MODE_PRIVATE);
        languageindex = prefs.getInt("languageindex", 0);

        ImageButton imgBtn = (ImageButton)findViewById(R.id.btn_header_drawer);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noListText1 = (TextView)findViewById(R.id.nolist_1);
        noListText = (TextView)findViewById(R.id.nolist);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        noListLayout = (LinearLayout)findViewById(R.id.linear_layout_No_list);
        headerLayout = (LinearLayout)findViewById(R.id.LinearLayout_header);
        listView = (ListView)findViewById(R.id.listView);

        // Defaults to 0 when the extra is missing.
        options = getIntent().getIntExtra("options", 0);
        performersType = getIntent().getStringExtra("performers");

        // The request is asynchronous, so updateLabels runs before any response arrives.
        loadPerformers(options, performersType);

        updateLabels();
    }

}
