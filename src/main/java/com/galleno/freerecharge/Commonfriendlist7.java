/*
 * Shows the friend list of the user whose id and name arrive as intent extras, and lets the viewer
 * go one level deeper: tapping a friend opens Commonfriendlist8 with that friend's id and name.
 * onCreate reads the extras and the language choice, binds the views and calls loadFriends.
 * loadFriends POSTs the user id and the Init key to the decrypted friend-list URL through the
 * shared Volley queue. The response callback rebuilds the friends field, then shows either the
 * no-list panel or a reversed list. On a network or JSON failure, showErrorDialog hands this
 * activity over as the RetryListener, and onRetry runs loadFriends again with the stored userId.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

//List friends of a friend BY ITS ID
public class Commonfriendlist7 extends Activity implements RetryListener
{
    /**
     * Id of the user whose friends are listed; set once from the "userid" extra and reused by
     * onRetry.
     */
    String userId;
    String userName;
    ListView friendsList;
    /**
     * Holds the parsed friends. It is replaced with a new list on each successful response and
     * read again by the item click handler at tap time, so positions match the reversed order on
     * screen.
     */
    ArrayList<AddressInfo> friends;
    TextView subheader,noListTitle,noListMessage;
    LinearLayout noListLayout,headerLayout;
    ProgressBar progressBar;
    /**
     * Index into each BilingualMessages array, read from the "CashOn" preferences, with 0 when
     * nothing was saved.
     */
    int languageIndex;
    /**
     * Initialize all the views used and do network call to download the commonfriendlist to fill the data in views
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendslist_fragment);

        languageIndex = getSharedPreferences("CashOn", Context.MODE_PRIVATE).getInt("languageindex", 0);

        Intent intentdata = getIntent();
        // The extras must be present, since getExtras returns null when the intent carries none
        // and the next line would then throw.
        Bundle b = intentdata.getExtras();
        userId = b.getString("userid");
        userName = b.getString("username");


        subheader = (TextView)findViewById(R.id.txt_subheader);
        // The subheader is the passed name followed by a language-specific suffix.
        subheader.setText(userName+ BilingualMessages.friendListSuffix[languageIndex]);

        noListTitle = (TextView) findViewById(R.id.nolist_1);
        noListMessage = (TextView) findViewById(R.id.nolist);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        noListLayout = (LinearLayout)findViewById(R.id.linear_layout_No_list);
        headerLayout = (LinearLayout) findViewById(R.id.LinearLayout_header);
        // Starts empty so the empty check in the response callback still works when nothing gets
        // parsed.
        friends    = new ArrayList<AddressInfo>();

        friendsList = (ListView) findViewById(R.id.friend_list);

        ImageButton back_button	=	(ImageButton)findViewById(R.id.btn_header_drawer);
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        // The request is asynchronous and Volley runs its callbacks later on the main thread, so
        // applyLabels below still sets the no-list texts before they can appear.
        loadFriends(userId);
        applyLabels();
    }


    /**
     * Set the labels according to the selected language
     * */
    private void applyLabels() {
        noListTitle.setText(BilingualMessages.friendsListUnavailable[languageIndex]);
        noListMessage.setText(BilingualMessages.noFriendsMessage[languageIndex]);
    }


    /**
     * Returns the key from Init, sent to the server as packagename
     * */
    private String getPackageKey(){
        // Creates a fresh Init and returns its hash key; if anything throws, the exception is
        // printed and null is returned.
        String encryptedkey = null;
        Init init;
        try {
            init = new Init(Commonfriendlist7.this);
            encryptedkey = init.getHashKey();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return encryptedkey;
    }
    /**
     * Builds the request url from <b>data</b> with the key received from Init
     * */
    private String getRequestUrl(String data){
        // Passes the Init hash key and data to CryptoUtils.decrypt; the result is the request URL,
        // or null when Init or decryption throws.
        String encryptedUrl = null;;
        Init init;
        try {
            init = new Init(Commonfriendlist7.this);
            String key = init.getHashKey();
            encryptedUrl = CryptoUtils.decrypt(key, data);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return encryptedUrl;

    }

    /***
     * This method makes a network call and shows the commonfriendslist of the given <b>userId</b>.
     **/
    public void loadFriends(String userId)
    {
        // Utils.friendListUrl is stored in a form that getRequestUrl turns into the address used
        // below.
        String url = getRequestUrl(Utils.friendListUrl);
        // Hides the list while loading; it is shown again only when the response yields friends.
        friendsList.setVisibility(View.GONE);
        final SpotsDialog dialog = new SpotsDialog(Commonfriendlist7.this);
        // The user cannot dismiss the spinner, so it stays until one of the two callbacks closes
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Map<String, String> params = new HashMap<String, String>();

        params.put("user_id", userId);
        params.put("packagename",getPackageKey());

        // Method 1 is Volley's POST, and the body is the params map as a JSON object with the keys
        // user_id and packagename.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(1, url,
                new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                dialog.mydismiss();

                if (!response.toString().isEmpty()) {

                    try {

                        // The status is compared as the string "true". Any other value leaves
                        // friends as it was, and a missing key throws JSONException into the catch
                        // below.
                        Boolean value = response.getString("status").equals("true") ? true : false;
                        if (value) {
                            friends = new ArrayList<AddressInfo>();
                            JSONArray friendsarray = response.getJSONArray("data");
                            AddressInfo friend;
                            String fname,fmobile,fbalance,id;
                            // Each element must carry all four keys; a missing one throws and
                            // stops the loop, leaving the entries added so far in friends.
                            for (int i = 0; i < friendsarray.length(); i++) {
                                JSONObject jsonobj = friendsarray.getJSONObject(i);

                                fname = jsonobj.getString("user_name"); //User's name
                                fmobile = jsonobj.getString("user_mobile_no"); //User's mobile number
                                fbalance = jsonobj.getString("user_balance");   //User's earned balance
                                id = jsonobj.getString("user_id");  //User's ID

                                friend = new AddressInfo();
                                // AddressInfo fields are reused: city holds the name, postalCode
                                // the balance, state the mobile number and street the user id. The
                                // click handler reads street and city back.
                                friend.setCity(fname);
                                friend.setPostalCode(fbalance);
                                friend.setState(fmobile);
                                friend.setStreet(id);

                                friends.add(friend);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Runs after a parse failure, yet the empty check below still runs, so the
                        // list or the no-list panel is updated as well.
                        showErrorDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Commonfriendlist7.this);
                    }
                }

                // With no friends, the no-list panel replaces both the list and its header.
                if(friends.isEmpty()) {
                    noListLayout.setVisibility(View.VISIBLE);
                    friendsList.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);
                }
                else {
                    // Reverses the server order in place, e.g. data [A, B, C] is shown as C, B, A,
                    // and position 0 maps to C.
                    Collections.reverse(friends);
                    FriendAdapter adapter = new FriendAdapter(Commonfriendlist7.this, friends);
                    friendsList.setAdapter(adapter);
                    friendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            Intent recharge = new Intent(Commonfriendlist7.this, Commonfriendlist8.class);
                            //Sending friend details to next activity via bundle
                            Bundle b = new Bundle();
                            // street holds the tapped friend's id and city its name; they become
                            // the next screen's "userid" and "username" extras.
                            b.putString("userid", friends.get(position).getStreet());
                            b.putString("username", friends.get(position).getCity());
                            recharge.putExtras(b);
                            startActivity(recharge);
                        }
                    });
                    friendsList.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the spinner before the retry dialog appears, so the two never overlap.
                dialog.dismiss();
                showErrorDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],Commonfriendlist7.this);
            }
        }){

            /*
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the JSON body; User-agent copies the platform's http.agent system
                // property.
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent",System.getProperty("http.agent"));
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        // The timeout policy is set before queueing so it applies to this request; "json_obj_req"
        // is the queue tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq,"json_obj_req");
    }



    /*
     * Shows network error dialog with proper msg/
     */

    public void showErrorDialog(String msg, Activity activity){

        // This activity is passed as the RetryListener, which makes onRetry the route back into
        // loadFriends.
        NetworkErrorDialog dialog = new NetworkErrorDialog(activity, msg, 2, this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Skips showing when the activity is finishing, because a dialog cannot be attached to a
        // window that is being torn down.
        if(!isFinishing()){
            dialog.show();
        }
    }

    @Override
    public void onRetry(){
        // Reissues the request for the same userId with a new spinner; friends keeps its old
        // contents until a successful response replaces it.
        loadFriends(userId);
    }

}
