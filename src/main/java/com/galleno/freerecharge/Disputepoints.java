/*
 * Takes a number of points from an input field and posts it, together with the decrypted stored
 * user id and the Init key, to a dispute endpoint. submitPoints rejects blank input, shows a
 * progress dialog and queues a Volley request with a longer timeout policy; the reply is shown in
 * a message dialog. The lifecycle methods hide open dialogs on pause, bring the error dialog back
 * on resume, and use the destroyed flag and the stored progressDialog so that no dialog outlives
 * the activity.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

/**
 * Sends the number of points the user disputes. The network error dialog calls onRetry(), which
 * submits again.
 */
public class Disputepoints extends AppCompatActivity implements RetryListener {

    LiveButton submit_button;
    TextView descriptionText;
    EditText pointsInput;
	SharedPreferences prefs;
	String points;
	int languageIndex;
	/**
	 * actionDialog and messageDialog hold the last dialogs shown so onPause and onDestroy can
	 * dismiss them; reshowActionDialog records that onPause hid the action dialog.
	 */
	NetworkErrorDialog actionDialog;
	private boolean reshowActionDialog;
	MessageDialog messageDialog;
	SpotsDialog progressDialog;
	/**
	 * Set in onDestroy; a response that arrives later only closes its progress dialog and returns.
	 */
	boolean destroyed;

	/**
	 * Decrypts with the Init key and returns null, after printing the exception, if decryption
	 * fails.
	 */
	private String decrypt(String encrypted) {
		String decrypted = null;
		try {
			decrypted = CryptoUtils.decrypt(new Init(this).getHashKey(), encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}

	/**
	 * Returns the Init hash key, sent as packagename, or null if Init throws.
	 */
	private String getAppPackage() {
		String data = null;
		try {
			data = new Init(this).getHashKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public void showMessageDialog(String message, Activity activity) {
		messageDialog = new MessageDialog(activity, message);
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		if (!isFinishing()) {
			messageDialog.show();
		}
	}

	public void showActionDialog(String message, Activity activity) {
		// The activity itself is the RetryListener, and setCancelable(false) stops the back key
		// from closing the dialog.
		actionDialog = new NetworkErrorDialog(activity, message, 1, Disputepoints.this);
		actionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		actionDialog.setCancelable(false);
		actionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		if (!isFinishing()) {
			actionDialog.show();
		}
	}
    public void submitPoints()
    {

		// Only blank input is rejected here; the trimmed text is sent as typed, with no numeric
		// check.
		if(pointsInput.getText().toString().trim()!=null && pointsInput.getText().toString().trim().length()!=0)
		{
			String disputeUrl = decrypt(Utils.DISPUTE_POINTS_URL);

			final SpotsDialog dialog = new SpotsDialog(this);
			// Kept in a field so onDestroy can close it if the activity goes away in the middle of
			// a request.
			progressDialog = dialog;
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();


			Map<String, String> params = new HashMap<String, String>();
			// The stored id is decrypted again on each submit rather than cached.
			params.put("user_id", decrypt(prefs.getString("id", "0")));
			params.put("point", pointsInput.getText().toString().trim());
			params.put("packagename", getAppPackage());

			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
					disputeUrl, new JSONObject(params),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							try {
								dialog.dismiss();
								if (destroyed) {
									return;
								}
								String status = response.getString("status");
								// On success the server's message text is shown as it is;
								// otherwise the message is treated as a code and looked up in
								// MessageTable for the current language.
								if (status.equals("true")) {
									showMessageDialog(response.getString("message"), Disputepoints.this);
								} else {
									String message = new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex];
									showMessageDialog(message, Disputepoints.this);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								// A missing status or message key is reported with the same retry
								// dialog as a network failure.
								showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Disputepoints.this);
							}
						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dialog.dismiss();
					String message = BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex];
					showActionDialog(message, Disputepoints.this);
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

			// Adding request to request queue
			AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
			// The longer timeout policy is set on the request before it enters the queue.
			AppController.getInstance().addToRequestQueue(jsonObjReq,
					"json_obj_req");
		}
		else
		{
			// Blank input shows a prompt and sends nothing.
			showMessageDialog(BilingualMessages.enterPointsPrompt[languageIndex], this);
		}
    }

	@Override
	public void onRetry() {
		submitPoints();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disputepoints);

		prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
		languageIndex = prefs.getInt("languageindex", 0);

		ImageButton ib_back = (ImageButton) findViewById(R.id.btn_header_drawer);

		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});



		descriptionText = (TextView) findViewById(R.id.txt_descr);
		submit_button = (LiveButton) findViewById(R.id.submit_points);
		pointsInput = (EditText) findViewById(R.id.et_points);

		submit_button.setText(BilingualMessages.submitLabel[languageIndex]);
		pointsInput.setHint(BilingualMessages.deductedPointsPlaceholder[languageIndex]);
		descriptionText.setText(BilingualMessages.pointsDeductedNotice[languageIndex]);

		points=pointsInput.getText().toString().trim();



			submit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
						submitPoints();
				}
            });
	}


	@Override
	protected void onDestroy() {
		// Dismisses the action dialog if it is showing, otherwise the message dialog, and then the
		// progress dialog.
		if (actionDialog != null && actionDialog.isShowing()) {
			actionDialog.dismiss();
		} else if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
		}

		// Set before super.onDestroy so a late response sees it and shows no dialog.
		destroyed = true;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (actionDialog != null && actionDialog.isShowing()) {
			actionDialog.dismiss();
			// Only the action dialog is marked for reshowing; a hidden message dialog stays
			// closed.
			reshowActionDialog = true;
		} else if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (reshowActionDialog) {
			reshowActionDialog = false;
			// Shows the same dialog instance again, so its message and retry hook are kept.
			actionDialog.show();
		}
	}
}
