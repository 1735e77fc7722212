/*
 * Fetches the same friend list as My_friends, from the same decrypted URL and with the same
 * parameters, and lets the user open one friend in DetailsActivity. onCreate reads the language
 * index, sets up a banner ad and finds the views, then calls loadFriends. Each reply fills friends
 * and a FriendDetailsAdapter in server order, or shows the empty-list layout. Failures open a
 * NetworkErrorDialog whose retry comes back through onRetry into loadFriends. onPause hides the
 * open dialog, and only messageDialog is flagged for onResume to show again.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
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
import com.galleno.freerecharge.adapter.FriendDetailsAdapter;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.AddressInfo;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;
import com.galleno.freerecharge.listeners.NavigationListener;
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

public class My_friendsDetails extends Activity  implements  RetryListener{
	/**
	 * Rows from the last successful reply, replaced on each success. The click handler indexes it
	 * by position, matching the adapter.
	 */
	ArrayList<AddressInfo> friends;
	ListView friendList;
	LinearLayout noListLayout;
	LinearLayout headerLayout;
	TextView noListTitle, noListSubText, subHeader;
	SharedPreferences prefs;
	/**
	 * Index into every BilingualMessages array, read from "languageindex" with default 0.
	 */
	int languageIndex;
	NetworkErrorDialog messageDialog;
	/**
	 * Set by onPause when it hid messageDialog, and cleared by onResume after showing it.
	 */
	private boolean reshowMessageDialog;
	ProgressBar progressBar;
	MessageDialog baseDialog;
	SharedPreferences myPrefs;
	AdView adView;
	SpotsDialog progressDialog;

	NavigationListener listener;

	public My_friendsDetails() {
	}

	/**
	 * The system builds activities through the no-argument constructor, so listener is only set
	 * when this one is called directly.
	 */
	public My_friendsDetails(NavigationListener listener) {
		this.listener = listener;
	}
	
	// Decodes the value with the key provided by Init
	private String decrypt(String pref) {
		String value = null;
		try {
			// If Init or CryptoUtils.decrypt throws, value stays null and the error is only
			// printed.
			value = CryptoUtils.decrypt(new Init(this).getHashKey(), pref);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}
	
	private void bindLabels() {
		// The header uses the weeklyOffersInfo text, chosen by languageIndex like the other
		// labels.
		subHeader.setText(BilingualMessages.weeklyOffersInfo[languageIndex]);
		noListTitle
				.setText(BilingualMessages.friendsListUnavailable[languageIndex]);
		noListSubText.setText(BilingualMessages.noFriendsMessage[languageIndex]);
		// Loads the font from the app's assets on each call; createFromAsset throws if the file is
		// absent.
		Typeface font_esamanru = Typeface.createFromAsset(getAssets(),
				"fonts/baarsb_.TTF");
		subHeader.setTypeface(font_esamanru);
	}

	private String getPackageKey() {
		String value = null;
		try {
			// Same Init key as decrypt uses, sent as "packagename"; null on failure.
			value = new Init(this).getHashKey();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}
	
	public void loadFriends() {

		String friendListUrl = decrypt(Utils.FRIEND_LIST_URL);
		friendList.setVisibility(View.GONE);
		// Stored in a field because onResponse, onErrorResponse, onPause and onDestroy all reach
		// the spinner through it. A retry replaces it before the older one is dismissed.
		progressDialog = new SpotsDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// The spinner is not shown on a finishing activity, but the request is still queued.
		if (!isFinishing())
			progressDialog.show();
		Map<String, String> postParam = new HashMap<String, String>();
		// The stored "id" is decrypted, including the default "0".
		postParam.put("user_id", decrypt(prefs.getString("id", "0")));
		postParam.put("packagename", getPackageKey());
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
				friendListUrl, new JSONObject(postParam),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						progressDialog.mydismiss();
						if (!response.toString().isEmpty()) {
							try {

								// A missing "status" throws JSONException and ends in the retry
								// dialog. Only the string "true" counts as success.
								if (response.getString("status").equals("true")) {
									// A new list per success keeps retries from stacking rows.
									friends = new ArrayList<AddressInfo>();
									JSONArray jsonArray = response
											.getJSONArray("data");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject pos = jsonArray
												.getJSONObject(i);
										String nexttime = pos
												.getString("user_name");
										String tym = pos
												.getString("user_mobile_no");
										String bal = pos
												.getString("user_balance");
										String id = pos.getString("user_id");
										AddressInfo addressInfo = new AddressInfo();
										// Name goes to city, balance to postal code, mobile to
										// state and id to street; the click handler reads street
										// and city back.
										addressInfo.setCity(nexttime);
										addressInfo.setPostalCode(bal);
										addressInfo.setState(tym);
										addressInfo.setStreet(id);
										friends.add(addressInfo);
									}

								} else {
									// The list is not replaced on a non-true status, so the empty
									// check below sees the previous list. The header stays visible
									// here.
									noListLayout.setVisibility(View.VISIBLE);
								}
								if (friends.isEmpty()) {
									noListLayout.setVisibility(View.VISIBLE);
								} else {
									// Rows are kept in server order; there is no reversal as in
									// My_friends.
									FriendDetailsAdapter adapter = new FriendDetailsAdapter(
											My_friendsDetails.this, friends);
									friendList.setAdapter(adapter);
									friendList
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(
														AdapterView<?> l,
														View view,
														int position, long id) {

													// Passes the tapped friend's id and name as "userid"
													// and "username" to DetailsActivity.
													Intent intent = new Intent(
															My_friendsDetails.this,
															DetailsActivity.class);

													Bundle bundle = new Bundle();
													bundle.putString("userid",
															friends.get(
																	position)
																	.getStreet());
													bundle.putString(
															"username",
															friends.get(
																	position)
																	.getCity());
													intent.putExtras(bundle);
													startActivity(intent);

												}
											});
									friendList.setVisibility(View.VISIBLE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Parse errors show the internet-unavailable message with its
								// retry button.
								showDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], My_friendsDetails.this);
							}
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Hides the current spinner before showing the retry dialog.
						progressDialog.dismiss();
						showDialog(
								BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],
								My_friendsDetails.this);

					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				// Sends the platform's http.agent property as the User-agent header.
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}

		};

		// The long-timeout policy is set before the request is queued under "json_obj_req".
		AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
		AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");

	}
	
	public void showDialog(String message, Activity context) {
		// A new dialog is built on each call, with this activity as its RetryListener. Cancelable
		// is not set here, so the dialog's default applies.
		messageDialog = new NetworkErrorDialog(context, message,
				1, this);
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		if (!isFinishing())
			messageDialog.show();
	}

	@Override
	public void onRetry() {
		// Starts a fresh load with a new spinner.
		loadFriends();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earn_friendslist_fragment);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        ((ImageButton)findViewById(R.id.btn_header_drawer)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
				
			}
		});
		// languageIndex must be read before bindLabels and loadFriends run.
		prefs = getSharedPreferences("CashOn", Context.MODE_PRIVATE);
		languageIndex = prefs.getInt("languageindex", 0);
		LinearLayout adViewWa;

		adViewWa = (LinearLayout) findViewById(R.id.adView_wa);
		adView = new AdView(this);
		myPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
	    // Ad unit id comes from "MyPrefs" with default "1".
	    String admob_id_cpa = myPrefs.getString("RewardApp_AdMob_Id", "1");

		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(admob_id_cpa);
		adViewWa.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());

		friends = new ArrayList<AddressInfo>();
		friendList = (ListView) findViewById(R.id.friend_list);
		noListLayout = (LinearLayout) findViewById(R.id.linear_layout_No_list);
		headerLayout = (LinearLayout) findViewById(R.id.LinearLayout_header);
		subHeader = (TextView) findViewById(R.id.txt_subheader);
		noListTitle = (TextView) findViewById(R.id.nolist_1);
		noListSubText = (TextView) findViewById(R.id.nolist);
		// Runs after friendList and prefs are assigned above, since loadFriends uses both at once.
		loadFriends();
		TelephonyManager manage = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		SharedPreferences adPref = getSharedPreferences("Click",
				Context.MODE_PRIVATE);
		LayoutInflater layoutInflater = this.getLayoutInflater();
		View convertView = layoutInflater.inflate(R.layout.new_banner_templet,
				null);
		TextView bannertext = (TextView) convertView.findViewWithTag("text");
		LinearLayout overlab_layout = (LinearLayout) convertView
				.findViewWithTag("overlap");
		bannertext.setVisibility(View.GONE);
		overlab_layout.setVisibility(View.VISIBLE);
		overlab_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Binds the texts and font once the TextViews exist.
		bindLabels();

	}
	
	@Override
	protected void onDestroy() {
		// The checks are else-if, so at most one of the three dialogs is dismissed here.
		if (messageDialog != null && messageDialog.isShowing())
			messageDialog.dismiss();
		else if(baseDialog != null && baseDialog.isShowing()) {
			baseDialog.dismiss();
		}
		else if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		} 
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// The spinner is dismissed without a flag, so it is not shown again on resume even if the
		// request is still pending.
		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
			reshowMessageDialog = true;
		}
		else if(baseDialog != null && baseDialog.isShowing()) {
			baseDialog.dismiss();
		}
		else if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		} 
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// messageDialog is non-null here, because the flag is only set after it was shown.
		if (reshowMessageDialog) {
			reshowMessageDialog = false;
			messageDialog.show();
		}
	}

}
