/*
 * Shows a ten-level breakdown of a user's friends with a count and a summed point value per level.
 * onCreate binds the per-level views, sets fonts and click handlers, creates the ten static friend
 * lists, then calls loadLevels and setLevelTexts. loadLevels POSTs the decrypted user id and the
 * Init hash key through the AppController Volley queue. On a "true" status it refills each list
 * whose level_N key is present and then writes every list's size and summed balance into the
 * views. A transport or JSON failure opens a NetworkErrorDialog whose retry reaches onRetry and
 * reruns loadLevels; onPause hides that dialog, onResume shows it again, and onDestroy closes
 * whatever dialogs remain.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.AddressInfo;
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

/**
 * Implements RetryListener so that showDialog can hand this activity to NetworkErrorDialog as the
 * receiver of its retry action.
 */
public class Earn_by_level extends Activity  implements RetryListener{

	/**
	 * Static, so the lists belong to the class rather than to one screen instance. onCreate
	 * replaces all ten with new empty lists. loadLevels clears a list only when the response
	 * carries that level's key, so a list whose key is absent stays empty after onCreate, or keeps
	 * the previous load's entries after a retry.
	 */
	public static ArrayList<AddressInfo> level1Friends, level2Friends,
			level3Friends, level4Friends, level5Friends, level6Friends,
			level7Friends, level8Friends, level9Friends, level10Friends;

	/**
	 * The network-error dialog most recently built by showDialog. Each call replaces it, and
	 * onPause and onResume use this reference to hide it and show it again.
	 */
	NetworkErrorDialog loadingDialog;
	/**
	 * cashPrefs ("CashOn") holds the encrypted user id and the language index. rewardPrefs
	 * ("MyPrefs") holds the banner ad unit id.
	 */
	SharedPreferences rewardPrefs, cashPrefs;
	/**
	 * Ten of each kind of per-level view. setLevelTexts fills the titles, point labels,
	 * total-friends labels and see-more links from BilingualMessages. The friend counts and
	 * earnings are written only after a response has been parsed.
	 */
	TextView level1Earning, level2Earning, level3Earning, level4Earning,
			level5Earning, level6Earning, level7Earning, level8Earning,
			level9Earning, level10Earning, level6SeeMore, level5SeeMore,
			level4SeeMore, level3SeeMore, level2SeeMore, level1SeeMore,
			level7SeeMore, level8SeeMore, level9SeeMore, level10SeeMore,
			level1TotalFriends, level2TotalFriends, level3TotalFriends,
			level4TotalFriends, level5TotalFriends, level6TotalFriends,
			level7TotalFriends, level8TotalFriends, level9TotalFriends,
			level10TotalFriends, level1FriendCount, level2FriendCount,
			level3FriendCount, level4FriendCount, level5FriendCount,
			level6FriendCount, level7FriendCount, level8FriendCount,
			level9FriendCount, level10FriendCount, level1Title, level2Title,
			level3Title, level4Title, level5Title, level6Title, level7Title,
			level8Title, level9Title, level10Title, level1PointLabel,
			level2PointLabel, level3PointLabel, level4PointLabel,
			level5PointLabel, level6PointLabel, level7PointLabel,
			level8PointLabel, level9PointLabel, level10PointLabel;

	/**
	 * Clickable row containers, one per level; each opens Level_friendlist_activity for its own
	 * level.
	 */
	LinearLayout level10Row, level9Row, level8Row, level7Row, level6Row,
			level5Row, level4Row, level3Row, level2Row, level1Row;
	ScrollView scrollView;
	AdView adView;
	MessageDialog progressDialog;
	/**
	 * Kept in a field so that onDestroy can close the spinner if the activity ends while a request
	 * is still pending.
	 */
	private SpotsDialog spotsDialog;
	/**
	 * Set by onPause only when it hid a showing loadingDialog; onResume clears it and shows that
	 * same dialog again.
	 */
	private boolean reshowLoadingDialog;
	/**
	 * Index into every BilingualMessages array used here. It is read from the languageindex key
	 * with a default of 0, so any stored value must fall within those arrays' bounds.
	 */
	int languageIndex;
	NavigationListener presenter;

	/**
	 * Android creates activities through this no-argument form.
	 */
	public Earn_by_level() {
		super();
	}

	public Earn_by_level(NavigationListener presenter) {
		super();
		this.presenter = presenter;
	}

	/**
	 * Sums the postal-code field of each entry, which loadLevels fills from user_balance. Entries
	 * holding the text "null", which is how a JSON null reads through getString, are skipped. For
	 * example, balances "10", "null" and "5" give 15. An empty list gives 0. Any other value that
	 * is not a whole number makes Integer.parseInt throw NumberFormatException.
	 */
	private int sumEarnings(ArrayList<AddressInfo> list) {
		int sum = 0;
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (!list.get(i).getPostalCode().equals("null"))
					sum = sum + Integer.parseInt(list.get(i).getPostalCode());
			}
		}

		return sum;
	}

	/**
	 * Decrypts with CryptoUtils, using the Init hash key as the key. Any exception is printed and
	 * null is returned, so a caller receives null for an input that fails to decrypt.
	 */
	private String decrypt(String str) {
		try {
			return CryptoUtils.decrypt(new Init(this).getHashKey(), str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets the fixed text of all ten rows for the current languageIndex. It leaves the count and
	 * earning values alone, since loadLevels writes those, which is why onCreate can call it after
	 * loadLevels has only queued its request.
	 */
	private void setLevelTexts() {
		level1Title.setText(BilingualMessages.level1Label[languageIndex]);
		level2Title.setText(BilingualMessages.level2Label[languageIndex]);
		level3Title.setText(BilingualMessages.level3Label[languageIndex]);
		level4Title.setText(BilingualMessages.level4Label[languageIndex]);
		level5Title.setText(BilingualMessages.level5Label[languageIndex]);
		level6Title.setText(BilingualMessages.level6Label[languageIndex]);
		level7Title.setText(BilingualMessages.level7Label[languageIndex]);
		level8Title.setText(BilingualMessages.level8Label[languageIndex]);
		level9Title.setText(BilingualMessages.level9Label[languageIndex]);
		level10Title.setText(BilingualMessages.level10Label[languageIndex]);
		level1PointLabel.setText(BilingualMessages.earningsLabel[languageIndex]);
		level2PointLabel.setText(BilingualMessages.earningsLabel[languageIndex]);
		level3PointLabel.setText(BilingualMessages.earningsLabel[languageIndex]);
		level4PointLabel.setText(BilingualMessages.earningsLabel[languageIndex]);
		level5PointLabel.setText(BilingualMessages.earningsLabel[languageIndex]);
		level6PointLabel.setText(BilingualMessages.earningsLabel[languageIndex]);
		level7PointLabel.setText(BilingualMessages.earningsLabel[languageIndex]);
		level8PointLabel.setText(BilingualMessages.earningsLabel[languageIndex]);
		level9PointLabel.setText(BilingualMessages.earningsLabel[languageIndex]);
		level10PointLabel
				.setText(BilingualMessages.earningsLabel[languageIndex]);

		level1TotalFriends.setText(BilingualMessages.totalFriendsLabel[languageIndex]);
		level2TotalFriends.setText(BilingualMessages.totalFriendsLabel[languageIndex]);
		level3TotalFriends.setText(BilingualMessages.totalFriendsLabel[languageIndex]);
		level4TotalFriends.setText(BilingualMessages.totalFriendsLabel[languageIndex]);
		level5TotalFriends.setText(BilingualMessages.totalFriendsLabel[languageIndex]);
		level6TotalFriends.setText(BilingualMessages.totalFriendsLabel[languageIndex]);
		level7TotalFriends.setText(BilingualMessages.totalFriendsLabel[languageIndex]);
		level8TotalFriends.setText(BilingualMessages.totalFriendsLabel[languageIndex]);
		level9TotalFriends.setText(BilingualMessages.totalFriendsLabel[languageIndex]);
		level10TotalFriends
				.setText(BilingualMessages.totalFriendsLabel[languageIndex]);

		level1SeeMore.setText(BilingualMessages.allFriendsLink[languageIndex]);
		level2SeeMore.setText(BilingualMessages.allFriendsLink[languageIndex]);
		level3SeeMore.setText(BilingualMessages.allFriendsLink[languageIndex]);
		level4SeeMore.setText(BilingualMessages.allFriendsLink[languageIndex]);
		level5SeeMore.setText(BilingualMessages.allFriendsLink[languageIndex]);
		level6SeeMore.setText(BilingualMessages.allFriendsLink[languageIndex]);
		level7SeeMore.setText(BilingualMessages.allFriendsLink[languageIndex]);
		level8SeeMore.setText(BilingualMessages.allFriendsLink[languageIndex]);
		level9SeeMore.setText(BilingualMessages.allFriendsLink[languageIndex]);
		level10SeeMore
				.setText(BilingualMessages.allFriendsLink[languageIndex]);

	}

	/**
	 * Returns the same Init hash key that decrypt uses as its key, or null if Init throws;
	 * loadLevels sends the result as the packagename parameter.
	 */
	private String getAppPackage() {
		String pkg = null;

		try {
			Init mInit = new Init(this);
			pkg = mInit.getHashKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkg;
	}

	/**
	 * Fetches all ten levels in one request. It hides the content, shows a blocking spinner and
	 * queues the POST; one of the two listeners then either fills the views or shows the retry
	 * dialog.
	 */
	public void loadLevels() {

		// The endpoint is stored encrypted in Utils and decrypted on every call; decrypt returns
		// null if that fails.
		String url = decrypt(Utils.levelsUrl);

		// The content stays hidden until a response is parsed. If the request fails it stays
		// hidden behind the error dialog.
		scrollView.setVisibility(View.GONE);

		final SpotsDialog dialog = new SpotsDialog(this);
		spotsDialog = dialog;
		// Neither the back key nor an outside touch closes the spinner, so the user waits for the
		// success or the error callback.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		Map<String, String> params = new HashMap<String, String>();
		// The id is stored encrypted and is decrypted before it is sent. When the key is absent,
		// the fallback "0" is also passed through decrypt.
		String id = cashPrefs.getString("id", "0");
		params.put("user_id", decrypt(id));
		params.put("packagename", getAppPackage());

		// 1 = POST
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1,
				url, new JSONObject(params),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						try {
							// The spinner is closed before any parsing, so it is gone whether
							// parsing succeeds or fails into the JSONException branch.
							dialog.mydismiss();

							// Only the exact string "true" counts as success. Any other status
							// skips the refill but still falls through, revealing the content and
							// writing counts from whatever the lists already hold.
							if (response.getString("status").equals("true")) {
								JSONObject data = response
										.getJSONObject("data");

								// Each level block maps every element the same way: user_name goes
								// to city, user_balance to postal code, user_mobile_no to state
								// and user_id to street. A missing field throws JSONException,
								// which stops the parse part way, so the levels already handled
								// stay filled and later ones are untouched.
								if (data.has("level_1")) {
									level1Friends.clear();
									JSONArray levelOnefriends = data
											.getJSONArray("level_1");

									String uname, umobile, uemail, uCode;

									// Iterates by index because JSONArray is not Iterable. An
									// empty level_1 array leaves the list cleared and empty.
									for (int i = 0; i < levelOnefriends.length(); i++) {

										JSONObject r = levelOnefriends
												.getJSONObject(i);
										uname = r.getString("user_name");
										umobile = r.getString("user_mobile_no");
										uCode = r.getString("user_balance");
										uemail = r.getString("user_id");

										AddressInfo list = new AddressInfo();

										list.setCity(uname);
										list.setPostalCode(uCode);
										list.setState(umobile);
										list.setStreet(uemail);

										level1Friends.add(list);

									}

								}

								// Same mapping as level_1. The blocks are independent, so a
								// response may carry any subset of the ten keys.
								if (data.has("level_2")) {
									level2Friends.clear();
									JSONArray levelTwofriends = data
											.getJSONArray("level_2");

									String uname, umobile, uemail, uCode;

									for (int i = 0; i < levelTwofriends.length(); i++) {

										JSONObject r = levelTwofriends
												.getJSONObject(i);
										uname = r.getString("user_name");
										umobile = r.getString("user_mobile_no");
										uCode = r.getString("user_balance");
										uemail = r.getString("user_id");

										AddressInfo list = new AddressInfo();

										list.setCity(uname);
										list.setPostalCode(uCode);
										list.setState(umobile);
										list.setStreet(uemail);

										level2Friends.add(list);

									}

								}

								if (data.has("level_3")) {
									level3Friends.clear();
									JSONArray levelThreefriends = data
											.getJSONArray("level_3");

									String uname, umobile, uemail, uCode;

									for (int i = 0; i < levelThreefriends
											.length(); i++) {

										JSONObject r = levelThreefriends
												.getJSONObject(i);
										uname = r.getString("user_name");
										umobile = r.getString("user_mobile_no");
										uCode = r.getString("user_balance");
										uemail = r.getString("user_id");

										AddressInfo list = new AddressInfo();

										list.setCity(uname);
										list.setPostalCode(uCode);
										list.setState(umobile);
										list.setStreet(uemail);

										level3Friends.add(list);

									}

								}

								// Level_4 through level_9 repeat the same clear-then-fill pattern,
								// each into its own static list.
								if (data.has("level_4")) {
									level4Friends.clear();
									JSONArray levelFourfriends = data
											.getJSONArray("level_4");

									String uname, umobile, uemail, uCode;

									for (int i = 0; i < levelFourfriends
											.length(); i++) {

										JSONObject r = levelFourfriends
												.getJSONObject(i);
										uname = r.getString("user_name");
										umobile = r.getString("user_mobile_no");
										uCode = r.getString("user_balance");
										uemail = r.getString("user_id");

										AddressInfo list = new AddressInfo();

										list.setCity(uname);
										list.setPostalCode(uCode);
										list.setState(umobile);
										list.setStreet(uemail);

										level4Friends.add(list);

									}

								}

								if (data.has("level_5")) {
									level5Friends.clear();
									JSONArray levelfivefriends = data
											.getJSONArray("level_5");

									String uname, umobile, uemail, uCode;

									for (int i = 0; i < levelfivefriends
											.length(); i++) {

										JSONObject r = levelfivefriends
												.getJSONObject(i);
										uname = r.getString("user_name");
										umobile = r.getString("user_mobile_no");
										uCode = r.getString("user_balance");
										uemail = r.getString("user_id");

										AddressInfo list = new AddressInfo();

										list.setCity(uname);
										list.setPostalCode(uCode);
										list.setState(umobile);
										list.setStreet(uemail);

										level5Friends.add(list);

									}

								}

								if (data.has("level_6")) {
									level6Friends.clear();
									JSONArray levelsixfriends = data
											.getJSONArray("level_6");

									String uname, umobile, uemail, uCode;

									for (int i = 0; i < levelsixfriends.length(); i++) {

										JSONObject r = levelsixfriends
												.getJSONObject(i);
										uname = r.getString("user_name");
										umobile = r.getString("user_mobile_no");
										uCode = r.getString("user_balance");
										uemail = r.getString("user_id");

										AddressInfo list = new AddressInfo();

										list.setCity(uname);
										list.setPostalCode(uCode);
										list.setState(umobile);
										list.setStreet(uemail);

										level6Friends.add(list);

									}

								}

								if (data.has("level_7")) {
									level7Friends.clear();
									JSONArray levelsevenfriends = data
											.getJSONArray("level_7");

									String uname, umobile, uemail, uCode;

									for (int i = 0; i < levelsevenfriends
											.length(); i++) {

										JSONObject r = levelsevenfriends
												.getJSONObject(i);
										uname = r.getString("user_name");
										umobile = r.getString("user_mobile_no");
										uCode = r.getString("user_balance");
										uemail = r.getString("user_id");

										AddressInfo list = new AddressInfo();

										list.setCity(uname);
										list.setPostalCode(uCode);
										list.setState(umobile);
										list.setStreet(uemail);

										level7Friends.add(list);

									}

								}

								if (data.has("level_8")) {
									level8Friends.clear();
									JSONArray leveleightfriends = data
											.getJSONArray("level_8");

									String uname, umobile, uemail, uCode;

									for (int i = 0; i < leveleightfriends
											.length(); i++) {

										JSONObject r = leveleightfriends
												.getJSONObject(i);
										uname = r.getString("user_name");
										umobile = r.getString("user_mobile_no");
										uCode = r.getString("user_balance");
										uemail = r.getString("user_id");

										AddressInfo list = new AddressInfo();

										list.setCity(uname);
										list.setPostalCode(uCode);
										list.setState(umobile);
										list.setStreet(uemail);

										level8Friends.add(list);

									}

								}

								if (data.has("level_9")) {
									level9Friends.clear();
									JSONArray levelninefriends = data
											.getJSONArray("level_9");

									String uname, umobile, uemail, uCode;

									for (int i = 0; i < levelninefriends
											.length(); i++) {

										JSONObject r = levelninefriends
												.getJSONObject(i);
										uname = r.getString("user_name");
										umobile = r.getString("user_mobile_no");
										uCode = r.getString("user_balance");
										uemail = r.getString("user_id");

										AddressInfo list = new AddressInfo();

										list.setCity(uname);
										list.setPostalCode(uCode);
										list.setState(umobile);
										list.setStreet(uemail);

										level9Friends.add(list);

									}

								}

								// Last block. has() matches the key exactly, so level_10 is not
								// confused with level_1.
								if (data.has("level_10")) {
									level10Friends.clear();
									JSONArray levelTenfriends = data
											.getJSONArray("level_10");

									String uname, umobile, uemail, uCode;

									for (int i = 0; i < levelTenfriends
											.length(); i++) {

										JSONObject r = levelTenfriends
												.getJSONObject(i);
										uname = r.getString("user_name");
										umobile = r.getString("user_mobile_no");
										uCode = r.getString("user_balance");
										uemail = r.getString("user_id");

										AddressInfo list = new AddressInfo();

										list.setCity(uname);
										list.setPostalCode(uCode);
										list.setState(umobile);
										list.setStreet(uemail);

										level10Friends.add(list);

									}

								}

							}
							// Reached for any response that parses, whether or not the status was
							// "true". Each count is simply the list size; for example, a level_1
							// array of three entries shows 3.
							scrollView.setVisibility(View.VISIBLE);
							level1FriendCount.setText(String.valueOf(level1Friends.size()));
							level2FriendCount.setText(String.valueOf(level2Friends.size()));
							level3FriendCount.setText(String.valueOf(level3Friends.size()));
							level4FriendCount.setText(String.valueOf(level4Friends.size()));
							level5FriendCount.setText(String.valueOf(level5Friends.size()));
							level6FriendCount.setText(String.valueOf(level6Friends.size()));
							level7FriendCount.setText(String.valueOf(level7Friends.size()));
							level8FriendCount.setText(String.valueOf(level8Friends.size()));
							level9FriendCount.setText(String.valueOf(level9Friends.size()));
							level10FriendCount.setText(String.valueOf(level10Friends.size()));
							// Each earning text is the summed balance followed by the localized
							// points suffix. For example, level_1 balances 10 and 5 show 15
							// followed by POINTS_CAPITAL.
							level1Earning.setText(sumEarnings(level1Friends) + BilingualMessages.POINTS_CAPITAL[languageIndex]);
							level2Earning.setText(sumEarnings(level2Friends) + BilingualMessages.POINTS_CAPITAL[languageIndex]);
							level3Earning.setText(sumEarnings(level3Friends) + BilingualMessages.POINTS_CAPITAL[languageIndex]);
							level4Earning.setText(sumEarnings(level4Friends) + BilingualMessages.POINTS_CAPITAL[languageIndex]);
							level5Earning.setText(sumEarnings(level5Friends) + BilingualMessages.POINTS_CAPITAL[languageIndex]);
							level6Earning
									.setText(sumEarnings(level6Friends) + BilingualMessages.POINTS_CAPITAL[languageIndex]);
							level7Earning
									.setText(sumEarnings(level7Friends) + BilingualMessages.POINTS_CAPITAL[languageIndex]);
							level8Earning
									.setText(sumEarnings(level8Friends) + BilingualMessages.POINTS_CAPITAL[languageIndex]);
							level9Earning
									.setText(sumEarnings(level9Friends) + BilingualMessages.POINTS_CAPITAL[languageIndex]);
							level10Earning
									.setText(sumEarnings(level10Friends) + BilingualMessages.POINTS_CAPITAL[languageIndex]);
						} catch (JSONException e) {

							e.printStackTrace();
							// A malformed body is reported with the same no-internet message as a
							// transport error, and choosing retry reruns the whole request.
							showDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Earn_by_level.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Timeouts and HTTP failures end here. The spinner is closed, the content
						// stays hidden and the retry dialog is offered.
						dialog.dismiss();
						
						showDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Earn_by_level.this);
					}
				}) {
			// Sends the JSON content type, plus the device's http.agent system property as the
			// user agent.
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};

		// The AppController timeout policy is set on the request before it is queued, so the
		// request is dispatched with it.
		AppController.getInstance().setLongTimeoutPolicy(jsonObjectRequest);

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsonObjectRequest,
				"json_obj_req");
	}
	
	/**
	 * Builds a fresh title-less, non-cancellable NetworkErrorDialog on a transparent window
	 * background, and stores it in loadingDialog so the lifecycle methods can find it.
	 */
	public void showDialog(String message, Activity activity) {

        // Passing this as the listener routes the dialog's retry to onRetry().
        loadingDialog = new NetworkErrorDialog(activity, message, 1, this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Showing a dialog on a finishing activity's window can fail with a BadTokenException, so
        // the dialog is still built but not shown in that case.
        if (!isFinishing()) {
            loadingDialog.show();

        }

    }

	/**
	 * Order matters here: preferences and languageIndex are read, views are bound and the lists
	 * are created before loadLevels and setLevelTexts, which depend on all three.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freagment_level);

		// The header back button behaves exactly like the system back key.
		ImageButton backBtn = (ImageButton) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Earn_by_level.this.onBackPressed();
			}
		});

		getSharedPreferences("Click", MODE_PRIVATE);
		cashPrefs = getSharedPreferences("CashOn", MODE_PRIVATE);
		// languageIndex must be read before setLevelTexts and the response handler index
		// BilingualMessages with it.
		languageIndex = cashPrefs.getInt("languageindex", 0);
		LinearLayout layout = (LinearLayout) findViewById(R.id.adView_wa);
		adView = new AdView(this);
		rewardPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		// The banner unit id is read from rewardPrefs before the AdView is added to its container
		// and loads its first request.
		String bannerId = rewardPrefs.getString("RewardApp_AdMob_Id", "1");
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(bannerId);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		
		View view = getLayoutInflater().inflate(R.layout.new_banner_templet, null);

        TextView content = (TextView) view.findViewWithTag("text");
        content.setVisibility(View.GONE);
        LinearLayout overlap = (LinearLayout) view.findViewWithTag("overlap");
        overlap.setVisibility(View.VISIBLE);

        overlap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing
            }
        });

		// Each lookup depends on the id existing in freagment_level. A missing id leaves the field
		// null, and the first setText or setTypeface on it throws.
		level1Title = (TextView) findViewById(R.id.level1);
		level2Title = (TextView) findViewById(R.id.level2);
		level3Title = (TextView) findViewById(R.id.level3);
		level4Title = (TextView) findViewById(R.id.level4);
		level5Title = (TextView) findViewById(R.id.level5);
		level6Title = (TextView) findViewById(R.id.level6);
		level7Title = (TextView) findViewById(R.id.level7);
		level8Title = (TextView) findViewById(R.id.level8);
		level9Title = (TextView) findViewById(R.id.level9);
		level10Title = (TextView) findViewById(R.id.level10);

		level1FriendCount = (TextView) findViewById(R.id.level1_friend);
		level2FriendCount = (TextView) findViewById(R.id.level2_friend);
		level3FriendCount = (TextView) findViewById(R.id.level3_friend);
		level4FriendCount = (TextView) findViewById(R.id.level4_friend);
		level5FriendCount = (TextView) findViewById(R.id.level5_friend);
		level6FriendCount = (TextView) findViewById(R.id.level6_friend);
		level7FriendCount = (TextView) findViewById(R.id.level7_friend);
		level8FriendCount = (TextView) findViewById(R.id.level8_friend);
		level9FriendCount = (TextView) findViewById(R.id.level9_friend);
		level10FriendCount = (TextView) findViewById(R.id.level10_friend);

		level1Earning = (TextView) findViewById(R.id.level1_earning);
		level2Earning = (TextView) findViewById(R.id.level2_earning);
		level3Earning = (TextView) findViewById(R.id.level3_earning);
		level4Earning = (TextView) findViewById(R.id.level4_earning);
		level5Earning = (TextView) findViewById(R.id.level5_earning);
		level6Earning = (TextView) findViewById(R.id.level6_earning);
		level7Earning = (TextView) findViewById(R.id.level7_earning);
		level8Earning = (TextView) findViewById(R.id.level8_earning);
		level9Earning = (TextView) findViewById(R.id.level9_earning);
		level10Earning = (TextView) findViewById(R.id.level10_earning);
		// The container that loadLevels hides while loading and shows again after parsing.
		scrollView = (ScrollView) findViewById(R.id.scroll_fragmentlevel);

		level1PointLabel = (TextView) findViewById(R.id.point_lable);
		level2PointLabel = (TextView) findViewById(R.id.point_lable2);
		level3PointLabel = (TextView) findViewById(R.id.point_lable3);
		level4PointLabel = (TextView) findViewById(R.id.point_lable4);
		level5PointLabel = (TextView) findViewById(R.id.point_lable5);
		level6PointLabel = (TextView) findViewById(R.id.point_lable6);
		level7PointLabel = (TextView) findViewById(R.id.point_lable7);
		level8PointLabel = (TextView) findViewById(R.id.point_lable8);
		level9PointLabel = (TextView) findViewById(R.id.point_lable9);
		level10PointLabel = (TextView) findViewById(R.id.point_lable10);

		level1TotalFriends = (TextView) findViewById(R.id.total_friends_lable);
		level2TotalFriends = (TextView) findViewById(R.id.total_friends_lable2);
		level3TotalFriends = (TextView) findViewById(R.id.total_friends_lable3);
		level4TotalFriends = (TextView) findViewById(R.id.total_friends_lable4);
		level5TotalFriends = (TextView) findViewById(R.id.total_friends_lable5);
		level6TotalFriends = (TextView) findViewById(R.id.total_friends_lable6);
		level7TotalFriends = (TextView) findViewById(R.id.total_friends_lable7);
		level8TotalFriends = (TextView) findViewById(R.id.total_friends_lable8);
		level9TotalFriends = (TextView) findViewById(R.id.total_friends_lable9);
		level10TotalFriends = (TextView) findViewById(R.id.total_friends_lable10);

		level1SeeMore = (TextView) findViewById(R.id.click_to_see);
		level2SeeMore = (TextView) findViewById(R.id.click_to_see2);
		level3SeeMore = (TextView) findViewById(R.id.click_to_see3);
		level4SeeMore = (TextView) findViewById(R.id.click_to_see4);
		level5SeeMore = (TextView) findViewById(R.id.click_to_see5);
		level6SeeMore = (TextView) findViewById(R.id.click_to_see6);
		level7SeeMore = (TextView) findViewById(R.id.click_to_see7);
		level8SeeMore = (TextView) findViewById(R.id.click_to_see8);
		level9SeeMore = (TextView) findViewById(R.id.click_to_see9);
		level10SeeMore = (TextView) findViewById(R.id.click_to_see10);

		// Fresh lists on every onCreate replace any left in the static fields by an earlier
		// instance. This has to happen before loadLevels, whose handler clears and appends to
		// them.
		level1Friends = new ArrayList<AddressInfo>();
		level2Friends = new ArrayList<AddressInfo>();
		level3Friends = new ArrayList<AddressInfo>();
		level4Friends = new ArrayList<AddressInfo>();
		level5Friends = new ArrayList<AddressInfo>();
		level6Friends = new ArrayList<AddressInfo>();
		level7Friends = new ArrayList<AddressInfo>();
		level8Friends = new ArrayList<AddressInfo>();
		level9Friends = new ArrayList<AddressInfo>();
		level10Friends = new ArrayList<AddressInfo>();

		level1Row = (LinearLayout) findViewById(R.id.levelrelative1);
		level2Row = (LinearLayout) findViewById(R.id.levelrelative2);
		level3Row = (LinearLayout) findViewById(R.id.levelrelative3);
		level4Row = (LinearLayout) findViewById(R.id.levelrelative4);
		level5Row = (LinearLayout) findViewById(R.id.levelrelative5);
		level6Row = (LinearLayout) findViewById(R.id.levelrelative6);
		level7Row = (LinearLayout) findViewById(R.id.levelrelative7);
		level8Row = (LinearLayout) findViewById(R.id.levelrelative8);
		level9Row = (LinearLayout) findViewById(R.id.levelrelative9);
		level10Row = (LinearLayout) findViewById(R.id.levelrelative10);

		// Both fonts come from the assets folder; createFromAsset throws at runtime if a file is
		// missing.
		Typeface typeguj = Typeface.createFromAsset(getAssets(),
				"fonts/baarsb_.TTF");

		// The first font goes on the fixed labels and links.
		level1PointLabel.setTypeface(typeguj);
		level2PointLabel.setTypeface(typeguj);
		level3PointLabel.setTypeface(typeguj);
		level4PointLabel.setTypeface(typeguj);
		level5PointLabel.setTypeface(typeguj);
		level6PointLabel.setTypeface(typeguj);
		level7PointLabel.setTypeface(typeguj);
		level8PointLabel.setTypeface(typeguj);
		level9PointLabel.setTypeface(typeguj);
		level10PointLabel.setTypeface(typeguj);

		level1TotalFriends.setTypeface(typeguj);
		level2TotalFriends.setTypeface(typeguj);
		level3TotalFriends.setTypeface(typeguj);
		level4TotalFriends.setTypeface(typeguj);
		level5TotalFriends.setTypeface(typeguj);
		level6TotalFriends.setTypeface(typeguj);
		level7TotalFriends.setTypeface(typeguj);
		level8TotalFriends.setTypeface(typeguj);
		level9TotalFriends.setTypeface(typeguj);
		level10TotalFriends.setTypeface(typeguj);

		level1SeeMore.setTypeface(typeguj);
		level2SeeMore.setTypeface(typeguj);
		level3SeeMore.setTypeface(typeguj);
		level4SeeMore.setTypeface(typeguj);
		level5SeeMore.setTypeface(typeguj);
		level6SeeMore.setTypeface(typeguj);
		level7SeeMore.setTypeface(typeguj);
		level8SeeMore.setTypeface(typeguj);
		level9SeeMore.setTypeface(typeguj);
		level10SeeMore.setTypeface(typeguj);

		Typeface typeguj2 = Typeface.createFromAsset(getAssets(),
				"fonts/baarsrg_0.TTF");
		// The second font goes on the values that loadLevels writes: counts and earnings.
		level1FriendCount.setTypeface(typeguj2);
		level2FriendCount.setTypeface(typeguj2);
		level3FriendCount.setTypeface(typeguj2);
		level4FriendCount.setTypeface(typeguj2);
		level5FriendCount.setTypeface(typeguj2);
		level6FriendCount.setTypeface(typeguj2);
		level7FriendCount.setTypeface(typeguj2);
		level8FriendCount.setTypeface(typeguj2);
		level9FriendCount.setTypeface(typeguj2);
		level10FriendCount.setTypeface(typeguj2);

		level1Earning.setTypeface(typeguj2);
		level2Earning.setTypeface(typeguj2);
		level3Earning.setTypeface(typeguj2);
		level4Earning.setTypeface(typeguj2);
		level5Earning.setTypeface(typeguj2);
		level6Earning.setTypeface(typeguj2);
		level7Earning.setTypeface(typeguj2);
		level8Earning.setTypeface(typeguj2);
		level9Earning.setTypeface(typeguj2);
		level10Earning.setTypeface(typeguj2);

		// Each row starts the friend-list screen for its level, passing the level number as the
		// userid extra and "Level N" as the username extra.
		level1Row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Earn_by_level.this,
						Level_friendlist_activity.class);

				Bundle bundle = new Bundle();
				bundle.putString("userid", "1");
				bundle.putString("username", "Level 1");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		// Level 2 passes "2"; the other rows differ only in the number they pass.
		level2Row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Earn_by_level.this,
						Level_friendlist_activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", "2");
				bundle.putString("username", "Level 2");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		level3Row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Earn_by_level.this,
						Level_friendlist_activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", "3");
				bundle.putString("username", "Level 3");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		level4Row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Earn_by_level.this,
						Level_friendlist_activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", "4");
				bundle.putString("username", "Level 4");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		level5Row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Earn_by_level.this,
						Level_friendlist_activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", "5");
				bundle.putString("username", "Level 5");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		level6Row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Earn_by_level.this,
						Level_friendlist_activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", "6");
				bundle.putString("username", "Level 6");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		level7Row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Earn_by_level.this,
						Level_friendlist_activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", "7");
				bundle.putString("username", "Level 7");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		level8Row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Earn_by_level.this,
						Level_friendlist_activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", "8");
				bundle.putString("username", "Level 8");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		level9Row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Earn_by_level.this,
						Level_friendlist_activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", "9");
				bundle.putString("username", "Level 9");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		// Level 10 passes "10" and "Level 10", completing the ten handlers.
		level10Row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Earn_by_level.this,
						Level_friendlist_activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", "10");
				bundle.putString("username", "Level 10");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		// The request is only queued here. Because Volley posts its callbacks to the main thread,
		// no response can be handled before onCreate returns, so setLevelTexts still runs first.
		loadLevels();
		setLevelTexts();
	}
	
	@Override
    protected void onDestroy() {
        // Dialogs are closed before the activity's window goes away. Of loadingDialog and
        // progressDialog only one is closed per call, and loadingDialog takes precedence.
        if (spotsDialog != null && spotsDialog.isShowing()) {
            // This branch covers an activity that ends while a request is still pending.
            spotsDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only loadingDialog sets the re-show flag, so a progressDialog hidden here is not brought
        // back on resume.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            reshowLoadingDialog = true;
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only after onPause hid a non-null loadingDialog, so the same instance
        // is shown again; clearing the flag first limits the re-show to once per pause.
        if (reshowLoadingDialog) {
            reshowLoadingDialog = false;
            loadingDialog.show();
        }
    }

    /**
     * Reached through the NetworkErrorDialog built in showDialog. It reruns the full request,
     * which hides the content and shows a new spinner.
     */
    @Override
    public void onRetry() {
        loadLevels();
    }
}
