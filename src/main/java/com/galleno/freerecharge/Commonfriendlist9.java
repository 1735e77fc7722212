/*
 * Shows the friend list of the user passed in the launching intent, loaded from a server, and
 * opens a detail screen for a tapped friend. onCreate reads the language index and the
 * "userid"/"username" extras, binds the views, then calls loadFriends. loadFriends posts user_id
 * and packagename as a JSON body through the shared Volley queue while a non-cancelable spinner is
 * shown. The response either fills the shared friends list and shows it, or shows the empty-state
 * layout. Request or parse failures show a retry dialog whose onRetry reruns loadFriends for the
 * same userId.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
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

public class Commonfriendlist9 extends Activity implements RetryListener{
    /**
     * Replaced with a new list only when a response has status "true"; otherwise the previous
     * contents stay. The click listener looks entries up by position here, so this must be the
     * same list the adapter was given.
     */
    ArrayList<AddressInfo> friends;
    ListView listView;
    String userId,userName;
    TextView subheaderText,noListTitleText,noListText;
    LinearLayout noListLayout,headerLayout;
    ProgressBar progressBar;
    /**
     * Selects the language in every BilingualMessages array; read from the "CashOn" preferences
     * key "languageindex", defaulting to 0.
     */
    int languageIndex;

    /**
     * Called right after loadFriends starts, so these texts are set before the asynchronous
     * response can reveal the empty-state layout.
     */
    private void updateEmptyMessages(){
        noListTitleText.setText(BilingualMessages.friendsListUnavailable[languageIndex]);
        noListText.setText(BilingualMessages.noFriendsMessage[languageIndex]);
    }
    /**
     * Returns Init's hash key, which is sent as the packagename parameter; if Init throws, null is
     * returned and put into the request map.
     */
    private String getAppPackageName(){
        String packagename = null;
        try {
            Init init = new Init(this);
            packagename = init.getHashKey();
        } catch (Exception e) {

            e.printStackTrace();

        }
        return packagename;
    }
    // Decrypts an encrypted endpoint name into the request URL
    private String getEndpoint(String enc_name){
        String endpoint = null;
        try {
            Init init = new Init(this);
            // The same hash key used as packagename also serves as the decryption key; on failure
            // the method returns null.
            endpoint = CryptoUtils.decrypt(init.getHashKey(), enc_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return endpoint;
    }
    public void loadFriends(final String userid) {
        String url = getEndpoint(Utils.friendListEndpoint);
        // The list stays hidden until a non-empty result is bound in the response callback.
        listView.setVisibility(View.GONE);

        final SpotsDialog dialog=new SpotsDialog(Commonfriendlist9.this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Map<String, String> params = new HashMap<String, String>();

        params.put("user_id",userid);
        params.put("packagename",getAppPackageName());
        JsonObjectRequest jsonRequestObject = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                       dialog.mydismiss();
                        // Parsing is skipped for an empty body, and the list is rebuilt only when
                        // status is the string "true".
                        if (!response.toString().isEmpty()) {

                            try {
                                if (response.getString("status").equals("true")) {
                                    friends = new ArrayList<AddressInfo>();
                                    JSONArray friendList = response.getJSONArray("data");
                                    for (int i = 0; i < friendList.length(); i++) {
                                        JSONObject jsonObject = friendList.getJSONObject(i);
                                        String name = jsonObject.getString("user_name");
                                        String mobile = jsonObject.getString("user_mobile_no");
                                        String balance = jsonObject.getString("user_balance");
                                        String id= jsonObject.getString("user_id");
                                        AddressInfo info = new AddressInfo();
                                        // Fields are stored under address setters: name as city,
                                        // balance as postal code, mobile as state and id as
                                        // street; the click listener reads street and city back as
                                        // the friend's id and name.
                                        info.setCity(name);
                                        info.setPostalCode(balance);
                                        info.setState(mobile);
                                        info.setStreet(id);

                                        friends.add(info);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure can leave friends holding only the entries read
                                // before the error, and the emptiness check below still runs on
                                // them.
                                showMessage(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Commonfriendlist9.this);
                            }
                        }
                        // For example, a "data" array with three entries takes the else branch,
                        // while an empty array shows the empty-state layout and hides the header.
                        if (friends.isEmpty()) {
                            noListLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.GONE);
                        } else {
                            // Reversing puts the last server entry first; the adapter and the
                            // click listener both use this reversed order, so positions match.
                            Collections.reverse(friends);
                            FriendAdapter friendAdapter = new FriendAdapter(Commonfriendlist9.this, friends);
                            listView.setAdapter(friendAdapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent in = new Intent(Commonfriendlist9.this, Commonfriendlist10.class);
                                    Bundle bundle = new Bundle();
                                    // Uses the same "userid" and "username" keys that onCreate
                                    // reads.
                                    bundle.putString("userid", friends.get(position).getStreet());
                                    bundle.putString("username",friends.get(position).getCity());
                                    in.putExtras(bundle);
                                    startActivity(in);
                                }
                            });
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is dismissed on failure too, so the retry dialog is not covered by
                // it.
                dialog.dismiss();
                showMessage(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Commonfriendlist9.this);
            }
        }) {

        /*
         * Passing some request headers
         * */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };


        // Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(jsonRequestObject);
        AppController.getInstance().addToRequestQueue(jsonRequestObject, "json_obj_req");
    }
    public void showMessage(String message , Activity activity){

        // Passing this as the RetryListener means onRetry() can call loadFriends again with the same
        // user.
        NetworkErrorDialog networkErrorDialog=new NetworkErrorDialog(activity,message,2,this);
        networkErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkErrorDialog.setCancelable(false);
        networkErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

       // A dialog is shown only while the activity is not finishing, so no window is attached to a
       // screen that is closing.
       if(!isFinishing()) {
           networkErrorDialog.show();
       }

    }

    @Override
    public void onRetry() {
        // Reuses the userId stored in onCreate, so a retry requests the same user's friends.
        loadFriends(userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendslist_fragment);
        SharedPreferences pre = getSharedPreferences("CashOn", 0);
        languageIndex = pre.getInt("languageindex", 0);
        Bundle bundle = getIntent().getExtras();
         // The launching intent must carry extras; with none, getExtras returns null and this line
         // throws.
         userId = bundle.getString("userid");
         userName=bundle.getString("username");
        subheaderText=(TextView)findViewById(R.id.txt_subheader);
        // The subheader is the user's name followed by the suffix in the selected language.
        subheaderText.setText(userName+BilingualMessages.friendListSuffix[languageIndex]);
        noListTitleText=(TextView)findViewById(R.id.nolist_1);
        noListText=(TextView)findViewById(R.id.nolist);
        progressBar=(ProgressBar)findViewById(R.id.progressBar1);
        noListLayout=(LinearLayout)findViewById(R.id.linear_layout_No_list);
        headerLayout=(LinearLayout)findViewById(R.id.LinearLayout_header);

        // Starting with an empty list keeps the isEmpty check safe when the first response does
        // not have status "true".
        friends= new ArrayList<AddressInfo>();
        listView = (ListView)findViewById(R.id.friend_list);
        ImageButton back=(ImageButton)findViewById(R.id.btn_header_drawer);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commonfriendlist9.this.onBackPressed();
            }
        });
        // loadFriends runs after every view lookup above, because it hides listView immediately
        // and its callbacks use the layouts.
        loadFriends(userId);
        updateEmptyMessages();

    }
}
