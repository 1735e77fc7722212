/*
 * Lists the apps the user must reopen each day to earn points, and claims those points.
 * loadPendingApps sends the installed, unfinished apps from the local database to a server, stores
 * the returned app_id/day pairs through storeAppsFromJson, then rebuilds the list from
 * dbHelper.getOngoingApps. Tapping a row saves that app in activity fields and opens
 * LaunchAppDialog. That dialog records the launch time and sets isComeBackToBrowser in the
 * "getpoints" prefs before starting the app. onResume reads that flag and calls claimPoints or
 * shows ReturnDialog. On request failure, retryMode is set and a NetworkErrorDialog appears; its
 * retry button reaches onRetry, which repeats the matching request.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.database.AppInfo;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.UserProfile;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RetryListener so each NetworkErrorDialog built in showLoadingDialog can call onRetry
 * on this activity.
 */
public class OngoingListActivity extends AppCompatActivity implements
		RetryListener {

	/**
	 * Replaced, not updated in place, after each load or claim, and passed to a fresh
	 * PendingAdapter each time.
	 */
	ArrayList<UserProfile> items = new ArrayList<UserProfile>();
	private boolean interstitialShown = false;
	private int retryCount = 0;
	// 1 = reload the pending list, 2 = retry the points claim
	int retryMode = 0;
	/**
	 * Holds the last value of the "isComeBackToBrowser" flag read in onResume.
	 */
	Boolean comeBackToBrowser = false;
	String userId;
	String packageName;

	ListView pendingListView;
	LinearLayout emptyLayout;
	ProgressBar progressBar;
	TextView noTaskText;
	TextView messageText;
	/**
	 * The row the user last tapped. The row click sets these, onSaveInstanceState saves them and
	 * onCreate restores them, so claimPoints still has them if the activity was rebuilt while the
	 * launched app was in front.
	 */
	String appId, appName, points, day;

	EarnMoneyDbHelper dbHelper;
	PendingAdapter adapter;
	SharedPreferences cashOnPrefs;
	SharedPreferences getPointsPrefs;
	AppCompatActivity context;

	NetworkErrorDialog loadingDialog;
	/**
	 * Set when onPause hides the loading dialog, so onResume can show the same dialog again.
	 */
	private boolean reshowLoadingDialog;
	ReturnDialog returnDialog;
	LaunchAppDialog launchDialog;
	/**
	 * Index into every BilingualMessages array, read from "languageindex" in the CashOn prefs with
	 * default 0.
	 */
	int languageIndex;
	boolean paused;

	/**
	 * Adds entries with a usable app_id and day to the ongoing table, or updates the day of
	 * entries already there. Empty or literal "null" values are skipped. For example,
	 * {"app_id":"12","day":"3"} calls addOngoingApp(12, 3) the first time and
	 * updateOngoingDays(12, 3) afterwards. The loop sits inside the try, so a JSONException drops
	 * all entries after the bad one.
	 */
	private void storeAppsFromJson(JSONArray response) {
		try {
			for (int i = 0; i < response.length(); i++) {
				JSONObject obj = response.getJSONObject(i);
				String appid = obj.getString("app_id");
				String dy = obj.getString("day");

				if (appid != null && dy != null &&
						!appid.isEmpty() && !appid.equals("null") &&
						!dy.isEmpty() && !dy.equals("null")) {

					if (!dbHelper.hasOngoingApp(Integer.parseInt(obj.getString("app_id")))) {
						dbHelper.addOngoingApp(Integer.parseInt(obj.getString("app_id")), Integer.parseInt(obj.getString("day")));
					} else {
						dbHelper.updateOngoingDays(Integer.parseInt(obj.getString("app_id")), Integer.parseInt(obj.getString("day")));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true unless getPackageInfo throws NameNotFoundException for the package.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = true;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Decrypts an encrypted string (a Utils URL constant or a stored pref value) with the key from
	 * Init, and returns null if decryption throws.
	 */
	private String decryptPref(String prefKey) {
		String prefValue = null;
		try {
			prefValue = CryptoUtils.decrypt(new Init(this).getHashKey(), prefKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prefValue;
	}

	private void initViews() {
		pendingListView = (ListView) findViewById(R.id.pendigListview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);
		noTaskText = (TextView) findViewById(R.id.notask);
		messageText = (TextView) findViewById(R.id.message);
	}

	private void setupViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Relies on languageIndex being read before this runs, as onCreate does.
		noTaskText.setText(BilingualMessages.appOpenedTooRecentlyMessage[languageIndex]);
		messageText.setText(BilingualMessages.dailyAppOpenMessage[languageIndex]);
		// The first load starts as soon as the views are wired, so dbHelper and cashOnPrefs must
		// already be set.
		loadPendingApps();
	}

	/**
	 * Returns the same key used for decryption; both requests send it in their "packagename"
	 * field. Returns null if Init throws.
	 */
	private String getInitKey() {
		String key = null;
		try {
			key = new Init(this).getHashKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Builds a new NetworkErrorDialog on each call, with this activity as its retry listener, and
	 * replaces the previous reference. The isFinishing check keeps a window from being attached to
	 * a closing activity.
	 */
	public void showLoadingDialog(String message, Activity context) {
		loadingDialog = new NetworkErrorDialog(
				context,
				message,
				2,
				this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		if (!isFinishing()) {
			loadingDialog.show();
		}
	}

	/**
	 * Posts user_id, app_id and the key to the decrypted claim URL. Only app_id comes from the
	 * arguments; app_name, datapoints and daycount only shape the success toast. On success the
	 * app leaves the ongoing table and the list is rebuilt, or the activity finishes when no rows
	 * remain.
	 */
	public void claimPoints(String app_id, String app_name, String datapoints, String daycount) {
		progressBar.setVisibility(View.VISIBLE);
		String url = decryptPref(Utils.claimPointsUrl);
		Map<String, String> params = new HashMap<String, String>();
		// The user id is kept encrypted under "id" in CashOn prefs and decrypted just before
		// sending.
		params.put("user_id", decryptPref(cashOnPrefs.getString("id", "0")));
		params.put("app_id", app_id);
		params.put("packagename", getInitKey());

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response1) {
				try {
					// The return flag is cleared on success and on error, so a later onResume does
					// not claim the same launch again.
					SharedPreferences.Editor editor1 = getPointsPrefs.edit();
					editor1.putBoolean("isComeBackToBrowser", false);
					editor1.commit();
					if (response1.getString("status").equals("true")) {
						String app_id_ = response1.getString("app_id");
						// Removes the row by the app_id the server sent back, not by the argument.
						dbHelper.removeOngoingApp(Integer.parseInt(app_id_));

						if (dbHelper != null) {
							items.clear();
							items = dbHelper.getOngoingApps();

							if (items.size() > 0) {
								adapter = new PendingAdapter(context, items);
								pendingListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								// No ongoing apps remain, so the screen closes instead of showing
								// an empty list.
								finish();
							}
						}
						interstitialShown = true;
						// "second" holds an optional delay in ms before the success message is shown
						if (daycount.equals("7")) {
							if (datapoints.equals("0")) {
								// "0" shows the toast at once. Any other value is parsed as a
								// delay in milliseconds, so "1500" shows it after 1.5 s and the
								// default "1" after 1 ms.
								if (cashOnPrefs.getString("second", "1").equals("0")) {
									progressBar.setVisibility(View.GONE);
									Toast.makeText(context,
											"Success!!" + "60" + " Points credited to your account! Refresh Dashboard", Toast.LENGTH_LONG).show();
								} else {
									// Volley calls listeners on the main thread, so this Handler
									// posts the delayed toast back to the UI thread.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											progressBar.setVisibility(View.GONE);
											Toast.makeText(context,
													"Success!!" + "60" + " Points credited to your account! Refresh Dashboard", Toast.LENGTH_LONG).show();
										}
									}, Long.parseLong(cashOnPrefs.getString("second", "1").trim()));
								}
							} else {
								if (cashOnPrefs.getString("second", "1").equals("0")) {
									progressBar.setVisibility(View.GONE);
									Toast.makeText(context,
											"Success!!" + datapoints + " Points credited to your account! Refresh Dashboard", Toast.LENGTH_LONG).show();
								} else {
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											progressBar.setVisibility(View.GONE);
											Toast.makeText(context,
													"Success!!" + datapoints + " Points credited to your account! Refresh Dashboard", Toast.LENGTH_LONG).show();
										}
									}, Long.parseLong(cashOnPrefs.getString("second", "1").trim()));
								}
							}
						} else {
							if (cashOnPrefs.getString("second", "1").equals("0")) {
								progressBar.setVisibility(View.GONE);
								Toast.makeText(context,
										"Success!!" + app_name + " Points credited to your account! Refresh Dashboard", Toast.LENGTH_LONG).show();
							} else {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										progressBar.setVisibility(View.GONE);
										Toast.makeText(context,
												"Success!!" + app_name + " Points credited to your account! Refresh Dashboard", Toast.LENGTH_LONG).show();
									}
								}, Long.parseLong(cashOnPrefs.getString("second", "1").trim()));
							}
						}
					} else {
						// A status other than "true" only hides the progress bar; the list and the
						// database stay as they were.
						progressBar.setVisibility(View.GONE);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					SharedPreferences.Editor editor1 = getPointsPrefs.edit();
					editor1.putBoolean("isComeBackToBrowser", false);
					editor1.commit();
					progressBar.setVisibility(View.GONE);
					retryMode = 2;
					// retryMode 2 makes onRetry call claimPoints again with the saved appId,
					// appName, points and day.
					showLoadingDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], OngoingListActivity.this);
				} catch (Exception err) {

				}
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
		// The long timeout policy must be set before the request is queued.
		AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
		AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
	}

	/**
	 * Sends one {user_id, app_id} object for each local app with appDone 0, install status "1" and
	 * its package still on the device. A SpotsDialog that cannot be cancelled covers the screen
	 * until the response or error arrives.
	 */
	public void loadPendingApps() {
		final SpotsDialog progressDialog = new SpotsDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		String url = decryptPref(Utils.ongoingAppsUrl);

		List<AppInfo> appList = new ArrayList<AppInfo>();
		if (dbHelper != null)
			appList = dbHelper.getAppInfos("ourappsinfo");
		JSONArray jsonArray = new JSONArray();
		for (AppInfo pojoObject : appList) {
			int appid = pojoObject.getAppId();
			String signedinstatus = pojoObject.getInstallStatus();
			int owningstatus = pojoObject.getAppDone();
			String packagename = pojoObject.getPackageName();
			if (owningstatus == 0) {
				try {
					// Install status is stored as text, and only a value that parses to 1 counts.
					int ss = Integer.valueOf(signedinstatus);
					if (ss == 1 && isPackageInstalled(packagename)) {
						JSONObject appInfoObject = new JSONObject();
						appInfoObject.put("user_id", decryptPref(cashOnPrefs.getString("id", "0")));
						appInfoObject.put("app_id", appid);
						jsonArray.put(appInfoObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		JSONObject postObj = new JSONObject();
		try {
			postObj.put("postobject", jsonArray);
			postObj.put("packagename", getInitKey());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postObj, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					progressDialog.mydismiss();
					if (response.getString("status").equals("true")) {
						// Reads datapost as text only to test for the literal "null". In that case
						// the views are left as they were.
						String is_app_id_available = response.getString("datapost");
						if (is_app_id_available != null && !is_app_id_available.equals("null")) {
							JSONArray app_id_array = response.getJSONArray("datapost");
							if (app_id_array.length() > 0) {
								storeAppsFromJson(app_id_array);
							} else {
								// An empty array still falls through to the database reload below,
								// so rows stored earlier can make the list visible again.
								pendingListView.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);
							}

							if (dbHelper != null) {
								items.clear();
								items = dbHelper.getOngoingApps();

								if (items.size() > 0) {
									pendingListView.setVisibility(View.VISIBLE);
									emptyLayout.setVisibility(View.GONE);
									adapter = new PendingAdapter(context, items);
									pendingListView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								} else {
									pendingListView.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.VISIBLE);
								}
							} else {
								pendingListView.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);
							}
						}
					} else {
						pendingListView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					retryMode = 1;
					showLoadingDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], OngoingListActivity.this);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				retryMode = 1;
				showLoadingDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], OngoingListActivity.this);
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
		AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
		AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
	}

	@Override
	public void onRetry() {
		if (retryMode == 1) {
			loadPendingApps();
		} else if (retryMode == 2) {
			claimPoints(appId, appName, points, day);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailycheck_list);

		context = this;
		if (savedInstanceState != null) {
			appId = savedInstanceState.getString("appId");
			appName = savedInstanceState.getString("appName");
			points = savedInstanceState.getString("points");
			day = savedInstanceState.getString("day");
		}
		dbHelper = new EarnMoneyDbHelper(context);
		cashOnPrefs = getSharedPreferences("CashOn", 0);
		userId = decryptPref(cashOnPrefs.getString("id", "0"));
		getPointsPrefs = getSharedPreferences("getpoints", 0);

		languageIndex = cashOnPrefs.getInt("languageindex", 0);

		initViews();
		setupViews();
		// Hidden at start; claimPoints shows it while a claim is in flight.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		interstitialShown = false;
		paused = true;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		} else if (returnDialog != null && returnDialog.isShowing()) {
			returnDialog.dismiss();
		} else if (launchDialog != null && launchDialog.isShowing()) {
			launchDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		paused = true;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			reshowLoadingDialog = true;
		} else if (returnDialog != null && returnDialog.isShowing()) {
			returnDialog.dismiss();
		} else if (launchDialog != null && launchDialog.isShowing()) {
			launchDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("appId", appId);
		outState.putString("appName", appName);
		outState.putString("points", points);
		outState.putString("day", day);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		comeBackToBrowser = getPointsPrefs.getBoolean("isComeBackToBrowser", false);
		if (comeBackToBrowser) {
			// Claim only if the launched app stayed open long enough
			long a = Long.valueOf(getPointsPrefs.getString("last_interstial_timing", "0"));
			if ((System.currentTimeMillis() - a) > getResources().getInteger(R.integer.time)) {
				claimPoints(appId, appName, points, day);
			} else {
				returnDialog = new ReturnDialog(OngoingListActivity.this);
				returnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				returnDialog.setCancelable(false);
				returnDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				if (!isFinishing()) {
					returnDialog.show();
				}
			}
			// Cleared on both branches, so each launch leads to at most one check here.
			SharedPreferences.Editor editor = getPointsPrefs.edit();
			editor.putBoolean("isComeBackToBrowser", false);
			editor.commit();
		}
		// Shows again the network dialog that onPause hid.
		if (reshowLoadingDialog) {
			reshowLoadingDialog = false;
			loadingDialog.show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Turns each UserProfile from the ongoing table into a row. First name is the label, email the
	 * non-day-7 points text, birth date the day-7 points, phone the icon file, last name the
	 * package, user id the app id and gender the day.
	 */
	public class PendingAdapter extends BaseAdapter {
		AppCompatActivity context;
		ArrayList<UserProfile> items;
		private LayoutInflater inflater = null;
		String iconBaseUrl;

		public PendingAdapter(AppCompatActivity appDayRewardActivity, ArrayList<UserProfile> pendingList) {
			context = appDayRewardActivity;
			items = pendingList;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			notifyDataSetChanged();

			// If decryption fails, decryptPref returns null, and the icon URLs built from this
			// prefix are unusable.
			iconBaseUrl = decryptPref(Utils.baseUrl) + "OurAppsIcon/";
		}

		@Override
		public int getCount() {
			return items.size();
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
			// Reuses the recycled row when there is one and inflates a new one otherwise.
			final View row = ((convertView == null) ? inflater.inflate(R.layout.pendinglist_row, null) : convertView);
			LinearLayout pointLL = (LinearLayout) row.findViewById(R.id.pending_main_l);
			UserProfile obj = items.get(position);

			final String displayName = obj.getFirstName();
			final String appName = obj.getEmail();
			final String points = obj.getBirthDate().trim();
			final String pointsText = BilingualMessages.pointsLabelHtml[languageIndex] + appName;
			final String htmlText = BilingualMessages.pointsLabelHtml[languageIndex] + points;
			String imageName = obj.getPhone();
			final String packageName = obj.getLastName();
			final String appId = obj.getUserId();
			final String day = obj.getGender();

			TextView tvAppName = (TextView) row.findViewById(R.id.p_app_name);
			TextView tvPointsText = (TextView) row.findViewById(R.id.opn_btn);
			TextView tvPointsValue = (TextView) row.findViewById(R.id.app_point_text);
			ImageView imageView = (ImageView) row.findViewById(R.id.imag_icon);

			tvAppName.setText(displayName);

			// Follows the same day-7 and "0" rules as the success toast in claimPoints, so the
			// number shown matches the number announced.
			if (day.equals("7")) {
				if (points.equals("0")) {
					tvPointsValue.setText(Html.fromHtml(BilingualMessages.pointsLabelHtml[languageIndex] + "60"));
				} else {
					tvPointsValue.setText(Html.fromHtml(htmlText));
				}
			} else {
				tvPointsValue.setText(Html.fromHtml(pointsText));
			}

			// An empty name or the literal "null" shows the bundled placeholder; otherwise Picasso
			// loads the icon from the server's OurAppsIcon folder.
			if (imageName.equals("") || imageName.equals("null")) {
				imageView.setImageResource(R.drawable.noimageavailable);
			} else {
				String url = iconBaseUrl + imageName;
				Picasso.with(context).load(url).into(imageView);
			}

			pointLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only apps still installed can be chosen. Their values go into the activity
					// fields that LaunchAppDialog (packageName) and claimPoints use.
					if (isPackageInstalled(packageName)) {
						OngoingListActivity.this.appId = appId;
						OngoingListActivity.this.appName = appName;
						OngoingListActivity.this.points = points;
						OngoingListActivity.this.day = day;
						OngoingListActivity.this.packageName = packageName;

						launchDialog = new LaunchAppDialog(OngoingListActivity.this);
						launchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						launchDialog.setCancelable(true);
						launchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
						if (!isFinishing()) {
							launchDialog.show();
						}
					} else {
						Toast.makeText(context, "App not Installed.", Toast.LENGTH_SHORT).show();
					}
				}
			});
			return row;
		}
	}

	/**
	 * Shown when the user comes back before the required time. OK clears "isComeBackToBrowser" in
	 * the "myprefadmob" prefs and closes the dialog. Its language index comes from
	 * "language_index" in those prefs, not from the activity's field.
	 */
	public class ReturnDialog extends Dialog {
		int languageIndex;
		SharedPreferences prefs;
		public Activity host;
		Button closeButton;

		public ReturnDialog(Activity x) {
			super(x);
			this.host = x;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.about_us_dilog);
			prefs = host.getSharedPreferences("myprefadmob", 0);
			languageIndex = prefs.getInt("language_index", 0);
			TextView bodyTV = (TextView) findViewById(R.id.txt_dis);
			TextView headerTV = (TextView) findViewById(R.id.hader);
			bodyTV.setText(BilingualMessages.notOpenedEnoughMessage[languageIndex]);
			headerTV.setText("Earn Money - Free Recharge");
			closeButton = (Button) findViewById(R.id.open_app);
			closeButton.setText(BilingualMessages.okLabel[languageIndex]);
			try {
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("isComeBackToBrowser", false);
						editor.commit();
						cancel();
					}
				});
			} catch (Throwable t) {

			}
		}
	}

	/**
	 * OK starts the app named by the activity's packageName, after writing the launch time and the
	 * return flag to the "getpoints" prefs that onResume reads. If the package has no launch
	 * intent, the dialog just closes.
	 */
	public class LaunchAppDialog extends Dialog {
		int languageIndex;
		SharedPreferences prefs;
		public Activity host;
		Button openButton;

		public LaunchAppDialog(Activity x) {
			super(x);
			this.host = x;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.about_us_dilog);
			prefs = host.getSharedPreferences("getpoints", 0);
			languageIndex = prefs.getInt("language_index", 0);
			TextView headerTV = (TextView) findViewById(R.id.hader);
			TextView bodyTV = (TextView) findViewById(R.id.txt_dis);
			bodyTV.setText(BilingualMessages.keepOpenMessage[languageIndex]);
			headerTV.setText("Earn Money - Free Recharge");
			openButton = (Button) findViewById(R.id.open_app);
			openButton.setText(BilingualMessages.okLabel[languageIndex]);
			try {
				openButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final PackageManager pm = getPackageManager();
						Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
						if (launchIntent != null) {
							// Remember launch time so onResume can check how long the app stayed open
							final String currentTimeInMillis = Long.toString(System.currentTimeMillis());
							// Both edits use commit, which writes right away, so the values are
							// stored before the other app comes to the front.
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("last_interstial_timing", currentTimeInMillis);
							editor.commit();
							SharedPreferences.Editor editor1 = prefs.edit();
							editor1.putBoolean("isComeBackToBrowser", true);
							editor1.commit();
							// Tags the launch with data="reward". FLAG_ACTIVITY_NEW_TASK starts
							// the app in its own task.
							launchIntent.putExtra("data", "reward");
							launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(launchIntent);
							cancel();
						} else {
							cancel();
						}
					}
				});
			} catch (Throwable t) {

			}
		}
	}
}
