/*
 * Collects bank details and a whole-number amount, checks them against a per-country minimum,
 * shows the point cost for confirmation, and posts a bank redemption request. onCreate opens the
 * "CashOn" preferences, sets the currency type and minimum from the stored country code, and
 * starts fetchUserBalance. Both network calls store balances in those preferences: the account
 * balance, ten referral balances, their sum "frnd_balance" and the total "total_bal". A failed
 * call sets pendingaction to 11 for the balance fetch or 12 for the redeem, then shows a retry
 * dialog, and onRetry runs that call again.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.database.AppInfo;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

public class Bank_upad extends Activity implements RetryListener
{
	/**
	 * The "CashOn" preferences opened in onCreate, and read or written by every method here. It
	 * must be set before fetchUserBalance or submitBankRedeem runs.
	 */
	SharedPreferences prefs;
	LiveButton submitbtn;
	EarnMoneyDbHelper database;
	/**
	 * Bound in onCreate. ammount holds the amount in currency units, and submitBankRedeem reads
	 * the fields again on each call, including retries.
	 */
	EditText bankname,bankifsc,bankaccno,bankbenefiname,bankpaymentdetail,ammount;
	Boolean submitting;
       /**
        * "1" when the stored country code is "IN", otherwise "2". With "1" the point conversion
        * divides by 65, and with "2" it divides by nothing.
        */
       String currencyType ;
      /**
       * Inclusive lower bound for the entered amount, read from preferences as an integer string.
       * An unset key gives 0, so any amount passes.
       */
      int minAmount ;
    
	/**
	 * languageIndex picks the entry in every BilingualMessages array. pendingaction is 11 after a
	 * failed balance fetch and 12 after a failed redeem; at 0, onRetry does nothing.
	 */
	int languageIndex, pendingaction = 0;

	 /**
	  * Deciphers a stored value (an address of Utils, the stored user id). Returns null when that
	  * throws, so callers may send a null value.
	  */
	 private String decryptValue(String enciphered) {
			String encrypted_val = null;
			try {
				encrypted_val = CryptoUtils.decrypt(new Init(this).getHashKey(),
						enciphered);
			} catch (Exception e) {
				e.printStackTrace();

			}

			return encrypted_val;
		}
	    /**
	     * Casts the context to Activity, so callers must pass an Activity. With no focused view
	     * there is no window token to hide from, so it returns without doing anything.
	     */
	    public static void hideKeyboard(Context mContext) {
	        InputMethodManager inputManager = (InputMethodManager) mContext
	                .getSystemService(INPUT_METHOD_SERVICE);
	        View v = ((Activity) mContext).getCurrentFocus();
	        if (v == null)
	            return;

	        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	    }
		   
		    /**
		     * Sums the ten referral balances as ints and stores the sum as the string
		     * "frnd_balance", e.g. "5", "10" and eight "0" give "15". Any argument that is not an
		     * integer string, such as "null" or "", throws NumberFormatException before the
		     * commit, so nothing is written.
		     */
		    private void saveFriendBalance(String RefBalance1,
					String RefBalance2, String RefBalance3,
					String RefBalance4, String RefBalance5,
					String RefBalance6, String RefBalance7,
					String RefBalance8, String RefBalance9,
					String RefBalance10) {

				int bal1 = Integer.parseInt(RefBalance1);
				int bal2 = Integer.parseInt(RefBalance2);
				int bal3 = Integer.parseInt(RefBalance3);
				int bal4 = Integer.parseInt(RefBalance4);
				int bal5 = Integer.parseInt(RefBalance5);
				int bal6 = Integer.parseInt(RefBalance6);
				int bal7 = Integer.parseInt(RefBalance7);
				int bal8 = Integer.parseInt(RefBalance8);
				int bal9 = Integer.parseInt(RefBalance9);
				int bal10 = Integer.parseInt(RefBalance10);
				int result = bal1 + bal2 + bal3 + bal4 + bal5 + bal6 + bal7
						+ bal8 + bal9 + bal10;

				SharedPreferences.Editor editor1 = prefs.edit();
				editor1.putString("frnd_balance", String.valueOf(result));
				editor1.commit();

			}
		    /**
		     * Each element must carry a "db_id". The row with that id in the "ourappsinfo" table
		     * has its api status reset. A JSONException stops the loop part way, and rows reset
		     * before it stay reset.
		     */
		    private void removeUninstalledApps(JSONArray resArray) {
				try {
					for (int i = 0; i < resArray.length(); i++) {
						JSONObject appinfojson = resArray.getJSONObject(i);
						database.resetApiStatus("ourappsinfo",
								appinfojson.getString("db_id"));
					}

				} catch (JSONException E) {
					E.printStackTrace();
				}
			}
			/**
			 * Shows the confirmation dialog with the point cost. The dialog can't be closed by
			 * touching outside it, so the user must press one of its two buttons.
			 */
			private void showRedeemDialog() {
				final Dialog redeemdialog = new Dialog(
						Bank_upad.this, R.style.WeekDialog);

				redeemdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				redeemdialog.setContentView(R.layout.redeem_dialog);
				redeemdialog.setCanceledOnTouchOutside(false);
				redeemdialog.show();
				
				// Converts the amount to points as submitBankRedeem does for the currency (rupees at 65 to the
				// dollar), rounding up when the first decimal digit is non-zero
				double rand = (Double.parseDouble(ammount.getText().toString().trim()) * 10000) / (currencyType.equals("1") ? 65 : 1);
				BigDecimal bigD = BigDecimal.valueOf(rand);
				String conv_point=bigD.toPlainString();
				long conv_conv_point;
				
				if(conv_point.contains(".")){
					
					// String.split takes a regex, and a bare "." would match every character, so
					// the dot is quoted.
					String strArray[] = conv_point.split(Pattern.quote("."));
					
					String bpoint= strArray[0];
				    if(Long.parseLong(strArray[1].substring(0, 1))>0)
						conv_conv_point=Long.parseLong(bpoint)+ 1 ;
					else
						conv_conv_point=Long.parseLong(bpoint);	
				    	
				}
				else{
					// Reached when the plain string has no dot. BigDecimal.valueOf builds from
					// Double.toString, which uses exponent form from 10^7 upward. For example,
					// 1000 in currency "2" gives "1.0E7", whose plain form is "10000000".
					conv_conv_point =Long.parseLong(bigD.toPlainString());
				}
				final Button button1 = (Button) redeemdialog.findViewById(R.id.button1);
				final Button button = (Button) redeemdialog
						.findViewById(R.id.button);
				final TextView message = (TextView) redeemdialog
						.findViewById(R.id.textView);

				// The message has the placeholder "bbb", which is replaced by the rounded point
				// count.
				String messagestr = BilingualMessages.confirmRedeemMessage[languageIndex]
						.replace("bbb", String.valueOf(conv_conv_point));
				message.setText(messagestr);
				button1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// submitBankRedeem recomputes the points from the amount field itself; it
						// does not take the value shown here.
						submitBankRedeem();

						redeemdialog.dismiss();

					}
				});

				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						redeemdialog.dismiss();
					}
				});

			}
			 /**
			  * Returns the same Init hash key that decryptValue uses, and it is sent as
			  * "packagename". It is null if Init throws.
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

		/**
		 * Posts one JSON body with three keys. "requestobject" is an array of one object holding
		 * the user id, a fixed version name, an empty FCM token and the language index.
		 * "uninstallobject" lists apps to report, and "packagename" holds the app key. A
		 * non-cancelable spinner stays up until one of the two handlers runs.
		 */
		private void fetchUserBalance() {
			final SpotsDialog balanceDialog = new SpotsDialog(Bank_upad.this);
			balanceDialog.setCancelable(false);
			balanceDialog.setCanceledOnTouchOutside(false);
			balanceDialog.show();
			
	        List<AppInfo> appInfoList = new ArrayList<>();
	        // With no database helper the list stays empty, and "uninstallobject" is sent as an
	        // empty array.
	        if (database != null) {
	            appInfoList = database.getAppInfos("ourappsinfo");
	        }

			JSONArray receiveArray = new JSONArray();
			JSONObject jsonObject = null;

	        for (AppInfo appInfo : appInfoList) {
	            int dbId = appInfo.getId();
	            int appId = appInfo.getAppId();
	            String apiStatus = appInfo.getInstallStatus();

	            // An app is reported only when getApiStatus is 1 and getInstallStatus parses to
	            // -1. Every other combination adds nothing.
	            int installstate = appInfo.getApiStatus();
	            if (installstate==1) {
	                try {
	                    switch (Integer.valueOf(apiStatus)) {
	                        case -1: {
	                            jsonObject = new JSONObject();
	                            jsonObject.put("db_id", dbId);
	                            // If decryptValue fails it returns null, and JSONObject.put with a
	                            // null value removes the key, so user_id is then left out.
	                            jsonObject.put("user_id", decryptValue(prefs.getString("id", "0")));
	                            jsonObject.put("app_id", appId);
	                            // A fresh object is created for each matching app, so array
	                            // entries are not shared.
	                            receiveArray.put(jsonObject);
	                            break;
	                        }

	                    }
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	            }

	        }
			JSONArray sendArray = null;
			JSONObject requestObject = null;
			sendArray = new JSONArray();
			requestObject = new JSONObject();

			try {
				requestObject.put("user_id",
						decryptValue(prefs.getString("id", "0")));
				// The version name is the literal "1.2", not read from the package.
				requestObject.put("versionname", "1.2");
				requestObject
						.put("fcmtoken", "");
				requestObject
						.put("language_index", String.valueOf(languageIndex));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			sendArray.put(requestObject);
			JSONObject verseObject = new JSONObject();
			try {
				verseObject.put("requestobject", sendArray);
				verseObject.put("uninstallobject", receiveArray);

				verseObject.put("packagename",getAppKey());

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The endpoint comes from deciphering Utils.w with the app key. If that fails,
			// decryptValue returns null.
			String endPoint = decryptValue(Utils.w);
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
					endPoint, verseObject,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								balanceDialog.mydismiss();

								// The balance response nests its result under "userdetail". The
								// redeem response in submitBankRedeem keeps "status" at the top
								// level.
								JSONObject object = response
										.getJSONObject("userdetail");
								String str_status = object.getString("status");

								if (str_status.equals("true")) {
									JSONObject objdata = object
											.getJSONObject("data");

									// getString returns the text "null" for a JSON null, so the
									// check compares strings. A missing key throws JSONException,
									// which goes to the catch below.
									String balanceStr = !objdata.getString(
											"user_balance").equals("null") ? objdata
											.getString("user_balance") : "0";
									if (objdata.getString("user_own_balance")
											.equals("null")) {
										// Stores the own balance in the ownBalance field, with 0
										// for a JSON null. getInt throws if the value isn't
										// numeric.
										ownBalance = 0;
									} else {
										ownBalance = objdata
												.getInt("user_own_balance");
									}

									SharedPreferences.Editor editor = prefs
											.edit();
									editor.putString("balance", balanceStr);

									// The referral balances are stored as received, so a JSON null
									// is saved as "null". The sum below treats such a value as 0.
									editor.putString("refferal_bal1",
											objdata.getString("Ref_1_balance"));

									editor.putString("refferal_bal2",
											objdata.getString("Ref_2_balance"));

									editor.putString("refferal_bal3",
											objdata.getString("Ref_3_balance"));

									editor.putString("refferal_bal4",
											objdata.getString("Ref_4_balance"));

									editor.putString("refferal_bal5",
											objdata.getString("Ref_5_balance"));
									editor.putString("refferal_bal6",
											objdata.getString("Ref_6_balance"));

									editor.putString("refferal_bal7",
											objdata.getString("Ref_7_balance"));

									editor.putString("refferal_bal8",
											objdata.getString("Ref_8_balance"));

									editor.putString("refferal_bal9",
											objdata.getString("Ref_9_balance"));

									editor.putString("refferal_bal10",
											objdata.getString("Ref_10_balance"));
									if (objdata.getString("redeem_ammount")
											.equals("null")) {
										editor.putString("redeem_money", "0");
									} else {
										editor.putString("redeem_money",
												objdata.getString("redeem_ammount"));

									}
									editor.commit();
									// A JSON null is passed as "0"; other values are passed
									// unchecked. If parseInt throws, the
									// outer catch ends the handler, so total_bal and the uninstall
									// step are skipped, while the balances committed above stay
									// saved.
									saveFriendBalance(
											objdata.isNull("Ref_1_balance") ? "0" : objdata.getString("Ref_1_balance"),
											objdata.isNull("Ref_2_balance") ? "0" : objdata.getString("Ref_2_balance"),
											objdata.isNull("Ref_3_balance") ? "0" : objdata.getString("Ref_3_balance"),
											objdata.isNull("Ref_4_balance") ? "0" : objdata.getString("Ref_4_balance"),
											objdata.isNull("Ref_5_balance") ? "0" : objdata.getString("Ref_5_balance"),
											objdata.isNull("Ref_6_balance") ? "0" : objdata.getString("Ref_6_balance"),
											objdata.isNull("Ref_7_balance") ? "0" : objdata.getString("Ref_7_balance"),
											objdata.isNull("Ref_8_balance") ? "0" : objdata.getString("Ref_8_balance"),
											objdata.isNull("Ref_9_balance") ? "0" : objdata.getString("Ref_9_balance"),
											objdata.isNull("Ref_10_balance") ? "0" : objdata.getString("Ref_10_balance"));

									SharedPreferences.Editor editor1 = prefs
											.edit();
									// Example: "balance" of "120" and "frnd_balance" of "30" store
									// "150". The default "00" parses as 0, but a decimal balance
									// such as "12.5" throws here.
									editor1.putString("total_bal", String
											.valueOf(Integer.parseInt(prefs
													.getString("balance", "00"))
													+ Integer
															.parseInt(prefs
																	.getString(
																			"frnd_balance",
																			"00"))));
									editor1.commit();
									String unintallsta;
									// A missing "uninstall" key throws. A JSON null reads as
									// "null" and skips the removal step.
									unintallsta = response
											.getString("uninstall");
									if (unintallsta != null
											&& !unintallsta.equals("null")) {
										JSONArray UnintallArray = response
												.getJSONArray("uninstall");
										removeUninstalledApps(UnintallArray);
									}
								} else {
									{
										MessageTable mestb = new MessageTable();

										// The server's message code picks a row of MessageTable,
										// and languageIndex picks its language. A code missing
										// from the table makes get return null, and indexing that
										// throws into the catch below.
										String errormsg = mestb.messagesByCode
												.get(object
														.getString("message"))[languageIndex];
										
										showAlert(errormsg, Bank_upad.this);

									}
								}

							} catch (Exception ex) {
								// Any exception in parsing or storing, not just a network failure,
								// lands here. It shows the same "internet unavailable" retry
								// dialog and marks the balance fetch for retry.
								ex.printStackTrace();
								pendingaction = 11;
								showRetryDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Bank_upad.this);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// 11 tells onRetry to run fetchUserBalance again.
							pendingaction = 11;
							balanceDialog.dismiss();
							showRetryDialog(
									BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],
									Bank_upad.this);
						}
					}) {

				/**
				 * Passing some request headers
				 */
				@Override
				public Map<String, String> getHeaders() {
					// Sent with both requests: a JSON content type and the platform's http.agent
					// property as the User-agent.
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/json; charset=utf-8");
					headers.put("User-agent", System.getProperty("http.agent"));
					return headers;
				}

			};

			AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
			// Queued with the shared AppController queue under the tag "json_obj_req", the same
			// tag as the redeem request.
			AppController.getInstance().addToRequestQueue(jsonObjReq,
					"json_obj_req");
		}

		/**
		 * Unlike showWarning, this dialog stays cancelable. It is shown only while the activity
		 * isn't finishing, which avoids showing onto a window that is going away.
		 */
		public void showAlert(String message, Activity act) {

			MessageDialog alert = new MessageDialog(act, message);
			alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			if (!isFinishing()) {

				alert.show();
			}

		}
		
		/**
		 * Packs the bank fields into number_to_recharge as
		 * "name#ifsc#account#beneficiary#details", sends it with recharge_type "6" and the
		 * computed points, then stores the returned balances. It reads the form again on every
		 * call, so a retry sends whatever the fields hold at that moment.
		 */
		public void submitBankRedeem() {

			long redeem_point;
			String userId = decryptValue(prefs.getString("id", "0"));
			String recharge_type_str = "6";
			String number_to_recharge = null;

			 
			String dbabankname = "", dbabankifsc = "", dbabankammount = "", dbabankacnumber = "", dbanknamebeni = "";
			try {

				dbabankname = bankname.getText().toString();
				dbabankifsc = bankifsc.getText().toString();
				dbabankacnumber = bankaccno.getText().toString();
				dbanknamebeni = bankbenefiname.getText().toString();
				// Only the payment details are URL-encoded, so their spaces become "+" and survive
				// the space removal below. For example, "State Bank", "AB12", "123", "A B" and
				// "pay now" give "StateBank#AB12#123#AB#pay+now".
				dbabankammount = URLEncoder.encode(bankpaymentdetail
						.getText().toString(), "UTF-8");
				number_to_recharge = dbabankname + "#" + dbabankifsc + "#"
						+ dbabankacnumber + "#" + dbanknamebeni + "#"
						+ dbabankammount;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// Uses the same rounding as showRedeemDialog, so the confirmed count and the sent
			// count agree for the same text. For currency "2" the amount is parsed as a long and
			// multiplied by 10000, e.g. 50 gives 500000.
			if(currencyType.equals("1")){
			double rand = (Double.parseDouble(ammount.getText().toString().trim()) * 10000) / 65;
			
			
			String conv_point=BigDecimal.valueOf(rand).toPlainString();
			if(conv_point.contains(".")){
				
				String strArray[] = conv_point.split(Pattern.quote("."));
				
				String bpoint= strArray[0];
			    if(Long.parseLong(strArray[1].substring(0, 1))>0)
					redeem_point=Long.parseLong(bpoint)+ 1 ;
				else
					redeem_point=Long.parseLong(bpoint);	
			    	
			}
			else{
				redeem_point = Long.parseLong(BigDecimal.valueOf(rand).toPlainString());
				
			}
			
			}else{
				redeem_point = Long.parseLong(ammount.getText()
						.toString().trim()) * 10000L;
			}

			Map<String, String> submitmap = new HashMap<>();
			submitmap.put("user_id", userId);
			submitmap.put("amount", ammount.getText()
					.toString());
			submitmap.put("number_to_recharge",number_to_recharge.replace(" ", ""));
			submitmap.put("recharge_type", recharge_type_str);
			submitmap.put("redeem_point", String.valueOf(redeem_point));
			submitmap.put("currency_type", currencyType);
			submitmap.put("packagename",
					getAppKey());
			// Set whenever a redeem request is built; onCreate resets it to false.
			submitting = true;
			final SpotsDialog balanceDialog = new SpotsDialog(Bank_upad.this);
			balanceDialog.setCancelable(false);
			balanceDialog.setCanceledOnTouchOutside(false);
			balanceDialog.show();
			// The redeem endpoint is deciphered from Utils.L, in the same way as the balance
			// endpoint.
			String endPoint = decryptValue(Utils.L);
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
					endPoint, (new JSONObject(submitmap)),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								balanceDialog.dismiss();

								if (response.getString("status").equals("true")) {

									JSONObject objdata = response
											.getJSONObject("data");

									String balanceStr = !objdata.getString(
											"user_balance").equals("null") ? objdata
											.getString("user_balance") : "0";
									
									SharedPreferences.Editor editor = prefs
											.edit();
									editor.putString("balance", balanceStr);
									if (objdata.getString("redeem_ammount")
											.equals("null")) {
										editor.putString("redeem_money", "0");
									} else {
										editor.putString("redeem_money",
												objdata.getString("redeem_ammount"));

									}
									// Ref_1_balance treats an empty string as "0" as well as
									// "null". The other nine replace only "null".
									if (objdata.getString("Ref_1_balance")
											.equals("") || objdata.getString("Ref_1_balance").equals("null")) {
										editor.putString("refferal_bal1", "0");
									} else {
										editor.putString("refferal_bal1",
												objdata.getString("Ref_1_balance"));
									}
									if (objdata.getString("Ref_2_balance")
											.equals("null")) {
										editor.putString("refferal_bal2", "0");
									} else {
										editor.putString("refferal_bal2",
												objdata.getString("Ref_2_balance"));
									}
									if (objdata.getString("Ref_3_balance")
											.equals("null")) {
										editor.putString("refferal_bal3", "0");
									} else {
										editor.putString("refferal_bal3",
												objdata.getString("Ref_3_balance"));
									}
									if (objdata.getString("Ref_4_balance")
											.equals("null")) {
										editor.putString("refferal_bal4", "0");
									} else {
										editor.putString("refferal_bal4",
												objdata.getString("Ref_4_balance"));
									}
									if (objdata.getString("Ref_5_balance")
											.equals("null")) {
										editor.putString("refferal_bal5", "0");
									} else {
										editor.putString("refferal_bal5",
												objdata.getString("Ref_5_balance"));
									}
									if (objdata.getString("Ref_6_balance")
											.equals("null")) {
										editor.putString("refferal_bal6", "0");
									} else {
										editor.putString("refferal_bal6",
												objdata.getString("Ref_6_balance"));
									}
									if (objdata.getString("Ref_7_balance")
											.equals("null")) {
										editor.putString("refferal_bal7", "0");
									} else {
										editor.putString("refferal_bal7",
												objdata.getString("Ref_7_balance"));
									}
									if (objdata.getString("Ref_8_balance")
											.equals("null")) {
										editor.putString("refferal_bal8", "0");
									} else {
										editor.putString("refferal_bal8",
												objdata.getString("Ref_8_balance"));
									}
									if (objdata.getString("Ref_9_balance")
											.equals("null")) {
										editor.putString("refferal_bal9", "0");
									} else {
										editor.putString("refferal_bal9",
												objdata.getString("Ref_9_balance"));
									}
									if (objdata.getString("Ref_10_balance")
											.equals("null")) {
										editor.putString("refferal_bal10", "0");
									} else {
										editor.putString("refferal_bal10",
												objdata.getString("Ref_10_balance"));
									}
									editor.commit();

									// Reads the just-committed values back, so each argument is
									// either the server value or "0".
									saveFriendBalance(
											prefs.getString("refferal_bal1",
													"0"),
											prefs.getString("refferal_bal2",
													"0"),
											prefs.getString("refferal_bal3",
													"0"),
											prefs.getString("refferal_bal4",
													"0"),
											prefs.getString("refferal_bal5",
													"0"),
											prefs.getString("refferal_bal6",
													"0"),
											prefs.getString("refferal_bal7",
													"0"),
											prefs.getString("refferal_bal8",
													"0"),
											prefs.getString("refferal_bal9",
													"0"),
											prefs.getString("refferal_bal10",
													"0"));
									prefs.getString("balance", "0");
									prefs.getString("frnd_balance", "0");
									SharedPreferences.Editor editor1 = prefs
											.edit();
									editor1.putString("total_bal", String
											.valueOf(Integer.parseInt(prefs
													.getString("balance", "00"))
													+ Integer
															.parseInt(prefs
																	.getString(
																			"frnd_balance",
																			"00"))));
									editor1.commit();

									// On success the user sees the fixed message for a bank
									// deposit within 24 hours, in a non-cancelable dialog.
									showWarning(
											BilingualMessages.depositBankWithin24HoursMessage[languageIndex],
											Bank_upad.this);

								} else if (response.getString("message").equals(
										"code36")) {
									
									showWarning(response.getString("NewMessage"), Bank_upad.this);
									
								} else {
									MessageTable mestb = new MessageTable();

									String errormsg = mestb.messagesByCode
											.get(response.getString("message"))[languageIndex];

									showWarning(errormsg, Bank_upad.this);

								}
								// Runs after every response that parsed without throwing, whether
								// successful or not. While "is5stardone" is "0" or unset, it sets
								// "5stardilog" to "1".
								if (prefs.getString("is5stardone", "0").equals(
										"0")) {
									SharedPreferences.Editor editor = prefs
											.edit();
									editor.putString("5stardilog", "1");
									editor.commit();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								// 12 tells onRetry to call submitBankRedeem again.
								pendingaction = 12;
								showRetryDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Bank_upad.this);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							
							balanceDialog.dismiss();
							pendingaction = 12;
							
							  showRetryDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],
									  Bank_upad.this);
						}
					}) {

				/**
				 * Passing some request headers
				 */
				@Override
				public Map<String, String> getHeaders() {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/json; charset=utf-8");
					headers.put("User-agent", System.getProperty("http.agent"));
					return headers;
				}

			};

			AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
			AppController.getInstance().addToRequestQueue(jsonObjReq,
					"json_obj_req");

		}
		
		/**
		 * Same as showAlert except that it passes 1 to MessageDialog and can't be cancelled.
		 */
		public void showWarning(String message, Activity act) {

			MessageDialog alert = new MessageDialog(act,
					message, 1);
			alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alert.setCancelable(false);
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			if (!isFinishing()) {
				alert.show();
			}

		}
		/**
		 * Passes this activity as the RetryListener, so the dialog can call onRetry. It is
		 * non-cancelable.
		 */
		public void showRetryDialog(String message, Activity act) {

			NetworkErrorDialog alert = new NetworkErrorDialog(act,
						message, 2, this);
			alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alert.setCancelable(false);
			alert.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			if (!isFinishing()) {
				alert.show();
			}

		}

		/**
		 * Runs the request named by pendingaction. The value isn't reset here; a repeated failure
		 * sets it again in the handler.
		 */
		@Override
		public void onRetry() {
			if (pendingaction == 11) {

				fetchUserBalance();

			} else if (pendingaction == 12) {
				submitBankRedeem();

			}
		}
	
		    /**
		     * Set from "user_own_balance" in the balance response.
		     */
		    int ownBalance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmenttab2);
		ImageButton btnheader = (ImageButton) findViewById(R.id.btn_header_drawer);

		btnheader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
				return;

			}
		});
		// Must be assigned before languageIndex is read and before fetchUserBalance runs, since
		// both read prefs.
		prefs = this.getSharedPreferences("CashOn",
				Context.MODE_PRIVATE);
		 
		languageIndex = prefs.getInt("languageindex", 0);
		
		  // Any country code other than "IN", including an unset empty one, selects currency "2"
		  // and the "other" minimum.
		  if(prefs.getString("country_code", "").equals("IN")){
			   
			   currencyType="1";
			   // A stored minimum that isn't an integer string throws NumberFormatException inside
			   // onCreate.
			   minAmount =  Integer.parseInt(prefs.getString("redeem_bank_amount_india", "0"));
		   }else{
			   
			   currencyType="2";
			   minAmount = Integer.parseInt(prefs.getString("redeem_bank_amount_other", "0"));
		   }
			
        submitbtn=(LiveButton)findViewById(R.id.submit);
		bankname=(EditText)findViewById(R.id.bank_name);
		bankifsc=(EditText)findViewById(R.id.bank_ifsc);
		bankaccno=(EditText)findViewById(R.id.bank_accno);
		bankbenefiname=(EditText)findViewById(R.id.bank_benefiname);
		bankpaymentdetail=(EditText)findViewById(R.id.bank_paymentdetail);
		ammount=(EditText)findViewById(R.id.ammount);
		// Called after the fields are bound and languageIndex is read, and before the labels are
		// set, so the spinner appears over the screen as it fills.
		fetchUserBalance();
		TextView title=(TextView)findViewById(R.id.frag2textView4);
		title.setText(BilingualMessages.enterBankDetailsMessage[languageIndex]);
		// Loads the font from the assets path each time the activity is created.
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF"));
		submitbtn.setText(BilingualMessages.submitLabel[languageIndex]);
		bankname.setHint(BilingualMessages.enterBankNameHint[languageIndex]);
		bankifsc.setHint(BilingualMessages.enterBankIfscHint[languageIndex]);
		bankbenefiname.setHint(BilingualMessages.enterBeneficiaryNameHint[languageIndex]);
		bankaccno.setHint(BilingualMessages.enterBankAccountNumberHint[languageIndex]);
		ammount.setHint(BilingualMessages.enterAmountHint[languageIndex]);
		bankpaymentdetail.setHint(BilingualMessages.paymentDetailsOptionalHint[languageIndex]); 
		submitting = false;
		submitbtn
				.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                    	  // Hides the keyboard first, so alerts and the confirmation dialog aren't
                    	  // covered by it.
                    	  hideKeyboard(Bank_upad.this);
                    			
								   // Only exact emptiness is checked, so text of spaces passes.
								   // Payment details are optional and are not checked.
								   if (bankbenefiname.getText().toString().equals("")||
										   bankaccno.getText().toString().equals("")||
												   bankname.getText().toString().equals("")||
														   bankifsc.getText().toString().equals("")||
																   ammount.getText().toString().equals("")){

									   showAlert(
											   BilingualMessages.invalidBankDetailMessage[languageIndex],
											   Bank_upad.this);}
								   else 
								   {
									   // Whole numbers only: a decimal or non-numeric amount shows
									   // the invalid detail alert here, before any dialog opens. The minimum
									   // is inclusive, and an unset minimum of 0 lets any amount
									   // through.
									   int enteredAmount;
									   try {
										   enteredAmount = Integer.parseInt(ammount.getText().toString().trim());
									   } catch (NumberFormatException e) {
										   showAlert(
												   BilingualMessages.invalidBankDetailMessage[languageIndex],
												   Bank_upad.this);
										   return;
									   }
									   if(minAmount>enteredAmount)
										   showAlert(
												   BilingualMessages.minimumRedeemMessage2[languageIndex].replace("bbb", String.valueOf(minAmount)),
												   Bank_upad.this);
									   else 
										   showRedeemDialog();
								   }
					
					}});
	
		
				}
}
