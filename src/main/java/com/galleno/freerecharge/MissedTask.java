/*
 * Fetches and lists the user's missed items from a server. onCreate reads the language index from
 * the "CashOn" preferences, sets the two message texts and calls loadMissedClicks. That method
 * shows a spinner and POSTs the decrypted user id and the Init hash key as JSON to a URL decrypted
 * from Utils.U. A "true" status fills missedItems and shows them through MissedTaskAdapter; any
 * other status, or no entries, shows the empty panel. A parse or network failure sets retryFlag
 * and opens a NetworkErrorDialog whose retry callback, onRetry, loads again; onPause and onResume
 * hide and reshow that dialog.
 */
package com.galleno.freerecharge;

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
import com.galleno.freerecharge.adapter.MissedTaskAdapter;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.LoginCredentials;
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
import org.json.JSONObject;

public class MissedTask extends AppCompatActivity implements RetryListener {
	Activity activity;
	int retryFlag;
	NetworkErrorDialog dialog;
	/**
	 * Set when onPause hides the retry dialog, so onResume shows it again.
	 */
	private boolean reshowDialog;
	/**
	 * Holds the latest spinner so onDestroy can dismiss it.
	 */
	SpotsDialog loadingDialog;
	TextView missMsgText, noMsgText;
	LinearLayout  noMsgLayout;
	ListView missListView; 
	SharedPreferences cashPrefs;
	int languageIndex;

	/**
	 * LoginCredentials serves as a row holder here: username carries the date text and password
	 * the type label.
	 */
	ArrayList<LoginCredentials> missedItems = new ArrayList<LoginCredentials>();
	
	/**
	 * Passes the Init hash key and the given text to CryptoUtils.decrypt. On an exception it logs
	 * and returns null, or the hash key itself when only the decrypt step threw.
	 */
	private String decrypt(String plainText) {
		String encryptedText = null;
		try {
			Init utils = new Init(this);
			encryptedText = utils.getHashKey();
            encryptedText = CryptoUtils.decrypt(encryptedText, plainText);

        } catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedText;
	}

	private void loadMissedClicks() { 

		// Cleared first so a retry does not append to rows from an earlier load.
		missedItems.clear();
		// The stored id defaults to empty when missing and goes through decrypt before being sent.
		String userID = cashPrefs.getString("id", "");
		userID = decrypt(userID);
		final SpotsDialog progressDialog = new SpotsDialog(activity);
		loadingDialog = progressDialog;
		progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The request URL is also stored encrypted and decrypted the same way.
		String urlJsonObj = decrypt(Utils.U);

		Map<String, String> paramsPost = new HashMap<String, String>();
		paramsPost.put("user_id", userID);
		// packagename carries the Init hash key from getInitKey, which is null if that lookup
		// threw.
		paramsPost.put("packagename", getInitKey());
		
		// 1 = POST
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(1, urlJsonObj, new JSONObject(paramsPost), 
				new Response.Listener<JSONObject>() {
		    @Override
		    public void onResponse(JSONObject result) {
		            // Parsing json object response
		            try {
		            	progressDialog.dismiss();
		                // Any status other than the exact string "true" shows the empty panel.
		                if (result.getString("status").equals("true")) {
		                    // Reading missClick Array
		                    JSONArray missMsg = result.getJSONArray("MissedClick");

		                    for (int i = 0; i < missMsg.length(); i++){

		                        JSONObject jobjData = missMsg.getJSONObject(i);

		                        String date = jobjData.getString("DateTime");
		                        // Flag 1 or 2 selects the label from the top-level Flage1 or
		                        // Flage2 field, and any other flag leaves the password unset.
		                        // Example: an entry with Flag 2 takes the response's Flage2 text.
		                        int type = jobjData.getInt("Flag");
		                        String clickType = null;
		                        if(type == 1){
		                            clickType = result.getString("Flage1");

		                        }else if(type == 2){
		                            clickType = result.getString("Flage2");
		                        }
		                        LoginCredentials item =  new LoginCredentials();
		                        item.setUsername(date);
		                        if(clickType != null)
		                            item.setPassword(clickType);
		                        missedItems.add(item);
		                    }
		                    if(missedItems.size() > 0) {
								missListView.setVisibility(View.VISIBLE);
								noMsgLayout.setVisibility(View.GONE);
								MissedTaskAdapter missedTaskAdapter = new MissedTaskAdapter(activity, missedItems,languageIndex);
								missListView.setAdapter(missedTaskAdapter);
		                    }else {
								noMsgLayout.setVisibility(View.VISIBLE);
								missListView.setVisibility(View.GONE);
							}
		                }else {
							noMsgLayout.setVisibility(View.VISIBLE);
							missListView.setVisibility(View.GONE);
						}

		            } catch (Exception e) {
		                // A missing field or bad JSON lands here and is handled like a network
		                // error, with the retry dialog.
		                e.printStackTrace();
		                retryFlag = 1;
		                showDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], MissedTask.this);
		            }
		      
		    }
		}, new Response.ErrorListener() {
		    @Override
		    public void onErrorResponse(VolleyError error) {
		    	progressDialog.dismiss();
		    	// Setting retryFlag to 1 lets onRetry reload.
		    	retryFlag = 1;
				showDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], MissedTask.this);
		    }
		        }){ 
		                        @Override
		                        public Map<String, String> getHeaders() {
		                            HashMap<String, String> headers = new HashMap<String, String>();
		                            headers.put("Content-Type", "application/json; charset=utf-8");
		                            // The User-agent value is taken from the http.agent system
		                            // property.
		                            headers.put("User-agent", System.getProperty("http.agent"));
		                            return headers;
		                        }
		                    };
		 
		// Adding request to request queue
		AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
		// The timeout policy is set on the request before it is queued under the "json_obj_req"
		// tag.
		AppController.getInstance().addToRequestQueue(jsonObjReq,"json_obj_req");
	}
	
	private String getInitKey() {
		String key = null;
		try {
			Init utils= new Init(this);
			key = utils.getHashKey();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Each call replaces the dialog field with a new dialog that has this activity as its
	 * RetryListener; setCancelable(false) stops the back key from closing it.
	 */
	public void showDialog(String message,Activity act){
		dialog = new NetworkErrorDialog(act,message,2,this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Skipped while the activity is finishing, so no window is added to a closing activity.
        if(!isFinishing())
			dialog.show();
	}

	@Override
	public void onRetry() {
		// Reloads only after a failure path has set retryFlag to 1.
		if(retryFlag == 1){
			loadMissedClicks();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_missed_task);
		activity = this;
        cashPrefs = this.getSharedPreferences("CashOn", 0);
		languageIndex = cashPrefs.getInt("languageindex", 0);
		ImageButton header_drawer = (ImageButton) findViewById(R.id.btn_header_drawer);
		header_drawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		missMsgText = (TextView) findViewById(R.id.miss_msg);
		missListView = (ListView) findViewById(R.id.missListView);
		noMsgText = (TextView) findViewById(R.id.nomsg);
		noMsgLayout= (LinearLayout) findViewById(R.id.linear_No_msg);
		noMsgText.setText(BilingualMessages.noPendingDailyOffersMessage[languageIndex]);
		missMsgText.setText(BilingualMessages.missedDailyOffersMessage[languageIndex]);

        loadMissedClicks();
	}
	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed before destruction so neither window outlives the activity.
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// The retry dialog is closed on pause and is shown again on resume.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			reshowDialog = true;
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();

		if(reshowDialog) {
			reshowDialog = false;
			// dialog is non-null here because reshowDialog is set only after that dialog was found
			// showing.
			dialog.show();
		}
	}
}
