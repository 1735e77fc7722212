/*
 * Shows one offered app passed in through intent extras, lets the user install or open it, and
 * claims reward points from the server after the user returns from using it. onCreate fills the
 * screen from the extras, preferences and the local apps table, and chooses which reward panels to
 * show. When the app is installed, the download button opens OpenAppDialog. That dialog stores a
 * launch time and a return flag in the "getpoints" preferences, then starts the app. On return,
 * onResume compares the elapsed time with a resource threshold and either posts the reward request
 * or shows AdDialog. A failed request shows a retry dialog whose onRetry calls submitRewardRequest
 * again.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.Utils;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.RefreshDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

@SuppressWarnings("deprecation")
public class Fullscreen_ad_act_Applist extends Activity implements
		RetryListener {
	/**
	 * Values copied from the launching intent's extras in onCreate. The status fields are compared
	 * later as the strings "0", "1" and "2", so a missing extra leaves them null.
	 */
	String appId, appIconUrl, appName, appSize, appUrl,
			isDownload, appPackageName, reviewDescription,
			installDescription, installStatus, reviewStatus, dateTime, comment,
			isSearch;

	/**
	 * Both arrays hold English at index 0 and Hindi at index 1, so langFlag picks the entry; for
	 * example langFlag 1 selects descrHindi.
	 */
	private String[] descriptions;
	private String[] searchDescriptions;

	String userId, generalReviewStatus, installPrice, daysToKeepInstall,
			keepInstallPrice;
	/**
	 * Read from the "languageindex" key of the "CashOn" preferences with default 0, and used as
	 * the index into every BilingualMessages array on this screen.
	 */
	int langFlag;
	RefreshDialog loadingDialog;
	NetworkErrorDialog alertDialog;
	AdDialog adDialog;
	OpenAppDialog openAppDialog;

	LinearLayout alertBanner, ratingLayout, installAgainLayout;

	TextView appNameText, appSizeText, ratingText, ratingPointText,
			ratingPoint2Text, installAgainText, signText, alertText;
	ImageView appImage;
	LiveButton installAgainButton, downloadButton;
	AdView adView;
	String descrEnglish, descrHindi, searchDescrEnglish, searchDescrHindi;

	SQLiteDatabase database;
	com.galleno.freerecharge.database.EarnMoneyDbHelper appsDb;

	/**
	 * "getpoints" is the same preferences file that OpenAppDialog writes its launch time and
	 * return flag into, which lets onResume see them.
	 */
	SharedPreferences cashOnPrefs, refreshListPrefs, myPrefs, getPointsPrefs;
	String refreshListFlag;
	/**
	 * Set in onResume from the "isComeBackToBrowser" preference; true means the user left through
	 * OpenAppDialog and has now come back.
	 */
	Boolean comeBackToBrowser = false;

	/**
	 * Updates the local "ourappsinfo" table for each "db_id" in the server's data array. A
	 * JSONException stops the loop, and rows handled before it stay updated.
	 */
	private void saveAppsInfo(JSONArray dataArray) {
		try {
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jObj = dataArray.getJSONObject(i);
				String id = jObj.getString("db_id");
				new com.galleno.freerecharge.model.Placeholder();
				// For each id the API status is reset first and the row is then marked installed.
				appsDb.resetApiStatus("ourappsinfo", id);
				appsDb.markAppInstalled("ourappsinfo", id);

			}

		} catch (JSONException jse) {
			jse.printStackTrace();
		}
	}

	private void setLocalizedLabels() {
		signText.setText(BilingualMessages.signLabel[langFlag]);

		alertText.setText(BilingualMessages.alertMessage[langFlag]);
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not on the device, and
	 * that exception is the only signal used for "not installed".
	 */
	private boolean isPackageInstalled(String myPackagename) {
		PackageManager pm = getPackageManager();
		boolean installed;
		try {
			pm.getPackageInfo(myPackagename, PackageManager.GET_ACTIVITIES);

			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Returns null when Init or getHashKey throws, so the request body's "packagename" can be
	 * null.
	 */
	private String getAppKey() {
		String key = null;
		try {
			Init init = new Init(this);
			key = init.getHashKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Decrypts with the same hash key that getAppKey returns; any exception is printed and null is
	 * returned.
	 */
	private String decryptValue(String data) {
		String decryptText = null;
		try {
			decryptText = CryptoUtils.decrypt(new Init(this).getHashKey(), data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptText;
	}

	/**
	 * Builds a JSON array with at most one entry: the first stored row that has install status "1"
	 * and whose package matches this screen's app. It then posts that array to the decrypted
	 * reward URL. With no matching row, an empty array is sent.
	 */
	public void submitRewardRequest() {
		List<com.galleno.freerecharge.database.AppInfo> appsList = new ArrayList<com.galleno.freerecharge.database.AppInfo>();
		if (appsDb != null) {
			appsList = appsDb.getAppInfos("ourappsinfo");
		}

		int id, app_id;
		boolean app_installed;
		JSONObject requestObj;
		JSONArray jsonArray = new JSONArray();
		for (com.galleno.freerecharge.database.AppInfo appInfo : appsList) {

			id = appInfo.getId();
			app_id = appInfo.getAppId();
			appInfo.getAppName();
			// getInstallStatus is compared as a string, so only exactly "1" counts as installed.
			app_installed = appInfo.getInstallStatus().equals("1") ? true : false;
			if (app_installed && appInfo.getPackageName().equals(appPackageName)) {

				try {
					requestObj = new JSONObject();

					requestObj.put("db_id", id);
					requestObj.put("user_id", userId);
					requestObj.put("app_id", app_id);

					jsonArray.put(requestObj);

				} catch (JSONException e) {
					e.printStackTrace();
					// When building the entry fails, the loop moves on to the next row. A
					// successful build falls through to the break below, so only one entry is ever
					// added.
					continue;
				}
				break;
			}

		}

		JSONObject jsonObject = new JSONObject();
		try {
			// The body has the shape {"requestobject": [ {db_id, user_id, app_id} ],
			// "packagename": hash key}.
			jsonObject.put("requestobject", jsonArray);
			jsonObject.put("packagename", getAppKey());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = decryptValue(Utils.SUBMIT_REWARD_URL);
		// Volley's method code 1 is POST, and jsonObject becomes the request body.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				1, url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						try {
							// A missing "status" or "data" key throws a JSONException, which leads
							// to the network-error dialog in the catch below.
							if (response.getString("status").equals("true")) {
								String dataElement = response.getString("data");
								// The server can send the text "null" for data, so that string is
								// excluded as well as a real null.
								if (dataElement != null
										&& !dataElement.equals("null")) {
									JSONArray arrayData = response
											.getJSONArray("data");
									saveAppsInfo(arrayData);
								}
								Toast.makeText(
										Fullscreen_ad_act_Applist.this,
										"Success!!" + installPrice
												+ " Points credited to your "
												+ "account! Refresh Dashboard"
												, Toast.LENGTH_LONG).show();
								// Closing the screen after a credit keeps the user from claiming
								// again from this screen.
								Fullscreen_ad_act_Applist.this.finish();
							} else {

								// The server's message code selects a two-language pair from
								// MessageTable, and langFlag picks one of the two.
								String str_msg = (new MessageTable().messagesByCode
										.get(response.getString("message")))[langFlag];
								showAboutDialog(str_msg, Fullscreen_ad_act_Applist.this);

							}

						} catch (JSONException jse) {
							jse.printStackTrace();
							showAlertDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[langFlag], Fullscreen_ad_act_Applist.this);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						// Any Volley failure, including a timeout under the long policy, shows the
						// same retryable dialog.
						showAlertDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[langFlag],
								Fullscreen_ad_act_Applist.this);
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

		// The long timeout has to be set before the request is queued, so that Volley uses it for
		// this request.
		AppController.getInstance().setLongTimeoutPolicy(jsObjRequest);
		AppController.getInstance().addToRequestQueue(jsObjRequest,
				"json_obj_req");
	}

	/**
	 * Resolves the market URI and, if the Play Store package is among the handlers, sends the
	 * intent to that activity directly. Otherwise it opens the store's web page with a plain
	 * ACTION_VIEW.
	 */
	public void openPlayStore(String package_name) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + package_name));
		boolean marketFound = false;

		// Flag 0 lists every activity that can handle the market URI, not only the default one.
		final List<ResolveInfo> otherApps = getPackageManager()
				.queryIntentActivities(intent, 0);
		for (ResolveInfo otherApp : otherApps) {

			// look for Google Play application
			if (otherApp.activityInfo.applicationInfo.packageName
					.equals("com.android.vending")) {

				ActivityInfo otherAppActivity = otherApp.activityInfo;
				ComponentName componentName = new ComponentName(
						otherAppActivity.applicationInfo.packageName,
						otherAppActivity.name);
				// make sure it does NOT open in the stack of your activity
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// task reparenting if needed
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// if the Google Play was already open in a search result
				// this make sure it still go to the app page you requested
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// this make sure only the Google Play app is allowed to
				// intercept the intent
				intent.setComponent(componentName);
				startActivity(intent);
				marketFound = true;
				break;
			}
		}
		// if GP not present on device, open web browser
		if (!marketFound) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"https://play.google.com/store/apps/details?id="
							+ package_name));
			startActivity(webIntent);
		}

	}

	/**
	 * Passes this activity as the RetryListener, so retrying from the dialog calls onRetry and so
	 * resends the reward request.
	 */
	public void showAlertDialog(String message, Activity activity) {

		alertDialog = new NetworkErrorDialog(activity, message, 2, this);

		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// Showing a dialog while the activity is finishing would fail, so the show is skipped in
		// that case.
		if (!isFinishing()) {
			alertDialog.show();
		}
	}
	
	/**
	 * Shows a server-supplied message with no retry path.
	 */
	public void showAboutDialog(String message, Activity activity) {

		MessageDialog messageDialog = new MessageDialog(activity, message);
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		if (!isFinishing()) {
			messageDialog.show();
		}
	}

	@Override
	public void onRetry() {

		submitRewardRequest();
	}

	/**
	 * Reads the user and language from the "CashOn" preferences and the app details from intent
	 * extras. It then binds the views, sets the button labels and panels from the install state,
	 * and loads the icon.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_applist);
		cashOnPrefs = getSharedPreferences("CashOn", MODE_PRIVATE);
		// The user id is stored encrypted; the default "0" is also passed through decryptValue.
		userId = decryptValue(cashOnPrefs.getString("id", "0"));
		refreshListPrefs = getSharedPreferences("RefereshList", MODE_PRIVATE);
		getPointsPrefs = getSharedPreferences("getpoints", MODE_PRIVATE);

		refreshListFlag = refreshListPrefs.getString("isRefreshList", "false");

		if (refreshListFlag != null) {

		}

		langFlag = cashOnPrefs.getInt("languageindex", 0);

		LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.adView_wa);
		adView = new AdView(this);
		myPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		// The banner ad unit id comes from the "MyPrefs" preferences, and the ad is requested once
		// the view is attached to bannerLayout.
		String rewardAppAdmobId = myPrefs.getString("RewardApp_AdMob_Id", "1");
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(rewardAppAdmobId);

		bannerLayout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());

		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		// Every later branch reads these extras. isDownload, isSearch, installStatus and
		// appIconUrl are dereferenced without null checks, so the launching intent must supply
		// them.
		Intent i = getIntent();
		appId = i.getStringExtra("getLs_id");
		
		appIconUrl = i.getStringExtra("getLs_app_icon");
		appName = i.getStringExtra("getLs_app_name");
		appSize = i.getStringExtra("getLs_app_size");
		appUrl = i.getStringExtra("getLs_app_url");
		isDownload = i.getStringExtra("getLs_isdownload");
		generalReviewStatus = cashOnPrefs
				.getString("general_review_status", "0");

		installPrice = i.getStringExtra("getLs_isinstall_price");
		daysToKeepInstall = i.getStringExtra("getLs_day_to_keep_install");
		keepInstallPrice = i.getStringExtra("getLs_keep_install_price");
		appPackageName = i.getStringExtra("getLs_app_package_name");
		reviewDescription = i.getStringExtra("getLs_description_review");
		installDescription = i.getStringExtra("getLs_description_install");
		installStatus = i.getStringExtra("getLs_app_install_status");
		reviewStatus = i.getStringExtra("getLs_app_review_status");
		dateTime = i.getStringExtra("getLs_datetime");
		comment = i.getStringExtra("getLs_comment");

		isSearch = i.getStringExtra("getLs_isSearch");
		searchDescrHindi = cashOnPrefs
				.getString("descr_search_hindi", "descr_search_hindi");

		searchDescrEnglish = cashOnPrefs.getString("descr_search_english",
				"descr_search_english");

		descrHindi = cashOnPrefs.getString("descr_hindi", "descr_hindi");

		descrEnglish = cashOnPrefs.getString("descr_english", "descr_english");

		// Both arrays are built in English-then-Hindi order to match langFlag.
		searchDescriptions = new String[] { searchDescrEnglish,
				searchDescrHindi };

		descriptions = new String[] { descrEnglish, descrHindi };

		signText = (TextView) findViewById(R.id.tv_sign2);

		appImage = (ImageView) findViewById(R.id.app_imag);

		appNameText = (TextView) findViewById(R.id.txt_app_name);
		appSizeText = (TextView) findViewById(R.id.txt_app_size);

		ratingLayout = (LinearLayout) findViewById(R.id.linear_isratting);
		installAgainLayout = (LinearLayout) findViewById(R.id.linear_install_again);

		installAgainText = (TextView) findViewById(R.id.txt_install_again);
		ratingText = (TextView) findViewById(R.id.txt_isratting);
		ratingPointText = (TextView) findViewById(R.id.txt_isratting_point);
		ratingPoint2Text = (TextView) findViewById(R.id.txt_isratting_point2);
		downloadButton = (LiveButton) findViewById(R.id.appls_download);
		alertBanner = (LinearLayout) findViewById(R.id.alert_banner);
		alertText = (TextView) findViewById(R.id.alertText);

		installAgainButton = (LiveButton) findViewById(R.id.button_install_again);

		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/baarsb_.TTF");
		ratingText.setTypeface(font);
		installAgainText.setTypeface(font);

		Typeface tpfc = Typeface.createFromAsset(getAssets(),
				"fonts/Cambria.ttf");
		downloadButton.setTypeface(tpfc);
		installAgainButton.setTypeface(tpfc);
		installAgainButton.setText(BilingualMessages.installLabel[langFlag]);

		database = openOrCreateDatabase("Caseonapps.db",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);

		appsDb = new com.galleno.freerecharge.database.EarnMoneyDbHelper(Fullscreen_ad_act_Applist.this);
		appsDb.existsWithInstallStatus("ourappsinfo", appPackageName, "1");
		// The stored install status for appId; a value of 1 makes the installed branch below apply
		// even when the installStatus extra is not "1".
		int isEntryExist = appsDb.getInstallStatus("ourappsinfo", appId);

		// The label depends on the device first: an installed app shows "open", and otherwise
		// isSearch "1" shows the search label instead of download.
		if (isPackageInstalled(appPackageName)) {

			downloadButton.setText(BilingualMessages.OPEN_APP_LABEL[langFlag]);

		} /**** Change Download App to Search App ****/
		else if (isSearch.equals("1")) {
			downloadButton.setText(BilingualMessages.searchAppLabel[langFlag]);

		} else {
			downloadButton.setText(BilingualMessages.downloadButtonLabel[langFlag]);
		}

		downloadButton.setOnClickListener(new OnClickListener() {

			/***** OnClick Action on Google Play Store Apps ****/
			@Override
			public void onClick(View v) {

				// The install check is repeated at click time because the app may have been
				// installed or removed since onCreate.
				if (isPackageInstalled(appPackageName)) {

					openAppDialog = new OpenAppDialog(
							Fullscreen_ad_act_Applist.this);

					openAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					openAppDialog.setCancelable(true);
					openAppDialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					if (!isFinishing()) {
						openAppDialog.show();
					}
				} else {
					try {
						if (isSearch.equals("1")) {
							openPlayStore(appPackageName);
						} else {
							openPlayStore(appPackageName);
						}

					} catch (ActivityNotFoundException anfe) {

						// Runs only when openPlayStore lets ActivityNotFoundException escape, and
						// then tries the web store page directly.
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ appPackageName)));

					}

				}
			}
		});

		/**** OnClick Button Actions on Install Again Button **/

		installAgainButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getLaunchIntentForPackage returns null when the package has no launcher activity
				// or is not installed, and then the store page is opened instead.
				Intent preferredAppIntent = getPackageManager()
						.getLaunchIntentForPackage(appPackageName);
				if (preferredAppIntent != null) {

					// Extra "data" = "reward" is passed to the launched app.
					preferredAppIntent.putExtra("data", "reward");

					preferredAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(preferredAppIntent);
				} else {
					try {
						openPlayStore(appPackageName);

					} catch (ActivityNotFoundException anfe) {

						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ appPackageName)));

					}

				}
			}
		});

		/****** Actions on isDownload = 0 and installStatus 1, 2 and others *****/
		if (isDownload.equals("0")) {
			// isDownload "0" hides both reward panels whatever the install status.
			ratingLayout.setVisibility(View.GONE);
			installAgainLayout.setVisibility(View.GONE);

		} else {

			boolean asInstalled = isPackageInstalled(appPackageName);
			// Status "1" from the extra or from the local table means a reward record exists; the
			// device check then splits open from install-again.
			if ((installStatus.equals("1") || isEntryExist == 1)) {

				/****** Install or Open Action ********/
				if (asInstalled) {
					downloadButton.setText(BilingualMessages.OPEN_APP_LABEL[langFlag]);

					String txt_is_rating = (BilingualMessages.pointsLabelHtml[langFlag]
							+ installPrice + BilingualMessages.firstTimeInstallNote[langFlag]);
					String txt_is_rating2 = (BilingualMessages.pointsLabelHtml[langFlag]
							+ keepInstallPrice + BilingualMessages.everyDayNote[langFlag]);
					if (isSearch.equals("1")) {
						ratingText.setText(searchDescriptions[langFlag]);
					} else {
						ratingText.setText(descriptions[langFlag]);
					}
					ratingPointText.setText(Html.fromHtml(txt_is_rating));
					ratingPoint2Text.setText(Html.fromHtml(txt_is_rating2));
					installAgainLayout.setVisibility(View.GONE);
				} else {
					// The record exists but the package is gone, so the install-again panel
					// replaces the points panel.
					ratingLayout.setVisibility(View.GONE);
					installAgainLayout.setVisibility(View.VISIBLE);
					installAgainText.setText(BilingualMessages.uninstalledMessage[langFlag]);
				}

			} else if (installStatus.equals("2")) {
				// Status "2" hides both panels.
				ratingLayout.setVisibility(View.GONE);
				installAgainLayout.setVisibility(View.GONE);
			}

			else {

				// Any other status shows the first-install price and the daily keep-install price
				// as HTML, each wrapped in localized text.
				String txt_is_rating = (BilingualMessages.pointsLabelHtml[langFlag]
						+ installPrice + BilingualMessages.firstTimeInstallNote[langFlag]);

				String txt_is_rating2 = (BilingualMessages.pointsLabelHtml[langFlag]
						+ keepInstallPrice + BilingualMessages.everyDayNote[langFlag]);

				if (isSearch.equals("1")) {
					ratingText.setText(searchDescriptions[langFlag]);
				} else {
					ratingText.setText(descriptions[langFlag]);
				}

				ratingPointText.setText(Html.fromHtml(txt_is_rating));
				ratingPoint2Text.setText(Html.fromHtml(txt_is_rating2));
			}
		}

		// The icon URL is the decrypted base URL plus "OurAppsIcon/" plus the icon file name from
		// the extras.
		String imgPathURL = decryptValue(Utils.BASE_URL) + "OurAppsIcon/";

		// Both an empty string and the text "null" from the server fall back to the bundled
		// placeholder image.
		if (appIconUrl.equals("") || appIconUrl.equals("null")) {
			appImage.setImageResource(R.drawable.noimageavailable);
		} else {
			Picasso.with(this).load(imgPathURL + appIconUrl).into(appImage);
		}

		appNameText.setText(appName);

		appSizeText.setText(appSize + BilingualMessages.sizeMbUnit[langFlag]);
		setLocalizedLabels();

	}

	/**
	 * Resets the shared refresh flag, dismisses a showing dialog so it does not leak its window,
	 * and closes the database opened in onCreate.
	 */
	@Override
	protected void onDestroy() {

		/********** Handle Refresh List Cases ****************/
		String isListChanged = refreshListPrefs.getString("isRefreshList",
				"false");

		// A "true" flag is shown once with a toast and then written back as "false", so the next
		// screen does not see it again.
		if (isListChanged.equals("true")) {
			Toast.makeText(getApplicationContext(), "Refresh List!",
					Toast.LENGTH_LONG).show();
			SharedPreferences.Editor refreshEditor = refreshListPrefs.edit();
			refreshEditor.putString("isRefreshList", "false");
			refreshEditor.commit();

		}

		// The else-if chain dismisses one dialog per call, checking them in the order alert, ad,
		// open-app.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		} else if (adDialog != null && adDialog.isShowing()) {
			adDialog.dismiss();
		} else if (openAppDialog != null && openAppDialog.isShowing()) {
			openAppDialog.dismiss();
		}
		if (database != null) {
			database.close();
			database = null;
		}
		super.onDestroy();
	}

	/**
	 * Dismisses dialogs before the activity leaves the foreground. The loading and alert dialog
	 * references are also cleared.
	 */
	@Override
	protected void onPause() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		} else if (adDialog != null && adDialog.isShowing()) {
			adDialog.dismiss();
		} else if (openAppDialog != null && openAppDialog.isShowing()) {
			openAppDialog.dismiss();
		}
		super.onPause();
	}

	/**
	 * Refreshes the button label for the current install state. If the user came back through
	 * OpenAppDialog, it either claims the reward or explains that the app was not open long
	 * enough.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isPackageInstalled(appPackageName)) {

			// Each "bbb" in the localized label is replaced by the install price; for example, a
			// price of "10" makes each "bbb" read "10".
			String clickToOpen = BilingualMessages.clickToOpenLabel[langFlag].replace("bbb",
					installPrice);
			downloadButton.setText(clickToOpen);

		} else {

			if (isSearch.equals("1")) {
				downloadButton.setText(BilingualMessages.searchAppLabel[langFlag]);
			} else {
				downloadButton.setText(BilingualMessages.downloadButtonLabel[langFlag]);
			}
			
		}

		// This flag is only set true by OpenAppDialog just before it launches the app.
		comeBackToBrowser = getPointsPrefs.getBoolean("isComeBackToBrowser",
				false);

		if (comeBackToBrowser) {

			String lastTiming = getPointsPrefs.getString(
					"last_interstial_timing", "0");

			// The stored value is a millisecond timestamp string, so with the default "0" the
			// difference below equals the full current time in milliseconds.
			long last_displayed_time = Long.valueOf(lastTiming);

			Date date = new Date();

			// The elapsed time is the current time minus the stored launch time, and it is
			// compared with the integer resource R.integer.time.
			long currentMillis = date.getTime();

			// long enough in the opened app: claim the reward, otherwise show the dialog
			if (currentMillis - last_displayed_time > getResources().getInteger(R.integer.time)) {
				submitRewardRequest();

			} else {
				adDialog = new AdDialog(
						Fullscreen_ad_act_Applist.this);

				adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				adDialog.setCancelable(false);
				adDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				if (!isFinishing()) {
					adDialog.show();
				}
			}

			// The flag is cleared after either branch, so each return from the launched app is
			// checked only once.
			SharedPreferences.Editor isCome = getPointsPrefs.edit();
			isCome.putBoolean("isComeBackToBrowser", false);
			isCome.commit();

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Asks the user to keep the launched app open. On OK it records the launch time and the return
	 * flag in "getpoints", then starts the app with the reward extra. If the app cannot be
	 * launched, it only closes.
	 */
	public class OpenAppDialog extends Dialog {
		public Activity activity;
		Button openAppButton;
		SharedPreferences prefs;
		int languageIndex;

		public OpenAppDialog(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.about_us_dilog);
			prefs = activity.getSharedPreferences("getpoints",
					Context.MODE_PRIVATE);
			// The language index here comes from "getpoints" under "language_index", not from the
			// activity's langFlag.
			languageIndex = prefs.getInt("language_index", 0);

			TextView headerTextView = (TextView) findViewById(R.id.hader);
			TextView txt_dis = (TextView) findViewById(R.id.txt_dis);

			txt_dis.setText(BilingualMessages.keepOpenMessage[languageIndex]);

			headerTextView.setText("Earn Money - Free Recharge");
			openAppButton = (Button) findViewById(R.id.open_app);
			openAppButton.setText(BilingualMessages.okLabel[languageIndex]);

			try {
				openAppButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent preferredAppIntent = getPackageManager()
								.getLaunchIntentForPackage(appPackageName);

						// The time and flag are written only when a launch intent exists, so a
						// failed launch never sets up a reward check in onResume.
						if (preferredAppIntent != null) {

							String recentTime = Long.toString(System
									.currentTimeMillis());

							// The two commits below write the same preferences file that onResume
							// reads through getPointsPrefs.
							SharedPreferences.Editor timeEditor = prefs.edit();
							timeEditor.putString("last_interstial_timing",
									recentTime);
							timeEditor.commit();

							SharedPreferences.Editor isComeEditor = prefs
									.edit();
							isComeEditor.putBoolean("isComeBackToBrowser",
									true);
							isComeEditor.commit();

							preferredAppIntent.putExtra("data", "reward");

							preferredAppIntent
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							startActivity(preferredAppIntent);

							// The dialog is cancelled right after startActivity, so it is gone
							// when the user returns.
							cancel();

						} else {

							cancel();

						}

					}
				});
			} catch (Throwable tr) {

			}
		}
	}

	/**
	 * A non-cancelable notice that the app was not kept open long enough; its OK button writes
	 * false to "isComeBackToBrowser" in the "myprefadmob" preferences and closes.
	 */
	public class AdDialog extends Dialog {
		public Activity activity;
		Button openAppButton;
		SharedPreferences prefs;
		int languageIndex;

		public AdDialog(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.about_us_dilog);
			prefs = activity.getSharedPreferences("myprefadmob",
					Context.MODE_PRIVATE);
			languageIndex = prefs.getInt("language_index", 0);

			TextView headerTextView = (TextView) findViewById(R.id.hader);

			TextView txt_dis = (TextView) findViewById(R.id.txt_dis);

			txt_dis.setText(BilingualMessages.notOpenedEnoughMessage[languageIndex]);

			headerTextView.setText("Earn Money - Free Recharge");
			openAppButton = (Button) findViewById(R.id.open_app);
			openAppButton.setText(BilingualMessages.okLabel[languageIndex]);

			try {
				openAppButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// onResume has already cleared the flag in "getpoints"; this write goes to
						// the "myprefadmob" file that this dialog reads.
						SharedPreferences.Editor isComeEditor = prefs.edit();
						isComeEditor.putBoolean("isComeBackToBrowser", false);
						isComeEditor.commit();

						cancel();

					}

				});
			} catch (Throwable tr) {

			}
		}
	}

}
