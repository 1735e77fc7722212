/*
 * Shows the user's point balances, referral totals and money equivalents, plus cards for
 * unfinished tasks, and sends each button to another screen or to a host listener. onCreateView
 * binds every view, fills the figures at once from values cached in the "CashOn" preferences,
 * shows any one-off dialogs, then updates the three task cards from the local offer database.
 * loadDashboardData posts a JSON request through the shared Volley queue; a successful response
 * rewrites the cached balances and redraws the same figures, while a failure opens a
 * NetworkErrorDialog whose retry comes back through onRetry. Listener interfaces given to the
 * constructor let the host open the drawer, redeem, easy-task, offers and notification screens.
 * When the menu, easy-task or notification listener is null, its button instead finishes the
 * activity and starts StartScreen. onPause and onResume hide and later reshow that error dialog
 * through the reshowProgressDialog flag.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.a.a.a.d.a_2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.Add_new_freinds;
import com.galleno.freerecharge.Disputepoints;
import com.galleno.freerecharge.Earn_by_level;
import com.galleno.freerecharge.Help_level_activity;
import com.galleno.freerecharge.MissedTask;
import com.galleno.freerecharge.My_friends;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.OngoingListActivity;
import com.galleno.freerecharge.PendingDailyOfferActivity;
import com.galleno.freerecharge.PendingListActivity;
import com.galleno.freerecharge.PendingOtherListActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.database.AppInfo;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.listeners.EasyTaskCallbacks;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.NotificationCallbacks;
import com.galleno.freerecharge.listeners.OffersCallbacks;
import com.galleno.freerecharge.listeners.RedeemCallbacks;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.model.AddressInfo;
import com.galleno.freerecharge.model.OperatorInfo;
import com.galleno.freerecharge.model.Transaction;
import com.galleno.freerecharge.model.UserProfile;
import com.galleno.freerecharge.performers.Top_performersActivity;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.RateDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

/**
 * Dashboard of point balances, referral totals and pending-task cards. As RetryListener it lets
 * the network error dialog reload the data through onRetry.
 */
public class DashboardFragment extends Fragment implements RetryListener {

    /* UI Components */
    TextView myBalanceLabel, myPoints, referralLabel, referralPoints, outstandingLabel, outstandingPoints;
    TextView availableLabel, availablePoints, payableAmountLabel, payableAmountRupee, redeemAmountLabel;

    TextView totalPointsLabel, referralDescription, totalPoints, signText2, signText3;
    TextView returnPointsText, totalEarningsLabel, totalEarningsRupee, redeemAmountRupee;
    /**
     * Copied from the cached "frnd_balance" preference in onCreateView.
     */
    String friendBalance;

    LiveButton refreshButton, redeemButton, addFriendsButton, myFriendsButton, earnByLevelButton;
    LiveButton referralPlanButton, topPerformersButton;

    /* Variables */
    SharedPreferences cashPrefs, clickPrefs;
    /**
     * Index into every BilingualMessages and MessageTable array used here. onCreateView reads it
     * from the "languageindex" preference, defaulting to 0, before any label or dialog text is
     * set.
     */
    int languageIndex;

    LinearLayout pendingLayout;
    LinearLayout ongoingLayout, otherAppLayout, dailyOfferLayout, disputeLayout;
    RelativeLayout pendingContainer, marqueeLayout, ongoingContainer;
    RelativeLayout otherAppContainer, dailyOfferContainer, dailyCheckLayout;

    LiveButton dailyCheckButton, missedButton, dailyOfferButton, allOffersButton;
    TextView pendingText, pendingEarn, pendingHeader, ongoingText, ongoingEarn;
    TextView ongoingHeader, otherAppText, otherAppEarn, otherAppHeader;
    TextView dailyOfferText, dailyOfferEarn, dailyOfferHeader, marqueeText;
    ArrayList<AddressInfo> ongoingItems;
    String defaultQuery = "Your Query";
    /**
     * Most recent dialog built by showMessageDialog; onPause dismisses it if it is showing and
     * never reshows it.
     */
    MessageDialog messageDialog;
    /**
     * Most recent NetworkErrorDialog built by showProgressDialog. onPause may hide it and onResume
     * shows the same instance again.
     */
    NetworkErrorDialog progressDialog;
    /**
     * Set only when onPause dismissed a showing progressDialog; onResume clears it and reshows
     * that dialog, so an error raised before a pause is still visible after returning.
     */
    private boolean reshowProgressDialog;
    int pendingTotal = 0;
    /**
     * Replaced on every updatePendingCard call; the UI runnable reads its size when it runs rather
     * than taking a copy.
     */
    ArrayList<OperatorInfo> pendingAppItems = new ArrayList<>();
    /**
     * Created in onCreateView. loadDashboardData and the three update*Card methods test it for
     * null and skip their database work until then.
     */
    EarnMoneyDbHelper offerDatabase;
    /**
     * These five listeners are set only by the five-argument constructor and stay null after the
     * no-argument one, which is what makes the null fallbacks in the click handlers run.
     */
    NavigationListener menuListener;
    RedeemCallbacks redeemListener;
    EasyTaskCallbacks easyTaskListener;
    OffersCallbacks offersListener;
    NotificationCallbacks notificationListener;

    /**
     * Filled by updateDailyOfferCard from the offer database.
     */
    ArrayList<Transaction> dailyOfferItems = new ArrayList<>();
    /**
     * Filled by updateOtherAppCard from the offer database.
     */
    ArrayList<Transaction> otherAppItems = new ArrayList<>();
    ArrayList<UserProfile> pendingOffers = new ArrayList<>();

    /**
     * Android re-creates fragments through a public no-argument constructor; an instance built
     * this way has no listeners.
     */
    public DashboardFragment() {

    }

    /**
     * The lint check for non-default fragment constructors is suppressed here. The listeners live
     * only in fields and are not put in the arguments Bundle, so they are null in an instance the
     * system re-creates.
     */
    @SuppressLint("ValidFragment")
    public DashboardFragment(NavigationListener menuListener,
                             RedeemCallbacks redeemListener,
                             EasyTaskCallbacks easyTaskListener,
                             OffersCallbacks offersListener,
                             NotificationCallbacks notificationListener) {
        this.menuListener = menuListener;
        this.redeemListener = redeemListener;
        this.easyTaskListener = easyTaskListener;
        this.offersListener = offersListener;
        this.notificationListener = notificationListener;
    }

    /**
     * Fetches the key from Init(getActivity()).getHashKey() and passes it with the input to
     * CryptoUtils.crypt. Any exception, including one from a detached fragment, is printed and the
     * method returns null. Used for the user id and for the request URL in loadDashboardData.
     */
    private String encryptWithAppKey(String input) {
        String result = null;
        try {
            Activity dashBoardActivity = getActivity();
            Init obj = new Init(dashBoardActivity);
            String KEY_STRING = obj.getHashKey();
            result = CryptoUtils.crypt(KEY_STRING, input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses all ten referral-level balances as ints and stores their sum as a string under
     * "frnd_balance". For example "120", "30" and eight "0" give "150". A value that is not an
     * integer string makes Integer.parseInt throw NumberFormatException; the response handler that
     * calls this catches it.
     */
    private void storeFriendBalance(String frnd1_bal, String frnd2_bal, String frnd3_bal, String frnd4_bal, String frnd5_bal, String frnd6_bal, String frnd7_bal, String frnd8_bal, String frnd9_bal, String frnd10_bal) {
        int friendBalance = Integer.parseInt(frnd1_bal) + Integer.parseInt(frnd2_bal) + Integer.parseInt(frnd3_bal) + Integer.parseInt(frnd4_bal) + Integer.parseInt(frnd5_bal) + Integer.parseInt(frnd6_bal) + Integer.parseInt(frnd7_bal) + Integer.parseInt(frnd8_bal) + Integer.parseInt(frnd9_bal) + Integer.parseInt(frnd10_bal);
        SharedPreferences.Editor editor = cashPrefs.edit();
        editor.putString("frnd_balance", String.valueOf(friendBalance));
        editor.commit();
    }

    /**
     * Calls resetApiStatus on the "ourappsinfo" table for the "db_id" of each object the server
     * returned. A JSONException stops the loop at that element, and the rows already handled stay
     * reset.
     */
    private void saveUninstalledApps(JSONArray uninstalledAppArray) {
        try {
            for (int i = 0; i < uninstalledAppArray.length(); i++) {
                JSONObject uninstalledObject = uninstalledAppArray.getJSONObject(i);
                offerDatabase.resetApiStatus("ourappsinfo", uninstalledObject.getString("db_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies "week_change_status" into "week_change_status_update", so the greater-than test in
     * onCreateView stays false until the status value grows again.
     */
    private void copyWeekChangeStatus() {
        SharedPreferences.Editor editor = cashPrefs.edit();
        editor.putInt("week_change_status_update", cashPrefs.getInt("week_change_status", 0));
        editor.commit();
    }

    /**
     * Copies "double_earn_status" into "double_earn_status_update", so the double-earn dialog in
     * onCreateView is shown once per increase of that status.
     */
    private void copyDoubleEarnStatus() {
        SharedPreferences.Editor editor = cashPrefs.edit();
        editor.putInt("double_earn_status_update", cashPrefs.getInt("double_earn_status", 0));
        editor.commit();
    }

    /**
     * Builds a title-less dialog from weekchange_dialog with the localized title and notice.
     * Touches outside it do not close it, so the ok icon is the only way to dismiss it apart from
     * the back key.
     */
    private void showWeekChangeDialog() {
        Typeface medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog ok = new Dialog(getActivity(), R.style.WeekDialog);
        ok.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ok.setContentView(R.layout.weekchange_dialog);
        ok.setCanceledOnTouchOutside(false);
        ok.show();
        ImageView ok_txtView = (ImageView) ok.findViewById(R.id.ok_icon);
        TextView weekText = (TextView) ok.findViewById(R.id.text_week);
        TextView tp = (TextView) ok.findViewById(R.id.tp);
        tp.setText(BilingualMessages.newTaskTitle[languageIndex]);

        weekText.setText(BilingualMessages.newWeekNotice[languageIndex]);

        tp.setTypeface(medium);
        weekText.setTypeface(medium);
        ok_txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok.dismiss();

            }
        });
    }

    /**
     * Same shape as showWeekChangeDialog but uses offers_dialog and the double-points text. tp and
     * offersTitle both look up R.id.tp, so the title text and the typeface end up on the same
     * view.
     */
    private void showDoubleEarnDialog() {
        Typeface medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog offers = new Dialog(getActivity(), R.style.WeekDialog);
        offers.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offers.setContentView(R.layout.offers_dialog);
        offers.setCanceledOnTouchOutside(false);
        offers.show();
        ImageView ok_txtView = (ImageView) offers.findViewById(R.id.ok_icon);
        TextView tp = (TextView) offers.findViewById(R.id.tp);
        TextView weekText = (TextView) offers.findViewById(R.id.text_week);
        TextView offersTitle = (TextView) offers.findViewById(R.id.tp);

        offersTitle.setText(BilingualMessages.offersTitle[languageIndex]);
        weekText.setText(BilingualMessages.doublePointsOffer[languageIndex]);

        tp.setTypeface(medium);
        weekText.setTypeface(medium);
        ok_txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offers.dismiss();

            }
        });
    }

    /**
     * Sets the static label and button text in the current language. It needs the view fields
     * bound first, so onCreateView calls it after every findViewById. deductedPointsInfo is parsed
     * as HTML before it is set.
     */
    private void applyLocalizedLabels() {
        // Dashboard stats section
        myBalanceLabel.setText(BilingualMessages.MY_POINTS[languageIndex]);
        referralLabel.setText(BilingualMessages.REFERRAL_POINTS[languageIndex]);
        outstandingLabel.setText(BilingualMessages.REDEEM_POINTS[languageIndex]);
        availableLabel.setText(BilingualMessages.PAYABLE_POINTS[languageIndex]);
        signText2.setText(BilingualMessages.MY_WALLET_TITLE[languageIndex]);

        // Action buttons
        refreshButton.setText(BilingualMessages.REFRESH_WALLET[languageIndex]);
        redeemButton.setText(BilingualMessages.redeemLabel[languageIndex]);
        dailyCheckButton.setText(BilingualMessages.openAppDaily[languageIndex]);
        missedButton.setText(BilingualMessages.pendingDailyOffer[languageIndex]);
        dailyOfferButton.setText(BilingualMessages.dailyOffer[languageIndex]);
        allOffersButton.setText(BilingualMessages.allOffers[languageIndex]);

        // Referral section
        signText3.setText(BilingualMessages.REFERRAL_PROGRAM[languageIndex]);
        referralDescription.setText(BilingualMessages.REFERRAL_PLAN_DESCRIPTION[languageIndex]);
        signText3.setText(BilingualMessages.REFERRAL_PROGRAM[languageIndex]);
        referralPlanButton.setText(BilingualMessages.REFERRAL_PLAN[languageIndex]);
        topPerformersButton.setText(BilingualMessages.topIncome[languageIndex]);
        addFriendsButton.setText(BilingualMessages.ADD_NEW_FRIENDS[languageIndex]);
        myFriendsButton.setText(BilingualMessages.MY_TEAM[languageIndex]);
        earnByLevelButton.setText(BilingualMessages.REFERRAL_EARNINGS_BY_LEVELS[languageIndex]);

        // Summary section
        payableAmountLabel.setText(BilingualMessages.PAYABLE_AMOUNT[languageIndex]);
        totalEarningsLabel.setText(BilingualMessages.TOTAL_AMOUNT[languageIndex]);
        redeemAmountLabel.setText(BilingualMessages.REDEEM_AMOUNT[languageIndex]);
        totalPointsLabel.setText(BilingualMessages.TOTAL_POINTS[languageIndex]);

        // Deducted points info
        returnPointsText.setText(Html.fromHtml(BilingualMessages.deductedPointsInfo[languageIndex]));
    }

    /**
     * Returns the same key encryptWithAppKey uses, but unencrypted, or null if Init throws.
     * loadDashboardData sends it as "packagename".
     */
    private String getAppKey() {
        String result = null;
        try {
            Activity dashBoardActivity = getActivity();
            Init obj = new Init(dashBoardActivity);
            result = obj.getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the user profile plus a list of apps marked for uninstall reporting, then on success
     * caches the server balances and redraws the dashboard figures. Repeated calls each send their
     * own request and show their own loading dialog. The refresh button, onRetry and other code
     * may call it, and it needs cashPrefs already set by onCreateView.
     */
    public void loadDashboardData() {
        List<AppInfo> ourApps = new ArrayList<>();
        // Without a database the list stays empty, so "uninstallobject" is sent as an empty array.
        if (offerDatabase != null) {
            // get offers from db
            ourApps = offerDatabase.getAppInfos("ourappsinfo");
        }

        JSONArray UninstalledArray = new JSONArray();

        for (AppInfo appInfo : ourApps) {
            int dbId = appInfo.getId();
            int appId = appInfo.getAppId();
            String status = appInfo.getInstallStatus();
            int flag = appInfo.getApiStatus();
            // Only rows whose api status is 1 and whose install status parses to -1 are reported.
            // Integer.valueOf needs status to be an integer string, and this catch handles only
            // JSONException.
            if (flag == 1) {
                try {
                    int apiStatus = Integer.valueOf(status);
                    if (apiStatus == -1) {
                        JSONObject allTrans = new JSONObject();
                        allTrans.put("db_id", dbId);
                        // The stored user id, or "0" when none is stored, is encrypted again for
                        // each reported app.
                        String encryptedUserId = encryptWithAppKey(cashPrefs.getString("id", "0"));
                        allTrans.put("user_id", encryptedUserId);
                        allTrans.put("app_id", appId);
                        UninstalledArray.put(allTrans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The server expects "requestobject" as an array that holds this single profile object.
        final JSONArray requestObject = new JSONArray();
        final JSONObject individualengagementprofile = new JSONObject();
        String encrypteduserID = null;
        try {
            encrypteduserID = encryptWithAppKey(cashPrefs.getString("id", "0"));

            individualengagementprofile.put("user_id", encrypteduserID);
            individualengagementprofile.put("versionname", "1.2");
            individualengagementprofile.put("fcmtoken", "");
            individualengagementprofile.put("language_index", String.valueOf(languageIndex));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestObject.put(individualengagementprofile);

        // The loading dialog cannot be cancelled by the user, so it is closed only by the response
        // or error listener below.
        final SpotsDialog loadingDialog = new SpotsDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        // Request body keys: "requestobject" for the profile array, "uninstallobject" for the
        // uninstall array and "packagename" for the app key.
        final JSONObject totalObject = new JSONObject();
        try {
            totalObject.put("requestobject", requestObject);
            totalObject.put("uninstallobject", UninstalledArray);
            totalObject.put("packagename", getAppKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The string passed to Volley as the request URL is the output of encryptWithAppKey
        // applied to Utils.userDetailUrl.
        String encryptedString = encryptWithAppKey(Utils.userDetailUrl);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                encryptedString, totalObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Dismissed first so the dialog closes even when a later line throws
                            // into the catch below.
                            loadingDialog.mydismiss();
                            String status = response.getString("status");
                            boolean force_update;
                            // Both status checks compare the text "true", so a JSON boolean true,
                            // read through getString, also passes.
                            if (status.equals("true")) {
                                JSONObject myjObject1 = response.getJSONObject("userdetail");
                                // A nested "userdetail" status of "true" refreshes the cached
                                // balances. Any other value shows the localized message for its
                                // code and sets force_update, which skips the redraw below.
                                if (myjObject1.has("status") && myjObject1.getString("status").equals("true")) {
                                    ongoingItems = new ArrayList<AddressInfo>();
                                    JSONObject myjobjdata = myjObject1.getJSONObject("data");
                                    // The server sends the text "null" for missing numbers, and
                                    // these are stored as "0" so the later parseInt calls see a
                                    // number.
                                    String balance = myjobjdata.getString("user_balance").equals("null") ? "0" :
                                            myjobjdata.getString("user_balance");
                                    SharedPreferences.Editor editor = cashPrefs.edit();
                                    editor.putString("balance", balance);
                                    editor.putString("redeem_money", myjobjdata.getString("redeem_ammount").equals("null") ? "0" : myjobjdata.getString("redeem_ammount"));

                                    // Level 1 also maps an empty string to "0"; levels 2 to 10 map
                                    // only "null".
                                    editor.putString("refferal_bal1", myjobjdata.getString("Ref_1_balance").equals("") || myjobjdata.getString("Ref_1_balance").equals("null") ? "0" :
                                            myjobjdata.getString("Ref_1_balance"));
                                    editor.putString("refferal_bal2", myjobjdata.getString("Ref_2_balance").equals("null") ? "0" :
                                            myjobjdata.getString("Ref_2_balance"));
                                    editor.putString("refferal_bal3", myjobjdata.getString("Ref_3_balance").equals("null") ? "0" :
                                            myjobjdata.getString("Ref_3_balance"));
                                    editor.putString("refferal_bal4", myjobjdata.getString("Ref_4_balance").equals("null") ? "0" :
                                            myjobjdata.getString("Ref_4_balance"));
                                    editor.putString("refferal_bal5", myjobjdata.getString("Ref_5_balance").equals("null") ? "0" :
                                            myjobjdata.getString("Ref_5_balance"));
                                    editor.putString("refferal_bal6", myjobjdata.getString("Ref_6_balance").equals("null") ? "0" :
                                            myjobjdata.getString("Ref_6_balance"));
                                    editor.putString("refferal_bal7", myjobjdata.getString("Ref_7_balance").equals("null") ? "0" :
                                            myjobjdata.getString("Ref_7_balance"));
                                    editor.putString("refferal_bal8", myjobjdata.getString("Ref_8_balance").equals("null") ? "0" :
                                            myjobjdata.getString("Ref_8_balance"));
                                    editor.putString("refferal_bal9", myjobjdata.getString("Ref_9_balance").equals("null") ? "0" :
                                            myjobjdata.getString("Ref_9_balance"));
                                    editor.putString("refferal_bal10", myjobjdata.getString("Ref_10_balance").equals("null") ? "0" :
                                            myjobjdata.getString("Ref_10_balance"));
                                    // Committed before storeFriendBalance reads the ten values
                                    // back out of cashPrefs.
                                    editor.commit();

                                    storeFriendBalance(cashPrefs.getString("refferal_bal1", "0"), cashPrefs.getString("refferal_bal2", "0"), cashPrefs.getString("refferal_bal3", "0"), cashPrefs.getString("refferal_bal4", "0"), cashPrefs.getString("refferal_bal5", "0"), cashPrefs.getString("refferal_bal6", "0"), cashPrefs.getString("refferal_bal7", "0"), cashPrefs.getString("refferal_bal8", "0"), cashPrefs.getString("refferal_bal9", "0"), cashPrefs.getString("refferal_bal10", "0"));

                                    force_update = false;
                                } else {
                                    String userDetailMessage = myjObject1.getString("message");
                                    // If the code is missing from messagesByCode, get returns null
                                    // and the array access throws NullPointerException. The outer
                                    // catch then shows the network error dialog.
                                    showMessageDialog(new MessageTable().messagesByCode.get(userDetailMessage)[languageIndex], getActivity());
                                    force_update = true;
                                }
                                loadingDialog.mydismiss();
                                // The toast text is fixed English and does not use languageIndex.
                                if (force_update) {
                                    Toast.makeText(getActivity(), "Something is wrong please try again later", Toast.LENGTH_LONG).show();
                                } else {

                                    String user_balnc = cashPrefs.getString("balance", "0");
                                    String fnd_balnc = cashPrefs.getString("frnd_balance", "0");

                                    SharedPreferences.Editor editor1 = cashPrefs.edit();
                                    // "total_bal" is own balance plus referral balance, for
                                    // example "20000" + "5000" = "25000". The "00" defaults parse
                                    // to 0.
                                    editor1.putString("total_bal", String.valueOf(Integer.parseInt(cashPrefs.getString("balance", "00")) + Integer.parseInt(cashPrefs.getString("frnd_balance", "00"))));
                                    editor1.commit();
                                    // Available points are total minus redeemed: with total 25000
                                    // and redeem_money 5000 this gives 20000.
                                    Integer avl_adm = Integer.parseInt(cashPrefs.getString("total_bal", "00")) - Integer.parseInt(cashPrefs.getString("redeem_money", "00"));

                                    double avl_amt = Integer.parseInt(cashPrefs.getString("total_bal", "00")) - Integer.parseInt(cashPrefs.getString("redeem_money", "00"));
                                    // Totals are divided by 10000.0. In the same example total
                                    // 25000 gives 2.5, redeemed 5000 gives 0.5 and available 20000
                                    // gives 2.0.
                                    double total_aml = Integer.parseInt(cashPrefs.getString("total_bal", "00")) / 10000.0;
                                    double wlt_aml = Integer.parseInt(cashPrefs.getString("redeem_money", "00")) / 10000.0;//wallet is ammount to redeem
                                    double avl_old_amt = avl_amt / 10000.0;

                                    NumberFormat format = NumberFormat.getInstance();
                                    // Removing the fraction-digit limit keeps every digit the
                                    // double holds in the non-"IN" branch.
                                    // NumberFormat.getInstance follows the device locale, so its
                                    // decimal separator can differ from the US symbols used for
                                    // the "IN" branch.
                                    format.setMaximumFractionDigits(Integer.MAX_VALUE);
                                    myPoints.setText(cashPrefs.getString("balance", "00"));

                                    referralPoints.setText(cashPrefs.getString("frnd_balance", "00"));

                                    outstandingPoints.setText(cashPrefs.getString("redeem_money", "0"));
                                    availablePoints.setText(String.valueOf(avl_adm));
                                    // BigDecimal addition of the two cached strings; for integer
                                    // strings it equals "total_bal", for example 25000.
                                    BigDecimal itemPrice = new BigDecimal(cashPrefs.getString("balance", "0"))
                                            .add(new BigDecimal(cashPrefs.getString("frnd_balance", "0")));
                                    totalPoints.setText(String.valueOf(itemPrice));
                                    DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance(Locale.US);
                                    // Each amount is multiplied by 65 and formatted with at most
                                    // two decimals using US symbols, so the dot separator survives
                                    // Double.parseDouble. Available 2.0 gives "130", which parses
                                    // to 130.0 and is shown as "130.0"; redeemed 0.5 gives "32.5".
                                    String formatedpayable = new DecimalFormat("##.##", otherSymbols).format(avl_old_amt * 65);
                                    String formatedTotalEarnings = new DecimalFormat("##.##", otherSymbols).format(total_aml * 65);
                                    String formatedredeemedammount = new DecimalFormat("##.##", otherSymbols).format(wlt_aml * 65);
                                    double avl_new_amt = Double.parseDouble(formatedpayable);
                                    double total_amt_new = Double.parseDouble(formatedTotalEarnings);
                                    double wallet_new_amt = Double.parseDouble(formatedredeemedammount);
                                    // A "country_code" of "IN" shows the rupee prefix with the
                                    // values times 65. Any other or missing code shows the dollar
                                    // prefix with the unmultiplied values: 2.0 through format
                                    // becomes "2", while wlt_aml is concatenated directly, so 0.5
                                    // shows as "0.5".
                                    if (cashPrefs.getString("country_code", "").equals("IN")) {
                                        payableAmountRupee.setText(BilingualMessages.RUPEE_PREFIX[languageIndex] + avl_new_amt);
                                        totalEarningsRupee.setText(BilingualMessages.RUPEE_PREFIX[languageIndex] + total_amt_new);
                                        redeemAmountRupee.setText(BilingualMessages.RUPEE_PREFIX[languageIndex] + wallet_new_amt);
                                    } else {
                                        payableAmountRupee.setText(BilingualMessages.DOLLAR_PREFIX[languageIndex] + format.format(avl_old_amt));

                                        totalEarningsRupee.setText(BilingualMessages.DOLLAR_PREFIX[languageIndex] + format.format(total_aml));

                                        redeemAmountRupee.setText(BilingualMessages.DOLLAR_PREFIX[languageIndex] + wlt_aml);

                                    }

                                    String local_balance = cashPrefs.getString("balance", "0");
                                    String friend_balance = cashPrefs.getString("frnd_balance", "0");
                                    if (!local_balance.equals("null")) {
                                        Double doubleValue = Double.parseDouble(local_balance);
                                        int user_balance = doubleValue.intValue();
                                    }

                                }

                                // getString throws JSONException when "uninstall" is absent, which
                                // lands in the catch below and shows the network error dialog. The
                                // text "null" means there is nothing to reset.
                                String uninstall = response.getString("uninstall");
                                if (uninstall != null && !uninstall.equals("null")) {
                                    JSONArray uninstallArray = response.getJSONArray("uninstall");
                                    saveUninstalledApps(uninstallArray);
                                }
                            } else {
                                // A top-level status other than "true" shows the localized server
                                // message, looked up by code in the same way as above.
                                String message = response.getString("message");
                                showMessageDialog(new MessageTable().messagesByCode.get(message)[languageIndex], getActivity());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception, including a parse failure or a missing message code,
                            // is reported as a connection problem, but only while the fragment is
                            // still attached to an activity.
                            if (getActivity() != null) showProgressDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley failures close the loading dialog and, if the fragment is still attached,
                // offer a retry through showProgressDialog.
                loadingDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                showProgressDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
            }
        }
        ) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {

                // JSON content type plus the platform's default HTTP agent string from the
                // "http.agent" system property.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * Builds a fresh NetworkErrorDialog each time, with this fragment as its RetryListener, so its
     * retry ends in onRetry and loadDashboardData. The dialog is stored even when isRemoving
     * blocks showing it, and onPause then finds it not showing.
     */
    public void showProgressDialog(String message, Activity activity) {

        progressDialog = new NetworkErrorDialog(activity, message, 2, this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (!isRemoving())
            progressDialog.show();
    }

    /**
     * Sums the install price of every pending row in "ourappsinfo", and shows a clickable card
     * leading to PendingListActivity, or hides the card when there are none. For prices "10" and
     * "25" the warning text gets "bbb" replaced by 2 and "ppp" by 35. Requires an attached
     * activity, since getActivity() is dereferenced.
     */
    public void updatePendingCard() {
        if (offerDatabase != null) {
            pendingAppItems = offerDatabase.getPendingApps("ourappsinfo");
            if (pendingAppItems.size() > 0) {
                int pendingCoins = 0;
                for (int i = 0; i < pendingAppItems.size(); i++) {
                    pendingCoins = pendingCoins + Integer.parseInt(pendingAppItems.get(i).getInstallPrice());
                }
                final int totalPending = pendingCoins;
                // From onCreateView this already runs on the UI thread, where runOnUiThread
                // executes the runnable at once. From another thread the view changes are posted
                // to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pendingContainer.setVisibility(View.VISIBLE);
                        pendingHeader.setText(BilingualMessages.newTaskTitle[languageIndex]);
                        pendingText.setText(BilingualMessages.unopenedAppWarning[languageIndex].replace("bbb", String.valueOf(pendingAppItems.size())).replace("ppp", String.valueOf(totalPending)));
                        pendingContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent newOffer = new Intent(getActivity(), PendingListActivity.class);
                                startActivity(newOffer);
                            }
                        });
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pendingContainer.setVisibility(View.GONE);
                    }
                });

            }

        }
    }

    /**
     * Builds and stores a title-less MessageDialog with a transparent background; it is not shown
     * while the fragment is being removed, and onPause dismisses it.
     */
    public void showMessageDialog(String message, Activity activity) {

        messageDialog = new MessageDialog(activity, message);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (!isRemoving())
            messageDialog.show();
    }

    /**
     * Same card logic as updatePendingCard, for installed third-party apps: each row's getType
     * value is parsed as its coin count, and a click opens PendingOtherListActivity. A non-integer
     * type makes parseInt throw.
     */
    public void updateOtherAppCard() {
        if (offerDatabase != null) {
            otherAppItems = offerDatabase.getInstalledOtherApps();
            if (otherAppItems.size() > 0) {
                int coins = 0;
                for (int i = 0; i < otherAppItems.size(); i++) {
                    coins = coins + Integer.parseInt(otherAppItems.get(i).getType());
                }
                final int totalOtherApp = coins;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        otherAppContainer.setVisibility(View.VISIBLE);
                        otherAppHeader.setText(BilingualMessages.newTaskTitle[languageIndex]);
                        otherAppText.setText(BilingualMessages.unopenedAppWarning[languageIndex]
                                .replace("bbb", String.valueOf(otherAppItems.size())).replace("ppp", String.valueOf(totalOtherApp)));
                        otherAppContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent newOffer = new Intent(getActivity(), PendingOtherListActivity.class);
                                startActivity(newOffer);
                            }
                        });
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        otherAppContainer.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    /**
     * Same card logic for installed daily offers, again summing getType as coins; a click opens
     * PendingDailyOfferActivity.
     */
    public void updateDailyOfferCard() {
        if (offerDatabase != null) {
            dailyOfferItems = offerDatabase.getInstalledDailyOffers();
            if (dailyOfferItems.size() > 0) {
                int coins = 0;
                for (int i = 0; i < dailyOfferItems.size(); i++) {
                    coins = coins + Integer.parseInt(dailyOfferItems.get(i).getType());
                }
                final int totalDailyOffer = coins;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dailyOfferContainer.setVisibility(View.VISIBLE);
                        dailyOfferHeader.setText(BilingualMessages.newTaskTitle[languageIndex]);
                        dailyOfferText.setText(BilingualMessages.unopenedAppWarning[languageIndex]
                                .replace("bbb", String.valueOf(dailyOfferItems.size())).replace("ppp", String.valueOf(totalDailyOffer)));
                        dailyOfferContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent newOffer = new Intent(getActivity(), PendingDailyOfferActivity.class);
                                startActivity(newOffer);
                            }
                        });
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dailyOfferContainer.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    /**
     * Called by the NetworkErrorDialog created in showProgressDialog; it repeats the whole request
     * with a new loading dialog.
     */
    @Override
    public void onRetry() {
        loadDashboardData();
    }

    /**
     * Binds views, loads cached values, wires buttons and shows first-run dialogs. It does not
     * call loadDashboardData itself, so figures come from the preferences until the refresh button
     * or other code requests fresh data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle saved) {
        getActivity().getWindow().setSoftInputMode(3);
        final View view = inflater.inflate(R.layout.dashboard, container, false);
        // Created before the update*Card calls at the end, which skip their work while it is null.
        offerDatabase = new EarnMoneyDbHelper(getActivity());
        // open side menu
        ImageButton menu = (ImageButton) view.findViewById(R.id.btn_header_drawer);
        // With no menu listener, as in a system-created instance, the click restarts the flow at
        // StartScreen.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.openDrawer();
                } else {
                    getActivity().finish();
                    Intent myintent = new Intent(getActivity(), StartScreen.class);
                    startActivity(myintent);
                }
            }
        });

        cashPrefs = getActivity().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        clickPrefs = getActivity().getSharedPreferences("Click", Context.MODE_PRIVATE);

        // Must be read before applyLocalizedLabels, the dialogs and the card texts, all of which
        // index by it.
        languageIndex = cashPrefs.getInt("languageindex", 0);

        ImageButton bonus = (ImageButton) view.findViewById(R.id.btn_bonus);
        ImageButton easyClickImg = (ImageButton) view.findViewById(R.id.btn_easy_click);
        ImageButton notificationImg = (ImageButton) view.findViewById(R.id.notification_img);


        // A value of "1" shows the easy-task icon blinking: alpha runs from 1 to 0 over 400 ms,
        // then reverses, forever.
        if (cashPrefs.getString("iseasyoffer", "0").equals("1")) {
            easyClickImg.setVisibility(View.VISIBLE);
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(400); //You can manage the time of the blink with this parameter
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            easyClickImg.startAnimation(anim);

            easyClickImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (easyTaskListener != null) {
                        easyTaskListener.openEasyTask();
                    } else {
                        getActivity().finish();
                        Intent myintent = new Intent(getActivity(), StartScreen.class);
                        startActivity(myintent);
                    }
                }
            });
        } else {
            easyClickImg.setVisibility(View.GONE);
        }

        notificationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationListener != null) {
                    notificationListener.openNotifications();
                } else {
                    getActivity().finish();
                    Intent myintent = new Intent(getActivity(), StartScreen.class);
                    startActivity(myintent);
                }

            }
        });
        // Runs only when "notification_index" is greater than "notification_index_last"; this
        // fragment updates neither value.
        int notifivalue = cashPrefs.getInt("notification_index", 0);
        if (notifivalue > cashPrefs.getInt("notification_index_last", 0)) {
            // tooltip below the notification icon
            new a_2(getActivity())
                    .a(notificationImg)
                    .a("New Notification")
                    .a(Gravity.BOTTOM)
                    .a(true)
                    .c(true)
                    .b(false)
                    .a()
                    .a();
        }

        // Every view field must be bound here before applyLocalizedLabels, the typeface block and
        // the update*Card methods use it.
        dailyCheckButton = (LiveButton) view.findViewById(R.id.dailychk_btn);
        missedButton = (LiveButton) view.findViewById(R.id.missed_btn);
        dailyOfferButton = (LiveButton) view.findViewById(R.id.dailyoffere);
        allOffersButton = (LiveButton) view.findViewById(R.id.allofer_btn);
        disputeLayout = (LinearLayout) view.findViewById(R.id.isDisputeLL);
        pendingLayout = (LinearLayout) view.findViewById(R.id.linearPending);
        pendingContainer = (RelativeLayout) view.findViewById(R.id.pendingMain);
        marqueeLayout = (RelativeLayout) view.findViewById(R.id.marq_layout);
        dailyCheckLayout = (RelativeLayout) view.findViewById(R.id.dailyChekRL);
        pendingText = (TextView) view.findViewById(R.id.pending_text);
        pendingEarn = (TextView) view.findViewById(R.id.pending_earn);
        pendingHeader = (TextView) view.findViewById(R.id.header_pending);
        ongoingLayout = (LinearLayout) view.findViewById(R.id.linearOngoing);
        ongoingContainer = (RelativeLayout) view.findViewById(R.id.ongoing);
        ongoingText = (TextView) view.findViewById(R.id.ongoing_text);
        ongoingEarn = (TextView) view.findViewById(R.id.ongoing_earn);
        ongoingHeader = (TextView) view.findViewById(R.id.header_og);
        otherAppLayout = (LinearLayout) view.findViewById(R.id.linear_otherapp_firstIn);
        otherAppContainer = (RelativeLayout) view.findViewById(R.id.otherapp_firstIn);
        otherAppText = (TextView) view.findViewById(R.id.otherapp_firstIn_text);
        otherAppEarn = (TextView) view.findViewById(R.id.otherapp_firstIn_earn);
        otherAppHeader = (TextView) view.findViewById(R.id.header_otherapp_firstIn);
        dailyOfferLayout = (LinearLayout) view.findViewById(R.id.linear_dailyOffer_firstIn);
        dailyOfferContainer = (RelativeLayout) view.findViewById(R.id.dailyOffer_firstIn);
        dailyOfferText = (TextView) view.findViewById(R.id.dailyOffer_firstIn_text);
        dailyOfferEarn = (TextView) view.findViewById(R.id.dailyOffer_firstIn_earn);
        dailyOfferHeader = (TextView) view.findViewById(R.id.header_dailyOffer_firstIn);
        refreshButton = (LiveButton) view.findViewById(R.id.refreshbutton);
        redeemButton = (LiveButton) view.findViewById(R.id.redeemhbutton);
        addFriendsButton = (LiveButton) view.findViewById(R.id.add_friends);
        myFriendsButton = (LiveButton) view.findViewById(R.id.my_friends);
        earnByLevelButton = (LiveButton) view.findViewById(R.id.earn_by_level);
        referralPlanButton = (LiveButton) view.findViewById(R.id.referral_plan);
        topPerformersButton = (LiveButton) view.findViewById(R.id.top_performers);
        referralDescription = (TextView) view.findViewById(R.id.description_referral);
        signText2 = (TextView) view.findViewById(R.id.tv_sign2);
        signText3 = (TextView) view.findViewById(R.id.tv_sign3);
        myBalanceLabel = (TextView) view.findViewById(R.id.my_blance_lable);
        myPoints = (TextView) view.findViewById(R.id.my_point);
        referralLabel = (TextView) view.findViewById(R.id.referral_lable);
        referralPoints = (TextView) view.findViewById(R.id.referral_point);
        outstandingLabel = (TextView) view.findViewById(R.id.outstanding_lable);
        outstandingPoints = (TextView) view.findViewById(R.id.outstanding_point);
        availableLabel = (TextView) view.findViewById(R.id.available_lable);
        availablePoints = (TextView) view.findViewById(R.id.available_point);
        payableAmountLabel = (TextView) view.findViewById(R.id.payble_amt_lable);
        payableAmountRupee = (TextView) view.findViewById(R.id.payble_amt_rupee);
        totalEarningsLabel = (TextView) view.findViewById(R.id.total_earnings_lable);
        totalEarningsRupee = (TextView) view.findViewById(R.id.total_earnings_rupee);
        redeemAmountLabel = (TextView) view.findViewById(R.id.redeem_amount_lable);
        redeemAmountRupee = (TextView) view.findViewById(R.id.redeem_amount_rupee);
        totalPointsLabel = (TextView) view.findViewById(R.id.total_points_lable);
        totalPoints = (TextView) view.findViewById(R.id.total_points);
        marqueeText = (TextView) view.findViewById(R.id.marq_tv);
        returnPointsText = (TextView) view.findViewById(R.id.tv_return_points);

        // A trimmed value of "1" shows the dispute row; anything else, including the "0" default,
        // hides it.
        if (cashPrefs.getString("isDispute", "0").trim().equals("1")) {
            disputeLayout.setVisibility(View.VISIBLE);
        } else {
            disputeLayout.setVisibility(View.GONE);
        }
        // A trimmed value of "NA" hides the scrolling text. When the key is missing the "0"
        // default is shown as the text.
        if (cashPrefs.getString("mqtext", "0").trim().equals("NA")) {
            marqueeText.setVisibility(View.GONE);
            marqueeLayout.setVisibility(View.GONE);
        } else {
            marqueeText.setVisibility(View.VISIBLE);
            marqueeLayout.setVisibility(View.VISIBLE);
            marqueeText.setText(cashPrefs.getString("mqtext", "0").trim());
            // A single-line TextView with marquee ellipsizing scrolls only while it is selected.
            marqueeText.setSelected(true);
            marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeText.setSingleLine(true);
        }

        // main layout typeface
        Typeface medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/baarsb_.TTF");
        myBalanceLabel.setTypeface(medium);
        referralLabel.setTypeface(medium);
        outstandingLabel.setTypeface(medium);
        availableLabel.setTypeface(medium);
        earnByLevelButton.setTypeface(medium);
        addFriendsButton.setTypeface(medium);
        myFriendsButton.setTypeface(medium);
        referralPlanButton.setTypeface(medium);
        topPerformersButton.setTypeface(medium);
        referralDescription.setTypeface(medium);
        payableAmountLabel.setTypeface(medium);
        totalEarningsLabel.setTypeface(medium);
        refreshButton.setTypeface(medium);
        redeemButton.setTypeface(medium);
        dailyCheckButton.setTypeface(medium);
        missedButton.setTypeface(medium);
        dailyOfferButton.setTypeface(medium);
        allOffersButton.setTypeface(medium);
        pendingText.setTypeface(medium);
        pendingEarn.setTypeface(medium);
        pendingHeader.setTypeface(medium);
        ongoingText.setTypeface(medium);
        ongoingEarn.setTypeface(medium);
        ongoingHeader.setTypeface(medium);
        marqueeText.setTypeface(medium);
        redeemAmountLabel.setTypeface(medium);
        totalPointsLabel.setTypeface(medium);
        final Typeface regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/baarsrg_0.TTF");
        myPoints.setTypeface(regular);
        referralPoints.setTypeface(regular);
        outstandingPoints.setTypeface(regular);
        availablePoints.setTypeface(regular);
        payableAmountRupee.setTypeface(regular);
        totalEarningsRupee.setTypeface(regular);
        redeemAmountRupee.setTypeface(regular);
        totalPoints.setTypeface(regular);

        //Referral
        referralPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent helpIntent = new Intent(getActivity(), Help_level_activity.class);
                startActivity(helpIntent);
            }
        });

        //Top Performers
        topPerformersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent topPerformerIntent = new Intent(getActivity(), Top_performersActivity.class);
                startActivity(topPerformerIntent);
            }
        });

        //Add Friend
        addFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent addFriendIntent = new Intent(getActivity(), Add_new_freinds.class);
                startActivity(addFriendIntent);
            }
        });

        //My friend
        myFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myFriendIntent = new Intent(getActivity(), My_friends.class);
                startActivity(myFriendIntent);
            }
        });

        // Opens Earn_by_level; the other referral buttons above each open their own activity the
        // same way.
        earnByLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myFriendIntent = new Intent(getActivity(), Earn_by_level.class);
                startActivity(myFriendIntent);
            }
        });

        // Manual refresh; each tap sends another request.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadDashboardData();
            }
        });

        // Does nothing when the host gave no redeem listener.
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (redeemListener != null) {
                    redeemListener.openRedeem();
                }
            }
        });

        // Tapping the deducted-points notice opens Disputepoints.
        returnPointsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myFriendIntent = new Intent(getActivity(), Disputepoints.class);
                startActivity(myFriendIntent);
            }
        });

        // Opens OngoingListActivity.
        dailyCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent ongoingIntent = new Intent(getActivity(), OngoingListActivity.class);
                startActivity(ongoingIntent);

            }
        });


        // From here to applyLocalizedLabels the figures repeat the response handler's calculation,
        // using cached values so the dashboard shows numbers before any network reply. With
        // nothing cached, every figure is 0.
        friendBalance = cashPrefs.getString("frnd_balance", "0");

        SharedPreferences.Editor editor1 = cashPrefs.edit();
        // Stores a fresh "total_bal" from the cached balances, for example "20000" + "5000" =
        // "25000". Integer.parseInt needs both cached values to be integer strings.
        editor1.putString("total_bal", String.valueOf(Integer.parseInt(cashPrefs.getString("balance", "00")) + Integer.parseInt(cashPrefs.getString("frnd_balance", "00"))));
        editor1.commit();
        Integer avl_adm = Integer.parseInt(cashPrefs.getString("total_bal", "00")) - Integer.parseInt(cashPrefs.getString("redeem_money", "00"));

        double avl_amt = Integer.parseInt(cashPrefs.getString("total_bal", "00")) - Integer.parseInt(cashPrefs.getString("redeem_money", "00"));
        double total_aml = Integer.parseInt(cashPrefs.getString("total_bal", "00")) / 10000.0;
        double wlt_aml = Integer.parseInt(cashPrefs.getString("redeem_money", "00")) / 10000.0;//wallet is ammount to redeem
        double avl_old_amt = avl_amt / 10000.0;

        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(Integer.MAX_VALUE);

        myPoints.setText(cashPrefs.getString("balance", "00"));

        referralPoints.setText(cashPrefs.getString("frnd_balance", "00"));

        outstandingPoints.setText(cashPrefs.getString("redeem_money", "0"));
        availablePoints.setText(String.valueOf(avl_adm));
        BigDecimal itemPrice = new BigDecimal(cashPrefs.getString("balance", "0"))
                .add(new BigDecimal(cashPrefs.getString("frnd_balance", "0")));
        totalPoints.setText(String.valueOf(itemPrice));

        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance(Locale.US);
        // Same ×65, two-decimal US formatting as in the response handler; available 2.0 becomes
        // "130" and is shown as "130.0".
        String formatedpayable = new DecimalFormat("##.##", otherSymbols).format(avl_old_amt * 65);
        String formatedTotalEarnings = new DecimalFormat("##.##", otherSymbols).format(total_aml * 65);
        String formatedredeemedammount = new DecimalFormat("##.##", otherSymbols).format(wlt_aml * 65);
        double avl_new_amt = Double.parseDouble(formatedpayable);
        double total_amt_new = Double.parseDouble(formatedTotalEarnings);
        double wallet_new_amt = Double.parseDouble(formatedredeemedammount);

        // Same currency choice as in the response handler: "IN" uses the rupee prefix and scaled
        // values, any other code the dollar prefix and unscaled values.
        if (cashPrefs.getString("country_code", "").equals("IN")) {

            payableAmountRupee.setText(BilingualMessages.RUPEE_PREFIX[languageIndex] + avl_new_amt);
            totalEarningsRupee.setText(BilingualMessages.RUPEE_PREFIX[languageIndex] + total_amt_new);
            redeemAmountRupee.setText(BilingualMessages.RUPEE_PREFIX[languageIndex] + wallet_new_amt);
        } else {
            payableAmountRupee.setText(BilingualMessages.DOLLAR_PREFIX[languageIndex] + format.format(avl_old_amt));

            totalEarningsRupee.setText(BilingualMessages.DOLLAR_PREFIX[languageIndex] + format.format(total_aml));

            redeemAmountRupee.setText(BilingualMessages.DOLLAR_PREFIX[languageIndex] + wlt_aml);

        }
        // Runs after all views are bound and languageIndex is read.
        applyLocalizedLabels();

        // The status is copied before the dialog appears, so it shows once per increase of
        // "double_earn_status", for example going from 2 to 3.
        if (cashPrefs.getInt("double_earn_status", 0) > cashPrefs.getInt("double_earn_status_update", 0)) {
            copyDoubleEarnStatus();
            showDoubleEarnDialog();
        }
        // Status 1 against a lower stored copy is only recorded, with no dialog; a higher status,
        // for example 3 against 2, is recorded and shows the week-change dialog.
        if (cashPrefs.getInt("week_change_status", 0) > cashPrefs.getInt("week_change_status_update", 0)) {
            if (cashPrefs.getInt("week_change_status", 0) == 1) {
                copyWeekChangeStatus();
            } else {
                copyWeekChangeStatus();
                showWeekChangeDialog();
            }
        }

        // The daily-check row is always visible. The bonus button is hidden in both branches
        // below, and the missed-task button appears only when "IsMissedOffer" is 1.
        dailyCheckLayout.setVisibility(View.VISIBLE);
        if (cashPrefs.getInt("IsMissedOffer", 0) == 1) {
            bonus.setVisibility(View.GONE);
            missedButton.setVisibility(View.VISIBLE);
            missedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent missedOfferIntent = new Intent(getActivity(), MissedTask.class);
                    startActivity(missedOfferIntent);
                }
            });

        } else {
            missedButton.setVisibility(View.GONE);
            bonus.setVisibility(View.GONE);
        }


        dailyOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores "isEasyTask" before the daily offers (MainActivity) start, so it can be read there.
                SharedPreferences.Editor editor = cashPrefs.edit();
                editor.putString("isEasyTask", "1");
                editor.commit();

                // MainActivity is started with "menuFragment" set to "favoritesMenuItem".
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("menuFragment", "favoritesMenuItem");
                getActivity().startActivity(intent);


            }
        });

        // Does nothing when the host gave no offers listener.
        allOffersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offersListener != null) {
                    offersListener.openAllOffers();
                }
            }
        });

        // The three task cards are rebuilt from the database each time the view is created.
        updatePendingCard();
        updateOtherAppCard();
        updateDailyOfferCard();


        // The flag is cleared before the dialog is shown, so each time "rate_done" is set to 1 the
        // rating dialog appears only once. The dialog cannot be cancelled by the back key or by an
        // outside touch.
        if (cashPrefs.getInt("rate_done", 0) == 1) {
            SharedPreferences.Editor editor = cashPrefs.edit();
            editor.putInt("rate_done", 0);
            editor.commit();
            RateDialog rateAppDialog = new RateDialog(getActivity(), BilingualMessages.rateAppMessage[languageIndex], BilingualMessages.laterLabel[languageIndex], BilingualMessages.rateNowLabel2[languageIndex]);
            rateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateAppDialog.setCancelable(false);
            rateAppDialog.setCanceledOnTouchOutside(false);
            rateAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            rateAppDialog.show();
        }

        return view;
    }

    /**
     * Adds nothing beyond the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * At most one dialog is handled per pause: a showing message dialog is dismissed for good, and
     * only when none is showing is a showing progress dialog hidden and flagged for onResume.
     */
    @Override
    public void onPause() {
        // messages off on screen pause
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            reshowProgressDialog = true;
        }
        super.onPause();// Always call the superclass
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reshows the same NetworkErrorDialog instance that onPause hid, so a pending retry
        // survives the pause.
        if (reshowProgressDialog) {
            reshowProgressDialog = false;
            progressDialog.show();
        }
    }
}
