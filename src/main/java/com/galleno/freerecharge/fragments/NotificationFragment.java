/*
 * Loads the user's notifications from the server and shows them in a list, or in an empty-state
 * panel when there are none. onCreateView sets up the localized texts, a banner ad and the header
 * button, then calls loadNotifications. That method posts the deciphered user id and the Init hash
 * key with Volley and, on success, rebuilds the shared list and attaches a NotificationAdapter. A
 * non-"true" status shows a localized message dialog. Network or parse failures show a retry
 * dialog whose callback, onRetry, loads again.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.adapter.NotificationAdapter;
import com.galleno.freerecharge.listeners.DialogCallback;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.model.BankAccount;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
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

@SuppressLint("ValidFragment")
public class NotificationFragment extends Fragment implements RetryListener {
	TextView notificationTitleText, notificationMessageText;
	LinearLayout notificationsLayout, noNotificationLayout;
	ListView notificationList;
	/**
	 * Reused across loads and cleared before each successful response is parsed, so a retry does
	 * not duplicate rows. Each BankAccount holds one notification: the title goes in the account
	 * number, the message in the IFSC code and created_at in the holder name.
	 */
	ArrayList<BankAccount> notifications = new ArrayList<BankAccount>();
	/**
	 * Set in onCreateView from "languageindex", 0 by default; it indexes every BilingualMessages
	 * and MessageTable array used here.
	 */
	int languageIndex;
	SharedPreferences cashPrefs;
	NavigationListener navigator;
	DialogCallback dialogCallback;
	AdView adView;
	SharedPreferences settingsPrefs;

	public NotificationFragment() {
	}

	/**
	 * Keeps the drawer listener and the callback that is handed to the retry dialog.
	 */
	public NotificationFragment(NavigationListener navigator,
			DialogCallback dialogCallback) {
		this.navigator = navigator;
		this.dialogCallback = dialogCallback;
	}

	/**
	 * Deciphers an address or the stored id under Init's key. Returns null if anything throws,
	 * and callers pass that null on unchanged.
	 */
	private String encodeWithInitKey(String text) {
		String result = null;
		try {
			result = CryptoUtils.decrypt(new Init(getActivity())
					.getHashKey(), text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns Init's hash key unchanged, which loadNotifications sends as the packagename
	 * parameter; null if Init throws.
	 */
	private String getInitKey() {
		String result = null;
		try {
			result = new Init(getActivity()).getHashKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts the deciphered user id and key, then fills the list or shows the empty state. A
	 * non-cancelable progress dialog stays up until a response or error arrives. Called on create
	 * and again from onRetry() on retry.
	 */
	public void loadNotifications() {
		// The URL constant goes through the deciphering helper before it is used as the endpoint.
		final String endpoint = encodeWithInitKey(Utils.NOTIFICATION_URL);
		final SpotsDialog spotsDialog = new SpotsDialog(getActivity());
		// The user cannot dismiss it, so it stays up until the response or error listener closes
		// it.
		spotsDialog.setCancelable(false);
		spotsDialog.setCanceledOnTouchOutside(false);
		spotsDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		// Deciphers "0" when no user id has been stored yet.
		String userId = encodeWithInitKey(cashPrefs.getString("id", "0"));
		params.put("user_id", userId);
		params.put("packagename", getInitKey());
		// The two parameters are sent as a JSON object body, not as form fields.
		JSONObject jsonParameter = new JSONObject(params);
		JsonObjectRequest req = new JsonObjectRequest(
				Request.Method.POST, endpoint, jsonParameter,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						spotsDialog.mydismiss();
						String status, message;
						// An empty body changes neither panel.
						if (!response.toString().isEmpty()) {
							try {
								status = response.getString("status");
								// Only the exact string "true" counts as success; any other status
								// is read as a message code.
								if (status.equals("true")) {
									notifications.clear();
									JSONArray notificationsArray = response
											.getJSONArray("Notification");
									int count = notificationsArray.length();
									// A zero-length array shows the empty-state panel instead.
									if (count > 0) {
										notificationsLayout
												.setVisibility(View.VISIBLE);
										noNotificationLayout
												.setVisibility(View.GONE);
										for (int i = 0; i < notificationsArray
												.length(); i++) {
											// A malformed entry is skipped without ending the
											// loop. For example, three entries with one lacking
											// "title" give two rows; if every entry fails, the
											// list stays empty and the branch below shows the
											// empty state.
											try {
												JSONObject notification = notificationsArray
														.getJSONObject(i);
												BankAccount notificationItem = new BankAccount();
												notificationItem
														.setAccountNumber(notification
																.getString("title"));
												notificationItem
														.setIfscCode(notification
																.getString("message"));
												notificationItem
														.setHolderName(notification
																.getString("created_at"));
												notifications
														.add(notificationItem);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										NotificationAdapter notificationAdapter = new NotificationAdapter(
												getActivity(), notifications);
										if (notifications.size() > 0) {
											notificationList
													.setAdapter(notificationAdapter);
										} else {
											notificationsLayout
													.setVisibility(View.GONE);
											noNotificationLayout
													.setVisibility(View.VISIBLE);
										}
									} else {
										notificationsLayout
												.setVisibility(View.GONE);
										noNotificationLayout
												.setVisibility(View.VISIBLE);
									}
								} else {
									// The "message" field holds a code that MessageTable maps to a
									// per-language array, picked here by languageIndex.
									message = response.getString("message");
									message = new MessageTable().messagesByCode
											.get(message)[languageIndex];
									showMessageDialog(message, getActivity());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A parse failure is shown as the connectivity message with the
								// retry dialog, and only while the fragment is still attached.
								if (getActivity() != null) showErrorDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						spotsDialog.dismiss();
						// The fragment may have been detached while the request was pending, and a
						// dialog needs an activity.
						if (getActivity() == null) {
							return;
						}
						showErrorDialog(
								BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],
								getActivity());
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				// Sends a JSON content type and the device's default HTTP user agent with the
				// request.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};
		// Applies the longer timeout before the request joins the app's shared queue under the
		// "json_obj_req" tag.
		AppController.getInstance().setLongTimeoutPolicy(req);
		AppController.getInstance().addToRequestQueue(req,
				"json_obj_req");
	}

	public void showMessageDialog(String message, Activity activity) {
		MessageDialog dialog = new MessageDialog(activity, message);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Not shown once the fragment is being removed.
		if (!isRemoving()) {
			dialog.show();
		}
	}

	public void showErrorDialog(String message, Activity activity) {
		// This fragment is passed as the RetryListener, and its onRetry() calls loadNotifications
		// again.
		NetworkErrorDialog dialog = new NetworkErrorDialog(activity, message,
				3, this,
				dialogCallback);
		// Besides hiding the title and background, touches outside do not close it, so the user
		// has to choose in the dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		if (!isRemoving()) {
			dialog.show();
		}
	}

	@Override
	public void onRetry() {
		// Called from the error dialog; it starts a new request with a new progress dialog.
		loadNotifications();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View rootView = inflater.inflate(R.layout.fragment_notification,
				container, false);
		cashPrefs = getActivity().getSharedPreferences("CashOn", 0);
		// Must be read before the texts are set and before loadNotifications, which uses it to
		// pick messages.
		languageIndex = cashPrefs.getInt("languageindex", 0);
		
		LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.adView_wa);
		adView = new AdView(getActivity());
		settingsPrefs = getActivity().getSharedPreferences("MyPrefs", 0);
		String RewardApp_AdMob_Id = settingsPrefs.getString("RewardApp_AdMob_Id", "1");
		adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(RewardApp_AdMob_Id);
	    adLayout.addView(adView);
	    adView.loadAd(new AdRequest.Builder().build());

		ImageButton drawerButton = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);
		drawerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (navigator != null) {
					navigator.openDrawer();
				} else {
					getActivity().finish();
					Intent intent = new Intent(getActivity(),
							StartScreen.class);
					startActivity(intent);
				}
			}
		});
		notificationList = (ListView) rootView
				.findViewById(R.id.notificationListview);
		noNotificationLayout = (LinearLayout) rootView
				.findViewById(R.id.linear_layout_No_notification);
		notificationsLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_notification);
		notificationTitleText = (TextView) rootView
				.findViewById(R.id.nonotification);
		notificationMessageText = (TextView) rootView
				.findViewById(R.id.nonotifiaction_1);
		notificationTitleText.setText(BilingualMessages.noNotificationMessage[languageIndex]);
		notificationMessageText
				.setText(BilingualMessages.noNewNotificationMessage[languageIndex]);

		// The request runs asynchronously, so the preference update below happens before any
		// response arrives.
		loadNotifications();
		SharedPreferences.Editor cashEditor = cashPrefs.edit();
		// Copies the current notification_index into notification_index_last on every view
		// creation; a missing value is copied as 0.
		cashEditor.putInt("notification_index_last",
				cashPrefs.getInt("notification_index", 0));
		cashEditor.commit();
		return rootView;
	}

}
