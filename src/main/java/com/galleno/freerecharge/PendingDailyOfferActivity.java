/*
 * Lists the daily offers that the local database reports as installed and lets the user claim
 * points for one by opening its app. Tapping a row whose app is installed stores that offer in the
 * packageName, price and appName fields and shows OpenAppDialog. That dialog launches the app and
 * writes a launch timestamp and a come-back flag to the "getpoints" preferences. On the next
 * onResume the flag decides what happens: if enough time has passed, the offer is posted to the
 * server through Volley, and otherwise AdDialog is shown. Server replies update the database,
 * refresh the list and may finish the activity, and HTTP errors that carry a body are sent on
 * through reportError.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.model.Transaction;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RetryListener lets other code call onRetry, which resubmits whichever offer was tapped last.
 */
public class PendingDailyOfferActivity extends android.support.v7.app.AppCompatActivity implements RetryListener {
	Button closeButton;
	android.support.v7.app.AppCompatActivity context;
	SharedPreferences cashOnPrefs, getPointsPrefs;
	ListView pendingListView;
	com.galleno.freerecharge.database.EarnMoneyDbHelper offerDatabase;
	PendingListAdapter listAdapter;
	String userId, packageName, appName, price;
	/**
	 * Rows come from the database and this list is replaced rather than edited whenever it is
	 * reloaded. onRestart closes the screen when the list is empty.
	 */
	ArrayList<Transaction> pendingOffers = new ArrayList<Transaction>();
	int languageIndex;
	ProgressBar progressBar;
	AdDialog adDialog;
	OpenAppDialog openAppDialog;
	private boolean finishing = false;
	Boolean isComeBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pending_list);
		context = this;
		offerDatabase = new com.galleno.freerecharge.database.EarnMoneyDbHelper(context);
		cashOnPrefs = getSharedPreferences("CashOn", 0);
		// The stored id is decrypted before use. decodeString returns null if decryption throws,
		// so userId may be null and is sent to the server as-is.
		userId = decodeString(cashOnPrefs.getString("id", "0"));
		getPointsPrefs = getSharedPreferences("getpoints", 0);
		languageIndex = cashOnPrefs.getInt("languageindex", 0);
		findViews();
		setupViews();
		// The bar stays hidden until submitOffer shows it, and the response handlers hide it
		// again.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finishing = false;

		// The ad dialog is checked first, and the open-app dialog is only checked when the ad
		// dialog is not showing.
		if (adDialog != null && adDialog.isShowing()) {
			adDialog.dismiss();
		} else if (openAppDialog != null && openAppDialog.isShowing()) {
			openAppDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		if (adDialog != null && adDialog.isShowing()) {
			adDialog.dismiss();
		} else if (openAppDialog != null && openAppDialog.isShowing()) {
			openAppDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Runs when the user comes back after the activity was stopped, for example after
		// launching an offer app. With no pending offers left, the screen closes instead of
		// showing an empty list.
		if (pendingOffers.size() <= 0) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// OpenAppDialog sets this flag just before launching the offer app, so it is true on the
		// first resume after that launch.
		isComeBack = getPointsPrefs.getBoolean("isComeBackToBrowser", false);

		if (isComeBack) {
			// The timestamp is stored as a string of epoch milliseconds. For example, a launch at
			// 1,000,000 and a resume at 1,040,000 give an elapsed time of 40,000, which is
			// compared with R.integer.time.
			long lastIntersitialTiming = Long.valueOf(getPointsPrefs.getString(
					"last_interstial_timing",
					"0"));

			if (System.currentTimeMillis() - lastIntersitialTiming > getResources()
					.getInteger(R.integer.time)) {
				// The user stayed away long enough, so the tapped offer is claimed with the fields
				// set on row tap.
				submitOffer(packageName, price, appName);
			} else {
				adDialog = new AdDialog(PendingDailyOfferActivity.this);
				adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				adDialog.setCancelable(false);
				adDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				if (!isFinishing()) {
					adDialog.show();
				}
			}

			// The flag is cleared after either branch, so a later resume does not submit again or
			// show the dialog again.
			Editor editor = getPointsPrefs.edit();
			editor.putBoolean("isComeBackToBrowser", false);
			editor.commit();
		}
	}

	/**
	 * Returns whether the given package is installed.
	 */
	private boolean isAppInstalled(String packageName) {
		// The result depends only on whether the lookup throws NameNotFoundException for this
		// package name.
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Decrypts with the key from Init.getHashKey. Any exception is swallowed and null is returned,
	 * so every caller can receive null.
	 */
	private String decodeString(String str) {
		String d = null;
		try {
			d = CryptoUtils.decrypt(new Init(PendingDailyOfferActivity.this).getHashKey(), str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	private void findViews() {
		closeButton = (Button) findViewById(R.id.btn_close);
		pendingListView = (ListView) findViewById(R.id.pendigListview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	private void setupViews() {
		ImageButton btn_closeLeft = (ImageButton) findViewById(R.id.btn_back);
		btn_closeLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// When the database returns no rows, no adapter is set and the list stays blank.
		if (offerDatabase != null) {
			pendingOffers.clear();
			pendingOffers = offerDatabase.getInstalledDailyOffers();
			if (pendingOffers.size() > 0) {
				listAdapter = new PendingListAdapter(context, pendingOffers);
				pendingListView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Binds Transaction rows to the pendinglist_row layout. The transaction id is shown as the app
	 * name, the amount is used as the package name, and the type is used as the points.
	 */
	public class PendingListAdapter extends BaseAdapter {

		android.support.v7.app.AppCompatActivity context;
		private LayoutInflater inflater = null;
		ArrayList<Transaction> offers;
		String iconPath;

		public PendingListAdapter(android.support.v7.app.AppCompatActivity displayOffers, ArrayList<Transaction> list) {
			context = displayOffers;
			offers = list;

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			notifyDataSetChanged();
			iconPath = decodeString(Utils.BASE_URL) + "OurAppsIcon/";
		}

		@Override
		public int getCount() {
			return offers.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// A recycled row view is reused, and a new one is inflated only when the list has none
			// to offer.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.pendinglist_row, null);
			}

			LinearLayout main_L = (LinearLayout) vi
					.findViewById(R.id.pending_main_l);
			final Transaction tran = offers.get(position);
			final String appPackagename = tran.getTransactionId();
			final String userPackagename = tran.getAmount();
			final String point = tran.getType();
			// Uses the activity's languageIndex to pick the label, so the label language follows
			// the "CashOn" preference.
			final String p_point = BilingualMessages.pointsLabelHtml[languageIndex]
					+ point;
			TextView txt_app = (TextView) vi.findViewById(R.id.p_app_name);
			TextView txt_optbtn = (TextView) vi.findViewById(R.id.opn_btn);
			TextView txt_point = (TextView) vi.findViewById(R.id.app_point_text);
			ImageView img_icon = (ImageView) vi.findViewById(R.id.imag_icon);


			// Setting all values in listview
			txt_app.setText(Html.fromHtml(appPackagename));
			txt_point.setText(Html.fromHtml(p_point));
			// The icon is taken from the installed package. If the package is not installed, the
			// lookup throws and the placeholder image is used instead.
			try {
				img_icon.setImageDrawable(context.getPackageManager()
						.getApplicationIcon(userPackagename));
			} catch (NameNotFoundException e) {
				img_icon.setImageResource(R.drawable.noimageavailable);
			}
			main_L.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Installation is checked again at tap time because the app may have been
					// removed after the list was built.
					if (isAppInstalled(userPackagename)) {
						// These fields hold the last tapped offer. onResume, onRetry and
						// OpenAppDialog's launch all read them, so they stay null until a row is
						// tapped.
						price = point;
						packageName = userPackagename;
						appName = appPackagename;

						openAppDialog = new OpenAppDialog(
								PendingDailyOfferActivity.this);
						openAppDialog
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						openAppDialog.setCancelable(true);
						openAppDialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));

						// Showing a dialog on an activity that is finishing would fail, so the
						// show is skipped in that case.
						if (!isFinishing()) {
							openAppDialog.show();
						}

					} else {
						Toast.makeText(PendingListAdapter.this.context,
								"App not Installed.", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			return vi;
		}
	}

	/**
	 * Supplies the hash key that both request bodies send under "packagename". It returns null if
	 * Init throws.
	 */
	private String getInitValue() {
		String val = null;
		try {
			val = new Init(PendingDailyOfferActivity.this).getHashKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * Builds the JSON body and posts it. On success it updates the database and list, then
	 * finishes the activity either at once or after a stored delay. On failure it reacts to the
	 * message code, and transport errors are passed to reportError.
	 */
	public void submitOffer(final String package_name, final String points, final String offer_name) {

		progressBar.setVisibility(View.VISIBLE);
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("packagename", getInitValue());
			jsonObject.put("user_id", userId);
			jsonObject.put("price", points);
			jsonObject.put("app_packagename", package_name);
			jsonObject.put("type", "4");
			jsonObject.put("flag", "0");
			jsonObject.put("device_id", "0");
			jsonObject.put("android_id", "0");
			jsonObject.put("whichapp", "1");
			jsonObject.put("app_name", offer_name);
			jsonObject.put("isotherapp", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// If decryption fails this URL is null, just like the key in decodeString.
		final String url = decodeString(Utils.SUBMIT_OFFER_URL);
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							// The come-back flag is cleared as soon as any response arrives,
							// before the status is checked.
							Editor editor = getPointsPrefs.edit();
							editor.putBoolean("isComeBackToBrowser", false);
							editor.commit();

							// Status is compared as a string. A missing "status" or "message" key
							// throws JSONException, which the outer catch handles.
							if (jsonObject.getString("status").equals("true")) {
								// After the offer is marked, the list is reloaded from the
								// database so the rows reflect the change.
								offerDatabase.markDailyOfferInstalled(package_name);

								if (offerDatabase != null) {
									pendingOffers.clear();
									pendingOffers = offerDatabase
											.getInstalledDailyOffers();

									if (pendingOffers.size() > 0) {
										listAdapter = new PendingListAdapter(context,
												pendingOffers);
										pendingListView.setAdapter(listAdapter);
										listAdapter.notifyDataSetChanged();
									} else if (listAdapter != null) {
										listAdapter.notifyDataSetChanged();
									}
								}

								// The "second" preference gives the delay before closing. "0"
								// closes at once, and any other value is parsed as milliseconds,
								// so "1500" shows the toast and finishes 1.5 s later, and the
								// default "1" waits 1 ms.
								if (cashOnPrefs.getString("second", "1").equals("0")) {
									progressBar.setVisibility(View.GONE);
									Toast.makeText(
											PendingDailyOfferActivity.this,
											BilingualMessages.earnedPoints[languageIndex]
													.replace("bbb", points),
											Toast.LENGTH_LONG).show();
									finish();
								} else {
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											progressBar.setVisibility(View.GONE);
											Toast.makeText(
													PendingDailyOfferActivity.this,
													BilingualMessages.earnedPoints[languageIndex]
															.replace("bbb", points),
													Toast.LENGTH_LONG).show();
											finish();
										}
									}, Long.parseLong(cashOnPrefs.getString(
											"second", "1").trim()));
								}
							} else {
								progressBar.setVisibility(View.GONE);
								// Both "code31" and "code12" mark the offer removed and show the
								// "code31" message. "code0" only shows its message, and any other
								// code shows nothing.
								if (jsonObject.getString("message").equals(
										"code31")) {
									offerDatabase.markDailyOfferRemoved(package_name);
									Toast.makeText(
											PendingDailyOfferActivity.this,
											new MessageTable().messagesByCode
													.get(jsonObject
															.getString("message"))[languageIndex],
											Toast.LENGTH_LONG).show();
								} else if (jsonObject.getString("message").equals(
										"code12")) {
									offerDatabase.markDailyOfferRemoved(package_name);
									Toast.makeText(
											PendingDailyOfferActivity.this,
											new MessageTable().messagesByCode
													.get("code31")[languageIndex],
											Toast.LENGTH_LONG).show();
								} else if (jsonObject.getString("message").equals(
										"code0")) {
									Toast.makeText(
											PendingDailyOfferActivity.this,
											new MessageTable().messagesByCode
													.get("code0")[languageIndex],
											Toast.LENGTH_LONG).show();

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Errors with no network response, or with a response but no body, hide
						// the bar and report nothing.
						progressBar.setVisibility(View.GONE);

						// Without a server response there is nothing to report
						if (arg0.networkResponse == null) {
							return;
						}

						String code = String.valueOf(arg0.networkResponse.statusCode);

						byte[] htmlBodyBytes = arg0.networkResponse.data;
						String body = null;

						if (htmlBodyBytes != null) {
							try {
								// UTF-8 is always supported, so in practice the encoding catch
								// never runs. Any failure inside reportError is caught separately.
								body = new String(htmlBodyBytes, "UTF-8");

								try {
									reportError(code, body, url);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
				}) {

			@Override
			public Map<String, String> getHeaders() {
				final Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				return headers;
			}
		};

		// Adding request to request queue
		AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
		AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
	}

	/**
	 * Posts the user id, the failing URL with the status appended (for example "<url> Error Code
	 * ->> 500"), the response body and the hash key. The listeners do nothing, so the outcome of
	 * this report is ignored.
	 */
	public void reportError(String code, String body, String surl) {
		final String url = decodeString(Utils.ERROR_REPORT_URL);

		final String ucode = code;
		final String ubody = body;
		final String usurl = surl + " Error Code ->> " + ucode;

		// The platform's http.agent property is sent as the User-agent header. It is read once,
		// outside getHeaders.
		final String agent = System.getProperty("http.agent");

		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", decodeString(cashOnPrefs.getString("id", "0")));
		params.put("url", usurl);
		params.put("error", ubody);
		params.put("packagename", getInitValue());

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url,
				new JSONObject(params), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}) {

			@Override
			public Map<String, String> getHeaders() {
				final Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("User-agent", agent);

				return headers;
			}
		};

		// Adding request to request queue
		AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
		AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");

	}

	@Override
	public void onRetry() {
		// Uses the offer fields from the last row tap. Before any tap they are null.
		submitOffer(packageName, price, appName);
	}

	/**
	 * Shown when the user returns from the offer app before enough time has passed. It reads its
	 * language index from the "myprefadmob" preferences, not from the activity's "CashOn" value.
	 */
	public class AdDialog extends Dialog {

		public Activity activity;
		SharedPreferences admobPrefs;
		Button closeButton;
		int languageIndex;

		public AdDialog(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			setContentView(R.layout.about_us_dilog);
			admobPrefs = activity.getSharedPreferences("myprefadmob", 0);
			languageIndex = admobPrefs.getInt("language_index", 0);

			TextView tv = (TextView) findViewById(R.id.hader);
			tv.setText("Earn Money - Free Recharge");

			TextView txt_dis = (TextView) findViewById(R.id.txt_dis);
			txt_dis.setText(BilingualMessages.notOpenedEnoughMessage[languageIndex]);

			closeButton = (Button) findViewById(R.id.open_app);
			closeButton.setText(BilingualMessages.okLabel[languageIndex]);

			try {
				closeButton.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The flag cleared here is in "myprefadmob", while onResume reads and
						// clears it in "getpoints".
						Editor editor = admobPrefs.edit();
						editor.putBoolean("isComeBackToBrowser", false);
						editor.commit();
						cancel();
					}
				});
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Confirms that the user should keep the offer app open, then launches it. It reads
	 * "getpoints", the same preferences that onResume checks afterwards.
	 */
	public class OpenAppDialog extends Dialog {

		public Activity activity;
		SharedPreferences prefs;
		Button openAppButton;
		int languageIndex;

		public OpenAppDialog(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			setContentView(R.layout.about_us_dilog);
			prefs = activity.getSharedPreferences("getpoints", 0);
			languageIndex = prefs.getInt("language_index", 0);

			TextView tv = (TextView) findViewById(R.id.hader);
			tv.setText("Earn Money - Free Recharge");

			TextView txt_dis = (TextView) findViewById(R.id.txt_dis);
			txt_dis.setText(BilingualMessages.keepOpenMessage[languageIndex]);

			openAppButton = (Button) findViewById(R.id.open_app);
			openAppButton.setText(BilingualMessages.okLabel[languageIndex]);

			try {
				openAppButton.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Dialog has no getPackageManager or startActivity, so these calls go to
						// the enclosing activity. packageName is the outer field set on row tap.
						Intent appIntent = getPackageManager()
								.getLaunchIntentForPackage(packageName);

						if (appIntent != null) {
							// The timestamp is written first and the flag second, each in its own
							// commit. onResume reads both when the user comes back.
							String lastIntersitialTiming = Long.toString(System
									.currentTimeMillis());
							Editor editor = prefs.edit();
							editor.putString("last_interstial_timing",
									lastIntersitialTiming);
							editor.commit();
							editor = prefs.edit();
							editor.putBoolean("isComeBackToBrowser", true);
							editor.commit();

							// NEW_TASK starts the offer app in its own task, separate from this
							// activity's.
							appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(appIntent);

							cancel();
						} else {
							// When the package has no launch intent, the dialog just closes and no
							// timestamp or flag is written.
							cancel();
						}
					}
				});
			} catch (Throwable e) {
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
