/*
 * Drives a screen where the user picks a recharge type, provider and amount, and redeems points
 * against a server for that recharge. On creation it loads settings from shared preferences and
 * sends a balance request to the server. It then wires four spinners whose selections set shared
 * fields (rechargeType, prePostIndex, operatorIndex, isPostpaid) that later pick the provider code
 * and request fields. The submit button checks the input, shows a points confirmation and then
 * sends a redeem request. Both network calls write the returned balances back into preferences. On
 * failure they record which call to repeat in pendingAction, and onRetry re-issues that call.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.database.AppInfo;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.RedeemDialog2;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

/**
 * Implements RetryListener so the network-error dialog built in showConfirm can call back onRetry
 * on this activity.
 */
public class RechargeActivity extends Activity implements RetryListener {

	/**
	 * Recharge-type spinner; its selected position (0 mobile, 1 DTH, 2 data card, 3 landline) is
	 * copied into rechargeType.
	 */
	Spinner mobileSpinner;
	/**
	 * Index into every BilingualMessages array, read from the "languageindex" preference; the same
	 * index is sent to the server as language_index.
	 */
	int languageIndex;
	/**
	 * Provider spinner; its adapter and listener are replaced whenever the recharge type or
	 * prepaid/postpaid choice changes.
	 */
	Spinner operatorSpinner;
	/**
	 * Prepaid/postpaid spinner, shown only for mobile recharges; position 0 is prepaid.
	 */
	Spinner prePostSpinner;
	RelativeLayout prePostLayout;
	EditText numberField;
	EditText amountField;
	EditText customerNoField;
	EditText stdCodeField;
	LiveButton rechargeButton;
	/**
	 * Backing store for balances and settings, opened in onCreate as the private "CashOn" file.
	 */
	SharedPreferences prefs;
	/**
	 * Selected recharge-type position; submitRecharge maps 0..3 to recharge_type ids "1".."5",
	 * with mobile split into "1" and "2" by prePostIndex.
	 */
	int rechargeType;
	String currencyType;
	/**
	 * Filled from user_own_balance in the balance response, with a "null" string stored as 0.
	 */
	int userOwnBalance;
	boolean requestInProgress;
	/**
	 * Local app-info table source, read for uninstall reports and updated from the server's
	 * uninstall list.
	 */
	EarnMoneyDbHelper appInfoStore;

	private String[] rechargeTypes;
	private String[] providerNames;
	private String[] prePostNames;
	/**
	 * Provider code tables, indexed directly by operatorIndex. Entry 0 lines up with the spinner's
	 * first row, which the submit button rejects as "no provider chosen".
	 */
	private String[] dthCodes = new String[] { "0", "", "", "",
			"", "", "" };
/**
 * Smallest amount the submit button accepts, parsed from the "redeem_recharge_amount" preference
 * (default 0).
 */
int minRedeemAmount;
	/**
	 * Prepaid mobile codes, used when rechargeType is 0 and prePostIndex is 0.
	 */
	private String[] prepaidCodes = new String[] { "0", "",
			"", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "" };
	/**
	 * Postpaid mobile codes, used when rechargeType is 0 and prePostIndex is not 0.
	 */
	private String[] postpaidCodes = new String[] { "0", "APOS", "BPOS",
			"IPOS", "VPOS", "RGPOS", "RCPOS", "DGPOS", "DCPOS", "CPOS" };
	private String[] dataCardCodes = new String[] { "0", "",
			"", "", "", "",
			"", "", "", "", "",
			"", "", "" };
	private String[] landlineCodes = new String[] { "0", "",
			"", "", "", "",
			"" };
	/**
	 * True for postpaid mobile and for DTH. It switches the confirmation text to the detailed
	 * message and enforces minPostpaidAmount.
	 */
	private boolean isPostpaid = false;
	/**
	 * Extra minimum, checked only when isPostpaid is true; for example, an amount of 80 shows
	 * minRechargeNotice instead of the confirmation.
	 */
	int minPostpaidAmount = 100;
	/**
	 * Which request onRetry repeats: 11 repeats fetchUserBalance, 12 repeats submitRecharge, and
	 * any other value does nothing.
	 */
	int pendingAction = 0;
	/**
	 * Last position reported by whichever provider listener is installed; 0 means no provider
	 * chosen.
	 */
	int operatorIndex;
	/**
	 * 0 for prepaid, otherwise postpaid; reset to 0 when the prepaid/postpaid spinner reports
	 * nothing selected.
	 */
	int prePostIndex;

	/**
	 * Decrypts with the key from Init.getHashKey. Any exception is printed and swallowed, so
	 * callers get null instead of an exception.
	 */
	private String decrypt(String val) {
		String decreptedValue = null;
		try {
			String sKey = new Init(this).getHashKey();
			decreptedValue = CryptoUtils.decrypt(sKey, val);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return decreptedValue;
	}

	
	/**
	 * Adds the ten referral balances as integers and stores the sum under "frnd_balance". A value
	 * that is neither "null" nor an integer makes parseBalance throw, and that exception reaches
	 * the caller's catch block.
	 */
	private void sumBalances(String bl1,String bl2,String bl3,String bl4,String bl5,String bl6,String bl7,String bl8,String bl9,String bl10){
	int total=	parseBalance(bl1) + parseBalance(bl2) + parseBalance(bl3)+parseBalance(bl4)+parseBalance(bl5)+parseBalance(bl6)+parseBalance(bl7)+ parseBalance(bl8)+parseBalance(bl9)+parseBalance(bl10);
		
		Editor editor = prefs.edit();
		editor.putString("frnd_balance", String.valueOf(total));
		editor.commit();
	}

	/**
	 * Maps the literal JSON text "null" to 0 and parses anything else as an int; for example, "45"
	 * gives 45.
	 */
	private static int parseBalance(String value) {
		return value.equals("null") ? 0 : Integer.parseInt(value);
	}
	
	/**
	 * For each object in the server's uninstall array, calls resetApiStatus on the "ourappsinfo"
	 * table with a value taken from that object. A JSONException ends the loop, but entries
	 * already processed stay reset.
	 */
	private void storeAppList(JSONArray uninstallArray) {
		try {
			for (int i = 0; i < uninstallArray.length(); i++) {
				JSONObject obj = uninstallArray.getJSONObject(i);
				appInfoStore.resetApiStatus("ourappsinfo", obj.getString(""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the confirmation dialog that states how many points the entered amount costs. Only its
	 * confirm button goes on to submitRecharge.
	 */
	private void showRedeemDialog() {

		final Dialog dialog = new Dialog(RechargeActivity.this,
				R.style.WeekDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.redeem_dialog);

		// The dialog stays open until one of its two buttons is pressed.
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();

		// Points are amount × 10000 / 65. For example, 10 gives 1538.4615..., and 13 gives exactly
		// 2000.0.
		BigDecimal userPoint = BigDecimal.valueOf((Double
				.parseDouble(amountField.getText().toString().trim()) * 10000) / 65);
		String userPoint2 = userPoint.toPlainString();
		long point = 0;
		// Rounds up only when the first digit after the point is non-zero. 1538.46 becomes 1539,
		// and 2000.0 stays 2000.
		if (userPoint2.contains(".")) {
			String[] terms = userPoint2.split(Pattern.quote("."));
			long count_tmp = Long.parseLong(terms[1].substring(0, 1));
			if (count_tmp > 0) {
				point = Long.parseLong(terms[0]) + 1;
			} else {
				point = Long.parseLong(terms[0]);
			}
		} else {
			point = Long.parseLong(userPoint.toPlainString());
		}

		TextView dialogText = (TextView) dialog.findViewById(R.id.textView);

		Button dialogButton = (Button) dialog.findViewById(R.id.button1);

		Button dialogButton2 = (Button) dialog.findViewById(R.id.button);

		// Postpaid mobile and DTH use the detailed message; both templates have "bbb" replaced by
		// the point count.
		if (isPostpaid) {
			dialogText	.setText(BilingualMessages.confirmRedeemDetailedMessage[languageIndex]
						.replace("bbb", String.valueOf(point)));

		} else {
			dialogText.setText(BilingualMessages.confirmRedeemMessage[languageIndex]
					.replace("bbb", String.valueOf(point)));

		}

		dialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the request before closing the dialog; submitRecharge shows its own
				// progress dialog.
				submitRecharge();
				dialog.dismiss();
			}

		});
		dialogButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Returns the Init hash key, or null if getting it throws; it is sent as "packagename" in both
	 * requests.
	 */
	private String getAppKey() {
		String sKey = null;
		try {
			sKey = new Init(this).getHashKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sKey;
	}

	/**
	 * Sends the redeem request. It builds the body from the shared spinner state and text fields,
	 * saves the returned balances on success, and sets pendingAction to 12 before showing the
	 * retry dialog on any failure. onRetry can call it again with the same field values.
	 */
	public void submitRecharge() {

		// Non-cancellable progress dialog; every response and error path dismisses it before
		// showing its own dialog.
		final SpotsDialog pDialog = new SpotsDialog(RechargeActivity.this);
		pDialog.setCancelable(false);
		// Showing progress dialog before making http request
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();

		// User id is stored encrypted under "id" and is decrypted for each request.
		String val = decrypt(prefs.getString("id", "Null"));

		String.valueOf(mobileSpinner
				.getItemAtPosition(this.rechargeType));

		String.valueOf(operatorSpinner
				.getItemAtPosition(operatorIndex));

		String provider = null;
		String rechargeTypeId = null;
		String TxtOp2 = "";
		String TxtOp3 = "";

		// Picks the recharge_type id and provider code from rechargeType, prePostIndex and
		// operatorIndex. For example, mobile + postpaid + operator 2 gives "2" and
		// postpaidCodes[2].
		if (this.rechargeType == 0) {

			if (prePostIndex == 0) {
				provider = prepaidCodes[operatorIndex];
				rechargeTypeId = "1";

			} else {
				provider = postpaidCodes[operatorIndex];
				rechargeTypeId = "2";
			}
		} else if (this.rechargeType == 1) {
			rechargeTypeId = "3";
			provider = dthCodes[operatorIndex];

		} else if (this.rechargeType == 2) {
			rechargeTypeId = "4";
			provider = dataCardCodes[operatorIndex];

		} else if (this.rechargeType == 3) {
			rechargeTypeId = "5";
			provider = landlineCodes[operatorIndex];
			// Only landline recharges read the STD code and customer number fields; those fields
			// are visible only in that mode.
			TxtOp2 = stdCodeField.getText().toString().trim();
			TxtOp3 = customerNoField.getText().toString().trim();

		}

		// Recomputes the same rounded-up points as showRedeemDialog, so the amount sent matches
		// the confirmation as long as the field is unchanged.
		BigDecimal userPoint = BigDecimal.valueOf((Double
				.parseDouble(amountField.getText().toString().trim()) * 10000) / 65);
		String userPoint2 = userPoint.toPlainString();
		long point = 0;
		if (userPoint2.contains(".")) {
			String[] terms = userPoint2.split(Pattern.quote("."));
			long count_tmp = Long.parseLong(terms[1].substring(0, 1));
			if (count_tmp > 0) {
				point = Long.parseLong(terms[0]) + 1;
			} else {
				point = Long.parseLong(terms[0]);
			}
		} else {
			point = Long.parseLong(userPoint.toPlainString());
		}

		// Request body; amount and number are sent as typed, and redeem_point carries the computed
		// points.
		Map<String, String> postParam = new HashMap<String, String>();
		postParam.put("user_id", val);
		postParam.put("amount", amountField.getText().toString());

		postParam.put("operator_id", provider);
		postParam.put("number_to_recharge", numberField.getText().toString());
		postParam.put("recharge_type", rechargeTypeId);
		postParam.put("", TxtOp3);
		postParam.put("", TxtOp2);
		postParam.put("redeem_point", String.valueOf(point));
		postParam.put("currency_type", currencyType);

		String sKey = getAppKey();

		postParam.put("packagename", sKey);

		JSONObject jsonObject = new JSONObject(postParam);
		requestInProgress = true;
		// Endpoint URL is kept encrypted in Utils and decrypted here.
		String url = decrypt(Utils.REDEEM_URL);
		// communicate with server...
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							pDialog.dismiss();
							// Only the string "true" counts as success; any other status goes to
							// the message-code handling below.
							if (response.getString("status").equals("true")) {
								JSONObject obj = response
										.getJSONObject("data");
								String balance = "";
								if (obj.getString("user_balance").equals(
										"null")) {
									balance = "0";
								} else {
									balance = obj.getString("user_balance");
								}

								Editor editor = prefs.edit();
								editor.putString("balance", balance);

								if (obj.getString("redeem_ammount").equals(
										"null")) {
									editor.putString("redeem_money", "0");
								} else {
									editor.putString("redeem_money",
											obj.getString("redeem_ammount"));
								}

								// Ref_1 maps both an empty string and "null" to "0"; Ref_2 to
								// Ref_10 map only "null". Any other non-integer value later makes
								// sumBalances throw.
								if (obj.getString("Ref_1_balance").equals("") || obj.getString("Ref_1_balance").equals("null")) {
									editor.putString("refferal_bal1", "0");
								} else {
									editor.putString("refferal_bal1",
											obj.getString("Ref_1_balance"));
								}

								if (obj.getString("Ref_2_balance").equals(
										"null")) {
									editor.putString("refferal_bal2", "0");
								} else {
									editor.putString("refferal_bal2",
											obj.getString("Ref_2_balance"));
								}

								if (obj.getString("Ref_3_balance").equals(
										"null")) {
									editor.putString("refferal_bal3", "0");
								} else {
									editor.putString("refferal_bal3",
											obj.getString("Ref_3_balance"));
								}

								if (obj.getString("Ref_4_balance").equals(
										"null")) {
									editor.putString("refferal_bal4", "0");
								} else {
									editor.putString("refferal_bal4",
											obj.getString("Ref_4_balance"));
								}

								if (obj.getString("Ref_5_balance").equals(
										"null")) {
									editor.putString("refferal_bal5", "0");
								} else {
									editor.putString("refferal_bal5",
											obj.getString("Ref_5_balance"));
								}

								if (obj.getString("Ref_6_balance").equals(
										"null")) {
									editor.putString("refferal_bal6", "0");
								} else {
									editor.putString("refferal_bal6",
											obj.getString("Ref_6_balance"));
								}

								if (obj.getString("Ref_7_balance").equals(
										"null")) {
									editor.putString("refferal_bal7", "0");
								} else {
									editor.putString("refferal_bal7",
											obj.getString("Ref_7_balance"));
								}

								if (obj.getString("Ref_8_balance").equals(
										"null")) {
									editor.putString("refferal_bal8", "0");
								} else {
									editor.putString("refferal_bal8",
											obj.getString("Ref_8_balance"));
								}

								if (obj.getString("Ref_9_balance").equals(
										"null")) {
									editor.putString("refferal_bal9", "0");
								} else {
									editor.putString("refferal_bal9",
											obj.getString("Ref_9_balance"));
								}
if (obj.getString("Ref_10_balance").equals(
										"null")) {
									editor.putString("refferal_bal10", "0");
								} else {
									editor.putString("refferal_bal10",
											obj.getString("Ref_10_balance"));
								}
								
								// Commit must come before sumBalances, because its arguments are
								// read back from prefs, and uncommitted edits are not visible to
								// getString.
								editor.commit();
								sumBalances(prefs.getString("refferal_bal1", "0"),prefs.getString("refferal_bal2", "0"),prefs.getString("refferal_bal3", "0"),prefs.getString("refferal_bal4", "0"),prefs.getString("refferal_bal5", "0"),prefs.getString("refferal_bal6", "0"),prefs.getString("refferal_bal7", "0"),prefs.getString("refferal_bal8", "0"),prefs.getString("refferal_bal9", "0"),prefs.getString("refferal_bal10", "0"));
								  String b  = prefs.getString("balance", "0");
								  String b2  = prefs.getString("frnd_balance", "0");
								
								 Editor editor2 = prefs.edit();
									// Overall balance is own balance plus referral total, both
									// parsed as ints; for example, "120" and "30" store "150".
									editor2.putString("total_bal", String.valueOf(Integer.parseInt(prefs.getString("balance", "00"))+Integer.parseInt(prefs.getString("frnd_balance", "00"))));
									editor2.commit();
									
								// On success the server's own message text is shown in the
								// non-cancellable alert.
								showAlert(response.getString("message"),
										RechargeActivity.this);

							} else {

								// code24 and code33 are looked up in MessageTable by code and
								// shown in the current language.
								if (response.getString("message").equals(
										"code24")) {

									showAlert(
											new MessageTable().messagesByCode
													.get(response
															.getString("message"))[languageIndex],
											RechargeActivity.this);

								} else if (response.getString("message")
										.equals("code33")) {

									showAlert(
											new MessageTable().messagesByCode
													.get(response
															.getString("message"))[languageIndex],
											RechargeActivity.this);

								} else if (response.getString("message")
										.equals("code36")) {

									// For code36 the text shown comes from the response's
									// NewMessage field, not from message.
									showAlert(response.getString("NewMessage"),
											RechargeActivity.this);

								} else {
									showAlert(response.getString("message"),
											RechargeActivity.this);
								}
							}
							if (prefs.getString("", "0").equals("0")) {
								Editor editor = prefs.edit();
								editor.putString("", "1");
								editor.commit();
							}
							
						} catch (Exception e) {
							// Any parse or lookup failure while handling the response is treated
							// like a network error and offers a retry of the redeem.
							e.printStackTrace();
							pendingAction = 12;
							showConfirm(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], RechargeActivity.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley errors (no connection, timeout, HTTP error) also set
						// pendingAction to 12 so the retry dialog resends the redeem.
						pDialog.dismiss();
						pendingAction = 12;
						showConfirm(
								BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],
								RechargeActivity.this);

					}
				}) {

			/**
			 * Passing some request headers
			 * */
			@Override
			public Map<String, String> getHeaders() {
				// JSON content type, plus the platform's default HTTP user agent string taken from
				// the http.agent system property.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsonObjReq,
				"json_obj_req");
		// Redeem uses the medium timeout policy, while the balance fetch uses the long one.
		AppController.getInstance().setMediumTimeoutPolicy(jsonObjReq);

	}

	/**
	 * Shows a dismissible message dialog with a transparent window background.
	 */
	public void showMessage(String message, Activity mContext) {
		final MessageDialog messageDialog = new MessageDialog(mContext, message);
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Network callbacks can arrive after the user has left, so nothing is shown once the
		// activity is finishing.
		if (!isFinishing()) {
			messageDialog.show();
		}
	}

	/**
	 * Asks the server for the user's balances and reports local apps flagged as uninstalled. It
	 * saves the returned balances and totals, and applies the server's uninstall list. Failures
	 * set pendingAction to 11 so a retry calls this method again.
	 */
	public void fetchUserBalance() {

		final SpotsDialog pDialog = new SpotsDialog(
				this);
		pDialog.setCancelable(false);
		// Showing progress dialog before making http request
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();

		List<AppInfo> appList = new ArrayList<AppInfo>();

		// With no helper the uninstall list stays empty, but the request is still sent.
		if (appInfoStore != null) {
			appList = appInfoStore.getAppInfos("ourappsinfo");
		}

		JSONArray uninstallArray = new JSONArray();
		for (AppInfo appInfo : appList) {
			int id = appInfo.getId();
			int appId = appInfo.getAppId();
			String apiName = appInfo.getInstallStatus();
			int apiStatus = appInfo.getApiStatus();

			// Reports only rows whose api status is 1 and whose install status parses to -1.
			if (apiStatus == 1) {

				try {
					int resp_tmp = Integer.valueOf(apiName);
					if (resp_tmp == -1) {
						JSONObject object = new JSONObject();
						object.put("", id);
						object.put("user_id",
								decrypt(prefs.getString("", "0")));
						object.put("app_id", appId);
						uninstallArray.put(object);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// requestobject is a one-element array holding the user id, version name, token and
		// language index.
		JSONArray packageJson = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("user_id", decrypt(prefs.getString("id", "0")));
			object.put("versionname", "1.2");
			object.put("fcmtoken", "");

			object.put("language_index", String.valueOf(languageIndex));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		packageJson.put(object);

		// Envelope sent to the server: the user details, the uninstall reports and the app key.
		JSONObject request = new JSONObject();
		try {
			request.put("requestobject", packageJson);
			request.put("uninstallobject", uninstallArray);
			request.put("packagename", getAppKey());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = decrypt(Utils.LOAD_USER_INFO_URL);

		// communicate with server...
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, request,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							pDialog.mydismiss();
							JSONObject responseBody = response
									.getJSONObject("userdetail");

							// Balances sit under userdetail.data; a non-"true" status shows the
							// message mapped from userdetail.message.
							if (responseBody.getString("status").equals("true")) {

								JSONObject obj = responseBody
										.getJSONObject("data");
								String balance = "";
								if (obj.getString("user_balance").equals(
										"null")) {
									balance = "0";

								} else {
									balance = obj.getString("user_balance");
								}

								// A "null" own balance becomes 0; any other value is read with
								// getInt.
								if (obj.getString("user_own_balance").equals(
										"null")) {
									userOwnBalance = 0;
								} else {
									userOwnBalance = obj
											.getInt("user_own_balance");
								}
								Editor editor = prefs.edit();
								editor.putString("balance", balance);
								// Referral balances are stored exactly as returned, including the
								// text "null"; parseBalance in sumBalances treats "null" as 0 when
								// it totals them.
								editor.putString("refferal_bal1",
										obj.getString("Ref_1_balance"));
								editor.putString("refferal_bal2",
										obj.getString("Ref_2_balance"));
								editor.putString("refferal_bal3",
										obj.getString("Ref_3_balance"));
								editor.putString("refferal_bal4",
										obj.getString("Ref_4_balance"));
								editor.putString("refferal_bal5",
										obj.getString("Ref_5_balance"));
								editor.putString("refferal_bal6",
										obj.getString("Ref_6_balance"));
								editor.putString("refferal_bal7",
										obj.getString("Ref_7_balance"));
								editor.putString("refferal_bal8",
										obj.getString("Ref_8_balance"));
								editor.putString("refferal_bal9",
										obj.getString("Ref_9_balance"));
								editor.putString("refferal_bal10",
										obj.getString("Ref_10_balance"));

								if (obj.getString("redeem_ammount").equals(
										"null")) {
									editor.putString("redeem_money", "0");
								} else {
									editor.putString("redeem_money",
											obj.getString("redeem_ammount"));
								}
								editor.commit();
								// Totals the referral values taken straight from the response, not
								// from prefs, so it does not depend on the commit above.
								sumBalances(obj.getString("Ref_1_balance"),obj.getString("Ref_2_balance"),obj.getString("Ref_3_balance"),obj.getString("Ref_4_balance"),obj.getString("Ref_5_balance"),obj.getString("Ref_6_balance"),obj.getString("Ref_7_balance"),obj.getString("Ref_8_balance"),obj.getString("Ref_9_balance"),obj.getString("Ref_10_balance"));

									Editor editor2 = prefs.edit();
									// Same total_bal rule as after a redeem: own balance plus
									// referral total.
									editor2.putString("total_bal", String.valueOf(Integer.parseInt(prefs.getString("balance", "00"))+Integer.parseInt(prefs.getString("frnd_balance", "00"))));
									editor2.commit();

								// The uninstall field is applied only when it is present as
								// something other than the text "null".
								String uApps = response.getString("uninstall");
								if (uApps != null && !uApps.equals("null")) {
									JSONArray uninstallArray = response
											.getJSONArray("uninstall");
									storeAppList(uninstallArray);
								}

							} else {
								// The error message is treated as a code and looked up in
								// MessageTable for the current language.
								showMessage(
										new MessageTable().messagesByCode
												.get(responseBody
														.getString("message"))[languageIndex],
										RechargeActivity.this);

							}
						} catch (Exception e) {
							// A missing field or a bad number anywhere in the handling ends up
							// here and offers to retry the balance fetch.
							e.printStackTrace();
							pendingAction = 11;
							showConfirm(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], RechargeActivity.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pendingAction = 11;
						pDialog.dismiss();
						showConfirm(
								BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],
								RechargeActivity.this);

					}
				}) {

			/**
			 * Passing some request headers
			 * */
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
		// Both requests are queued under the same tag, "json_obj_req".
		AppController.getInstance().addToRequestQueue(jsonObjReq,
				"json_obj_req");

	}

	/**
	 * Shows a server or mapped message in a RedeemDialog2 that cannot be cancelled with back, and
	 * only while the activity is not finishing.
	 */
	public void showAlert(String message, Activity mContext) {

		final RedeemDialog2 messageDialog = new RedeemDialog2(mContext, message,
				1);
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.setCancelable(false);
		messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		if (!isFinishing()) {
			messageDialog.show();
		}
	}

	// code for popup dialog
	public void showConfirm(String message, Activity mContext) {
		// Shows the network-error dialog with this activity as its RetryListener, so onRetry can
		// repeat the call named in pendingAction.
		NetworkErrorDialog errorAlertDialog = new NetworkErrorDialog(mContext,
				message, 2, this);
		errorAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		if (!isFinishing()) {
			errorAlertDialog.show();
		}
	}

	@Override
	public void onRetry() {
		// Dispatches on the code left by the last failed handler; the redeem retry re-reads the
		// current field values.
		if (pendingAction == 11) {
			fetchUserBalance();
		} else if (pendingAction == 12) {
			submitRecharge();
		}

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads preferences and language, binds views and labels, starts the balance fetch, and
		// installs the spinner and button listeners that feed submitRecharge.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_activity);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		appInfoStore = new EarnMoneyDbHelper(this);
		// Every balance and setting in this class lives in this preferences file.
		prefs = getSharedPreferences("CashOn", Context.MODE_PRIVATE);

String min=prefs.getString("redeem_recharge_amount", "0");
// A stored value that is not an integer would throw here and stop onCreate.
minRedeemAmount=Integer.parseInt(min);
		if (prefs.getString("country_code", "").equals("")) {
			currencyType = "";
		} else {
			currencyType = "";
		}

		// Must be set before any BilingualMessages lookup below, because all of them index by it.
		languageIndex = prefs.getInt("languageindex", 0);

		ImageButton drawerButton = (ImageButton) findViewById(R.id.btn_header_drawer);
		drawerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View drawer) {
				onBackPressed();
			}
		});

		prePostLayout = (RelativeLayout) findViewById(R.id.prepostselect_layout);
		numberField = (EditText) findViewById(R.id.e_number);
		amountField = (EditText) findViewById(R.id.e_amount);
		customerNoField = (EditText) findViewById(R.id.e_custNo_ll);
		stdCodeField = (EditText) findViewById(R.id.e_stdcode);
		rechargeButton = (LiveButton) findViewById(R.id.button);
		rechargeButton.setText(BilingualMessages.submitLabel[languageIndex]);

		amountField
				.setHint(BilingualMessages.rechargeAmountLabel[languageIndex]);
		stdCodeField.setHint(BilingualMessages.stdCodeHint[languageIndex]);
		customerNoField
				.setHint(BilingualMessages.customerAccountLabel[languageIndex]);

		mobileSpinner = (Spinner) findViewById(R.id.spin_mobile);
		operatorSpinner = (Spinner) findViewById(R.id.spin_select);
		prePostSpinner = (Spinner) findViewById(R.id.prepostselect);

		// Labels for the recharge-type, provider and prepaid/postpaid spinners; the code tables
		// are indexed by the same positions.
		rechargeTypes = getResources().getStringArray(R.array.recharge_type);
		providerNames = getResources().getStringArray(
				R.array.choose_your_provider_prepaid);
		prePostNames = getResources().getStringArray(R.array.prepost);

		TextView tx = (TextView) findViewById(R.id.frg1textView4);
		tx.setText(BilingualMessages.chooseRechargeModeMessage[languageIndex]);

		Typeface m = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
		tx.setTypeface(m);

		// Starts the balance request while the rest of the screen is still being set up; its
		// progress dialog covers the screen until the response arrives.
		fetchUserBalance();
		// Users flagged as only registered get their stored mobile number filled in and locked.
		if (prefs.getString("is_onlyregister", "0").equals("1")) {
			numberField.setText(prefs.getString("mobileno", "0"));
			numberField.setEnabled(false);
			tx.setText(BilingualMessages.chooseRechargeModeMessage[languageIndex]);
		}

		TextSpinnerAdapter prePostAdapter = new TextSpinnerAdapter(this,
				prePostNames);
		prePostSpinner.setAdapter(prePostAdapter);
		prePostSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Prepaid/postpaid applies only to mobile, so the landline-only fields are
						// hidden on every change.
						stdCodeField.setVisibility(View.GONE);
						customerNoField.setVisibility(View.GONE);
						prePostIndex = position;
						// Each choice swaps in the matching provider list and a fresh listener
						// that records operatorIndex.
						if (position == 0) {
							// prepaid
							isPostpaid = false;
							providerNames = getResources().getStringArray(
									R.array.choose_your_provider_prepaid);
							TextSpinnerAdapter mAdapter3 = new TextSpinnerAdapter(
									RechargeActivity.this, providerNames);

							operatorSpinner.setAdapter(mAdapter3);
							operatorSpinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// Keeps the provider position for validation and code
											// lookup; position 0 is the placeholder.
											operatorIndex = position;

										}

										public void onNothingSelected(
												AdapterView<?> parent) {

										}
									});// operator sel..
						} else {
							// Postpaid turns on the minimum-amount check and the detailed
							// confirmation text.
							isPostpaid = true;
							providerNames = getResources().getStringArray(
									R.array.choose_your_provider_postpaid);
							TextSpinnerAdapter mAdapter3 = new TextSpinnerAdapter(
									RechargeActivity.this, providerNames);

							operatorSpinner.setAdapter(mAdapter3);
							operatorSpinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											operatorIndex = position;

										}

										public void onNothingSelected(
												AdapterView<?> parent) {

										}
									});// operator sel..
						}

					}

					public void onNothingSelected(AdapterView<?> parent) {
						// With nothing selected, submitRecharge falls back to prepaid codes.
						prePostIndex = 0;
					}
				});

		// The recharge-type spinner drives the rest of the form; the spinner reports its first
		// selection after the adapter is set, so the mobile branch runs on first layout.
		TextSpinnerAdapter mAdapter = new TextSpinnerAdapter(this,
				rechargeTypes);
		mobileSpinner.setAdapter(mAdapter);
		mobileSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Saved for submitRecharge, which maps it to a recharge_type id.
						rechargeType = position;

						// Mobile shows the prepaid/postpaid selector and hides the landline
						// fields.
						if (position == 0) {

							// mobile
							isPostpaid = false;
							prePostLayout.setVisibility(View.VISIBLE);
							stdCodeField.setVisibility(View.GONE);
							customerNoField.setVisibility(View.GONE);

							numberField
									.setHint(BilingualMessages.customerNumberPrompt[languageIndex]);

							// Reinstalls the prepaid/postpaid adapter and listener, so the
							// provider list is rebuilt from the current prepaid/postpaid choice.
							TextSpinnerAdapter mAdapter2 = new TextSpinnerAdapter(
									RechargeActivity.this, prePostNames);
							prePostSpinner.setAdapter(mAdapter2);
							prePostSpinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											prePostIndex = position;
											if (position == 0) {
												// prepaid
												isPostpaid = false;
												providerNames = getResources()
														.getStringArray(
																R.array.choose_your_provider_prepaid);
												TextSpinnerAdapter mAdapter3 = new TextSpinnerAdapter(
														RechargeActivity.this,
														providerNames);

												operatorSpinner
														.setAdapter(mAdapter3);
												operatorSpinner
														.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

															public void onItemSelected(
																	AdapterView<?> parent,
																	View view,
																	int position,
																	long id) {
																operatorIndex = position;

															}

															public void onNothingSelected(
																	AdapterView<?> parent) {

															}
														});// operator sel..
											} else {
												isPostpaid = true;
												providerNames = getResources()
														.getStringArray(
																R.array.choose_your_provider_postpaid);
												TextSpinnerAdapter mAdapter3 = new TextSpinnerAdapter(
														RechargeActivity.this,
														providerNames);

												operatorSpinner
														.setAdapter(mAdapter3);
												operatorSpinner
														.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

															public void onItemSelected(
																	AdapterView<?> parent,
																	View view,
																	int position,
																	long id) {
																operatorIndex = position;

															}

															public void onNothingSelected(
																	AdapterView<?> parent) {

															}
														});// operator sel..
											}

										}

										public void onNothingSelected(
												AdapterView<?> parent) {
											prePostIndex = 0;
										}
									});

						} else if (position == 1) {
							// DTH

							isPostpaid = true;
							// DTH sets isPostpaid to true, so it uses the minimum-amount check and
							// detailed confirmation, even though it has no prepaid/postpaid
							// selector.
							prePostLayout.setVisibility(View.GONE);
							stdCodeField.setVisibility(View.GONE);
							customerNoField.setVisibility(View.GONE);
							numberField
									.setHint(BilingualMessages.dthSubscriberLabel[languageIndex]);
							providerNames = getResources().getStringArray(
									R.array.choose_your_dth);
							TextSpinnerAdapter mAdapter3 = new TextSpinnerAdapter(
									RechargeActivity.this, providerNames);
							operatorSpinner.setAdapter(mAdapter3);
							operatorSpinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											operatorIndex = position;

										}

										public void onNothingSelected(
												AdapterView<?> parent) {

										}
									});// operator sel..

						} // DTH Selected ends here..
						else if (position == 2) {
							// Data Cards

							isPostpaid = false;
							// Data card behaves like prepaid: no extra minimum and the short
							// confirmation text.
							prePostLayout.setVisibility(View.GONE);
							stdCodeField.setVisibility(View.GONE);
							customerNoField.setVisibility(View.GONE);
							numberField
									.setHint(BilingualMessages.customerIdPrompt[languageIndex]);
							providerNames = getResources().getStringArray(
									R.array.datacard);
							TextSpinnerAdapter mAdapter3 = new TextSpinnerAdapter(
									RechargeActivity.this, providerNames);
							operatorSpinner.setAdapter(mAdapter3);
							operatorSpinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											operatorIndex = position;
										}

										public void onNothingSelected(
												AdapterView<?> parent) {

										}
									});// operator sel..

						}

						else if (position == 3) {
							// Landline

							isPostpaid = false;
							// Landline is the only mode that shows and sends the STD code and
							// customer number.
							prePostLayout.setVisibility(View.GONE);
							stdCodeField.setVisibility(View.VISIBLE);
							customerNoField.setVisibility(View.VISIBLE);
							numberField
									.setHint(BilingualMessages.landlineNumberLabel2[languageIndex]);
							providerNames = getResources().getStringArray(
									R.array.landline);
							TextSpinnerAdapter mAdapter3 = new TextSpinnerAdapter(
									RechargeActivity.this, providerNames);
							operatorSpinner.setAdapter(mAdapter3);
							operatorSpinner
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											operatorIndex = position;
										}

										public void onNothingSelected(
												AdapterView<?> parent) {

										}
									});// operator sel..

						}

						// landline Selection ends here...

					} // Main Dropdown listener

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Runs validation and, if it passes, opens the confirmation dialog; the request itself is
		// sent only from that dialog.
		rechargeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String val = decrypt(prefs.getString("", "0"));
				String rechargeTypeName = String.valueOf(mobileSpinner
						.getItemAtPosition(rechargeType));
				String rTypename = String.valueOf(operatorSpinner
						.getItemAtPosition(operatorIndex));
				

				// Checks are made in order and only the first failure is shown: provider, amount
				// present, number present, then the minimum amount.
				if (operatorIndex == 0) {
					showMessage(
							BilingualMessages.chooseProviderMessage[languageIndex],
							RechargeActivity.this);
				} else if (amountField.getText().toString().trim().equals("")) {
					showMessage(
							BilingualMessages.enterBalanceMessage[languageIndex],
							RechargeActivity.this);
				} else if (numberField.getText().toString().equals("")) {
					showMessage(
							BilingualMessages.enterCustomerNumberOrIdMessage[languageIndex],
							RechargeActivity.this);
				}else if (minRedeemAmount > Double.parseDouble(amountField.getText()
						.toString().trim())) {

					// The "bbb" in the message is replaced by the configured minimum; for example,
					// with a minimum of 50 an amount of 40 stops here.
					showMessage(
							BilingualMessages.minimumRedeemMessage2[languageIndex]
									.replace("bbb", String.valueOf(minRedeemAmount)),
									RechargeActivity.this);

				}else {
					// Postpaid mobile and DTH must also meet minPostpaidAmount before the
					// confirmation opens.
					if (isPostpaid) {
						if (minPostpaidAmount > Double.parseDouble(amountField
								.getText().toString().trim())) {
							showMessage(
									BilingualMessages.minRechargeNotice[languageIndex],
									RechargeActivity.this);

						} else {
							showRedeemDialog();
						}
					} else {
						showRedeemDialog();
					}

				}
			}// onClickend here..

		});// ButtonClick listener ends here..

	}// OnCreate End Here

	/**
	 * Adapter that shows a fixed string array in the custom spinner row style and font;
	 * BaseAdapter's default dropdown view reuses getView, so dropdown rows look the same.
	 */
	private class TextSpinnerAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private String[] items = new String[0];

		public TextSpinnerAdapter(Activity activity, String[] items) {
			inflater = LayoutInflater.from(activity);
			this.items = items;
		}

		public int getCount() {
			return items.length;
		}

		/**
		 * Returns the position itself, not the label, so getItemAtPosition gives an Integer.
		 */
		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Inflates a new row and loads the font from assets on every call, without reusing the
		 * recycled view.
		 */
		public View getView(int i, View view, ViewGroup viewgroup) {
			View viewItem = inflater.inflate(R.layout.my_spinner_style, null);
			Typeface m3 = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
			TextView textView = (TextView) viewItem
					.findViewById(R.id.textView1);
			textView.setTypeface(m3);
			textView.setText(items[i]);
			return viewItem;
		}

	}

}// Class End..
