/*
 * Shows a list of OrderDetails passed in the launching intent. The submit button posts an
 * add-friend request for the friend id that the intent also carries. sendInvite sends a JSON POST
 * through the shared Volley queue behind a blocking spinner. It then shows either a localized
 * server message through MessageDialog or a network-error dialog. That dialog gets this activity
 * as its RetryListener, so onRetry repeats sendInvite with the same friendId. The user id and the
 * request URL are stored encrypted and decrypted with the key from Init.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.adapter.DetailAdapter;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.model.OrderDetails;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

public class App_week extends AppCompatActivity implements RetryListener{
	ListView listView;
	SharedPreferences cashOnPrefs;
	TextView noListText;
	String friendId;
	LinearLayout noListLayout;
	ArrayList<OrderDetails> friendList = new ArrayList<>();
	LiveButton submitButton;
	int languageIndex;
	String userId;

	/**
	 * Decrypts with the key from Init; on any exception it prints the trace and returns null, so
	 * the user id or URL built from it may be null.
	 */
	private String decryptValue(String string) {
		String decryptString = null;
		try {
			decryptString = CryptoUtils.decrypt(new Init(this).getHashKey(),string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptString;
	}

	/**
	 * Returns the Init hash key, which is sent as "packagename" in the request body; returns null
	 * when Init throws.
	 */
	private String getAppKey() {
		String key = null;
		try {
			key = new Init(this).getHashKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	public void sendInvite(String friendId) {
		// The spinner cannot be cancelled, so the user waits until the success or error listener
		// dismisses it.
		final SpotsDialog pd = new SpotsDialog(this);
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		Map<String, String> jsonValues = new HashMap<>();
		// friendId is the invited user; userId, decrypted in onCreate, is the parent sending the
		// invite.
		jsonValues.put("user_id", friendId);
		jsonValues.put("parent_user_id", userId);
		// Needs a non-empty friendList; the group id always comes from the first entry's week.
		jsonValues.put("user_group_id", friendList.get(0).getCurrentWeek());
		jsonValues.put("packagename", getAppKey());
		// The endpoint is kept encrypted in Utils and decrypted on every call with the same key.
		String url = decryptValue(Utils.ADD_FRIEND_URL);
		// method 1 is POST
		JsonObjectRequest addRequest = new JsonObjectRequest(1, url,
				new JSONObject(jsonValues), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						pd.dismiss();
						// Both status branches show the same dialog. The "message" field is a code
						// looked up in MessageTable, and the resulting array is indexed by
						// languageIndex. A response missing "status" or "message" throws
						// JSONException and shows the network-error dialog instead.
						if(!response.toString().isEmpty()) {
							try {
								if (response.getString("status").equals("true")) {
									showMessageDialog(new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex], App_week.this);
								} else {
									showMessageDialog(new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex], App_week.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showResultDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], App_week.this);
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(
							VolleyError error) {
						pd.dismiss();
						// Any Volley failure, including timeouts and HTTP error codes, gives the
						// same network-error dialog, whose retry leads back to onRetry.
						showResultDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], App_week.this);
					}
				})
		{
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				// The User-agent header copies the system property "http.agent".
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};
		// The request goes through the app-wide AppController queue under the tag "json_obj_req".
		AppController.getInstance().addToRequestQueue(addRequest, "json_obj_req");
	}

	public void showMessageDialog(String message, Activity activity) {
		MessageDialog messageDialog = new MessageDialog(activity,message);
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Showing is skipped while the activity is finishing, so a response that arrives after the
		// user leaves puts no dialog on a closing window.
		if(!isFinishing()) {
			messageDialog.show();
		}
	}

	public void showResultDialog(String message, Activity context) {
		// Passing this as the listener ties the dialog's retry to onRetry below.
		NetworkErrorDialog cdd = new NetworkErrorDialog(context,message,2,this);
		cdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if(!isFinishing()) {
			cdd.show();
		}
	}

	@Override
	public void onRetry() {
		sendInvite(friendId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_week);
		ImageButton resetBtn = (ImageButton)findViewById(R.id.btn_back);

		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		cashOnPrefs = getSharedPreferences("CashOn", Context.MODE_PRIVATE);
		// The "id" value in CashOn is stored encrypted; the default "0" also goes through
		// decryption, which may yield null.
		userId = decryptValue(cashOnPrefs.getString("id","0"));
		languageIndex = cashOnPrefs.getInt("languageindex",0);
		noListText = (TextView)findViewById(R.id.nolist_wo);
		listView = (ListView)findViewById(R.id.details_listview_wo);
		noListLayout = (LinearLayout)findViewById(R.id.linear_layout_No_list_wo);
		submitButton = (LiveButton)findViewById(R.id.get);
		Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
		noListText.setText(BilingualMessages.appListUnavailable[languageIndex]);
		submitButton.setText(BilingualMessages.earn1500Title[languageIndex]);
		// The "list" extra must be a serializable ArrayList of OrderDetails; it backs the adapter
		// and also supplies the week sent as user_group_id.
		friendList = (ArrayList<OrderDetails>) getIntent().getSerializableExtra("list");
		friendId = getIntent().getStringExtra("friend_id");
		DetailAdapter detailAdapter = new DetailAdapter(this,friendList);
		listView.setAdapter(detailAdapter);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sends a new request; while one is in flight, the non-cancelable spinner
				// covers the screen and keeps further taps from reaching the button.
				sendInvite(friendId);
			}
		});

	}
}
