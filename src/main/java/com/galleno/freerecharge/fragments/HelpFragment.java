/*
 * Loads help content from a server URL that is decrypted at run time and shows it as two HTML text
 * blocks plus a thumbnail that opens a video. onCreateView binds the views and then calls
 * loadHelp(), which posts the user type, package value and language index as JSON behind a
 * blocking progress dialog. A "true" status fills the texts and wires up the thumbnail. A server
 * error code, bad JSON or a network failure opens a retry dialog, and its retry runs loadHelp()
 * again. The header button opens the drawer, or restarts at StartScreen when no NavigationListener
 * was given.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.listeners.DialogCallback;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a RetryListener, the network error dialog can call onRetry(), which reruns loadHelp() and
 * shows a new progress dialog.
 */
public class HelpFragment extends Fragment implements RetryListener {
	
	AdView adView;
	int languageIndex;
	ImageView youtubeImage;
	TextView firstText;
	TextView secondText;
	SharedPreferences cashPrefs;
	SharedPreferences myPrefs;
	/**
	 * Null after the no-argument constructor. The header button then falls back to restarting at
	 * StartScreen.
	 */
	NavigationListener callback;
	/**
	 * Passed on to each NetworkErrorDialog this fragment opens.
	 */
	DialogCallback dialogCallback;
	
	public HelpFragment() { }
	
	@SuppressLint("ValidFragment")
	public HelpFragment(NavigationListener callback, DialogCallback dialogCallback) {
		this.callback = callback;
		this.dialogCallback = dialogCallback;
	}

	/**
	 * Decrypts the endpoint with the key from Init.getHashKey(). If any step throws, the trace is
	 * printed and null is returned.
	 */
	private String resolveUrl(String endpoint) {
		String url = null;
		try {
			Activity activity = getActivity();
			Init initObj = new Init(activity);
			String key = initObj.getHashKey();
			url = CryptoUtils.decrypt(key, endpoint);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	private void loadHelp() {
		String url = resolveUrl(Utils.helpUrl);
		final SpotsDialog dialog = new SpotsDialog(getActivity());
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		// Post params to be sent to the server
		HashMap<String, String> params = new HashMap<String, String>();
		// Any stored value other than "1", including the default "0" when unset, sends usertype
		// "0".
		String iseasy = cashPrefs.getString("iseasyoffer", "0");
		if (iseasy.equals("1")) {
			params.put("usertype", "1");
		} else {
			params.put("usertype", "0");
		}
		params.put("packagename", getPackageId());
		// Sent as a decimal string, for example "0" for the default language.
		params.put("language_index", String.valueOf(languageIndex));
	
		JsonObjectRequest jsonNetworkRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(
				params), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					dialog.mydismiss();
					String status = response.getString("status");
					if (status.equals("true")) {
						JSONObject help = response.getJSONObject("Help");
						// data1 and data2 are HTML strings, rendered through Html.fromHtml into
						// the two text views.
						firstText.setText(Html.fromHtml(help.getString("data1")));
						secondText.setText(Html.fromHtml(help.getString("data2")));
						String url = help.getString("video_url");
						// The video id is the text after the first "=", trimmed, or the text
						// after the last "/" when there is no "=". For example,
						// "watch?v=abc123" gives "abc123", and a second "=" would cut the id
						// short.
						final String parts[] = url.split("=");
						final String videoId = parts.length > 1 ? parts[1].trim() : url.substring(url.lastIndexOf('/') + 1).trim();
	
						// The click listener is set only after a successful response, so the
						// thumbnail does nothing before then. A later success replaces it with a
						// listener for the new id.
						youtubeImage.setOnClickListener(new View.OnClickListener() {
	
							@Override
							public void onClick(View v) {
								try {
									// Tries the vnd.youtube scheme first and falls back to the web
									// watch page when no activity handles that scheme.
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
									startActivity(intent);
								} catch (ActivityNotFoundException ex) {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
									startActivity(intent);
								}
							}
						});
					} else {
						// On failure, the server's message field is a code that is looked up in
						// MessageTable.messagesByCode. The value is an array indexed by
						// languageIndex.
						MessageTable table = new MessageTable();
						HashMap<String,String[]> messageTable = table.messagesByCode;
						String[] message = messageTable.get(response.getString("message"));
						showActionDialog(message[languageIndex], getActivity());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
				}
			}
	
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Closes the progress dialog before the retry dialog opens over the same activity.
				dialog.dismiss();
				showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
			}
		}) {
	
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};
	
		// Applied before addToRequestQueue, so it is in place when the request is sent.
		AppController.getInstance().setLongTimeoutPolicy(jsonNetworkRequest);
		AppController.getInstance().addToRequestQueue(jsonNetworkRequest, "json_obj_req");
	}

	@Override
	public void onRetry() {
		loadHelp();
	}

	private String getPackageId() {
		String ids = null;
		try {
			Activity activity = getActivity();
			Init initObj = new Init(activity);
			ids = initObj.getHashKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ids;
	}

	public void showActionDialog(String message, Activity activity) {
		// Unlike the advertiser form's dialog, this one also receives dialogCallback and cannot be
		// closed by an outside touch.
		NetworkErrorDialog diag = new NetworkErrorDialog(activity, message, 3, this, dialogCallback);
		diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
		diag.setCanceledOnTouchOutside(false);
		diag.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		if (!isRemoving()) {
			diag.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sets the activity window to hide the soft keyboard whenever the window gains focus. The
		// setting stays on the activity's window after this fragment leaves.
		getActivity().getWindow().setSoftInputMode(
				   WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		View rootView = inflater.inflate(R.layout.help_fragment, container,
				false);

		cashPrefs = getActivity().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
		// Must be read before loadHelp(), which sends it and uses it to pick every message.
		languageIndex = cashPrefs.getInt("languageindex", 0);

		LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.adView_wa);
		adView = new AdView(getActivity());
		myPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		String ad_ID = myPrefs.getString("RewardApp_AdMob_Id", "1");
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(ad_ID);
		adLayout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());

		ImageButton back = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (callback != null) {
					callback.openDrawer();
				} else {
					// Without a NavigationListener, the button closes this activity and starts
					// StartScreen in its place.
					getActivity().finish();
					Intent i = new Intent(
							getActivity(),
							StartScreen.class);
					startActivity(i);
				}
			}
		});

		youtubeImage = (ImageView) rootView.findViewById(R.id.youtube_img);
		firstText = (TextView) rootView.findViewById(R.id.first_txt);
		secondText = (TextView) rootView.findViewById(R.id.second_txt);

		// Called last, after cashPrefs and the views it fills are assigned, because the request
		// and its callbacks read them.
		loadHelp();

		return rootView;
	}
}
