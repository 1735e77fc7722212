/*
 * Lists the friends of the user named by the "userid" and "username" extras, one step along a
 * chain of screens: Commonfriendlist2 opens this one and a tap here opens Commonfriendlist4.
 * onCreate reads the language index from preferences, binds the views and starts loadFriends,
 * which POSTs the user id and key hash as JSON via the Volley queue held by AppController. The
 * success callback maps each "data" entry to an AddressInfo, reverses the order and fills a
 * FriendAdapter, or reveals the empty-list panel. Errors open a NetworkErrorDialog, and onRetry
 * reloads the same user.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galleno.freerecharge.adapter.FriendAdapter;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Commonfriendlist3 extends Activity implements RetryListener{

    /**
     * Kept after onCreate so onRetry can request the same friends again.
     */
    String userId;
    String userName;
    TextView noListTitle;
    TextView noListMessage;
    ProgressBar progressBar;
    /**
     * Backing rows for the list, already reversed when shown; the click handler looks the tapped
     * row up here. AddressInfo fields carry other data: city is the name, postalCode the balance,
     * state the mobile number, street the user id.
     */
    ArrayList<AddressInfo> friends;
    ListView friendsList;
    LinearLayout noListLayout;
    LinearLayout headerLayout;
    /**
     * Selects the language in each BilingualMessages array; defaults to 0 when the "CashOn"
     * preferences hold no "languageindex".
     */
    int languageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendslist_fragment);
        SharedPreferences language=getSharedPreferences("CashOn", 0);
        languageIndex=language.getInt("languageindex", 0);
        // Requires extras on the starting Intent, since getExtras returns null without them and
        // the reads below would throw; a missing name shows up as "null" in the subheader.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("userid");
        userName = bundle.getString("username");
        TextView subheader=(TextView)findViewById(R.id.txt_subheader);
        subheader.setText(userName + BilingualMessages.friendListSuffix[languageIndex]);
        noListTitle=(TextView)findViewById(R.id.nolist_1) ;
        noListMessage=(TextView)findViewById(R.id.nolist) ;
        progressBar=(ProgressBar) findViewById(R.id.progressBar1);
        noListLayout=(LinearLayout) findViewById(R.id.linear_layout_No_list);
        headerLayout=(LinearLayout) findViewById(R.id.LinearLayout_header);
        friends=new ArrayList<AddressInfo>();
        friendsList = (ListView) findViewById(R.id.friend_list);
        ImageButton btnback=(ImageButton)findViewById(R.id.btn_header_drawer);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The request is only queued here and its callbacks come later on the main thread, so the
        // labels are always set before a response can show the empty panel.
        loadFriends(userId);
        applyLabels();
    }

    /**
     * Fills the empty-list panel in the current language; the panel is shown only by onResponse,
     * when no friends were parsed.
     */
    private void applyLabels() {
        noListTitle.setText(BilingualMessages.friendsListUnavailable[languageIndex]);
        noListMessage.setText(BilingualMessages.noFriendsMessage[languageIndex]);
    }


    /**
     * Provides the "packagename" value of the request body; if Init throws, the error is printed
     * and null is returned.
     */
    private String getPackageKey(){
        String keyHash=null;
        try{
            Init init=new Init(this);
            keyHash=init.getHashKey();
        }catch(Exception e){
            e.printStackTrace();
        }
        return keyHash;
    }

    // Decrypts a stored endpoint with the app's key hash
    private String getRequestUrl(String enc_url){
        // Remains null when Init or CryptoUtils throws, and that null is then used by loadFriends
        // as the request URL.
        String requestUrl=null;
        try{
            Init init=new Init(this);
            String keyHash= init.getHashKey();
            requestUrl= CryptoUtils.decrypt(keyHash,enc_url);
        }catch(Exception e){
            e.printStackTrace();
        }
        return requestUrl;
    }

    /**
     * Hides the list while loading, shows a loading dialog that cannot be cancelled or dismissed
     * by touch, and queues one POST for user_id.
     */
    public void loadFriends(String user_id){
        String url_getfriends=getRequestUrl(Utils.friendListUrl);
        friendsList.setVisibility(View.GONE);
        final SpotsDialog spotsDialog=new SpotsDialog(this);
        spotsDialog.setCancelable(false);
        spotsDialog.setCanceledOnTouchOutside(false);
        spotsDialog.show();
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("user_id", user_id);
        paramsmap.put("packagename", getPackageKey());
        JSONObject params=new JSONObject(paramsmap);
        // Volley method 1 is POST, with the parameter map sent as the JSON body.
        JsonObjectRequest recentActivityRequest=new JsonObjectRequest(1,url_getfriends, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first in both callbacks, since the user cannot close it.
                spotsDialog.mydismiss();
                if(!response.toString().isEmpty()) {
                    try {
                        // The list is rebuilt only for a "status" string of exactly "true";
                        // otherwise friends keeps its previous rows, on the first load the empty
                        // list from onCreate.
                        if (response.getString("status").equals("true")) {
                            // Replaced rather than cleared, so rows from an earlier response are
                            // never mixed in.
                            friends = new ArrayList<AddressInfo>();
                            JSONArray requestArray = response.getJSONArray("data");
                            for (int i = 0; i < requestArray.length(); i++) {
                                JSONObject o = requestArray.getJSONObject(i);
                                String name = o.getString("user_name");
                                String mobileNo = o.getString("user_mobile_no");
                                String firstAmount = o.getString("user_balance");
                                String userId = o.getString("user_id");
                                AddressInfo friend = new AddressInfo();
                                // The click handler depends on this mapping: getStreet returns the
                                // friend's id, getCity the name.
                                friend.setCity(name);
                                friend.setPostalCode(firstAmount);
                                friend.setState(mobileNo);
                                friend.setStreet(userId);
                                friends.add(friend);
                            }
                        }
                    } catch (JSONException e) {
                        // Parsing stops at the first bad entry and the error dialog opens; the
                        // list or empty panel is still chosen below.
                        e.printStackTrace();
                        showErrorDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Commonfriendlist3.this);
                    }
                }
                if(friends.isEmpty()){
                    noListLayout.setVisibility(View.VISIBLE);
                    friendsList.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);
                }else{
                    // Shows the server's entries last-first: data [A, B, C] appears as C, B, A, so
                    // position 0 means C.
                    Collections.reverse(friends);
                    FriendAdapter adapter=new FriendAdapter(Commonfriendlist3.this,friends);
                    friendsList.setAdapter(adapter);
                    friendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                            // Uses the same "userid" and "username" keys this screen reads, so
                            // Commonfriendlist4 lists the tapped friend's friends.
                            Intent intent = new Intent(Commonfriendlist3.this, Commonfriendlist4.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("userid",friends.get(position).getStreet());
                            bundle.putString("username",friends.get(position).getCity());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    friendsList.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                spotsDialog.mydismiss();
                showErrorDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Commonfriendlist3.this);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Sends the platform's default user agent string from the http.agent property.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // Timeout is set before queuing; "json_obj_req" is the tag in the queue.
        AppController.getInstance().setLongTimeoutPolicy(recentActivityRequest);
        AppController.getInstance().addToRequestQueue(recentActivityRequest, "json_obj_req");
    }

    /**
     * The dialog has no title, cannot be cancelled and sits on a transparent background; this
     * activity is passed as last argument, and onRetry is its RetryListener callback.
     */
    public void showErrorDialog(String errorMessage,Activity activity){
        final NetworkErrorDialog connectionFailDialog=new NetworkErrorDialog(activity,errorMessage,2,Commonfriendlist3.this);
        connectionFailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        connectionFailDialog.setCancelable(false);
        connectionFailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Skipped when the activity is finishing, because a late response would otherwise try to
        // show a dialog on a closing window.
        if(!isFinishing())
            connectionFailDialog.show();
    }

    /**
     * Reloads using the userId stored in onCreate.
     */
    @Override
    public void onRetry() {
        loadFriends(userId);
    }
}
