/*
 * Shows promoted apps from a server in three tabs: new tasks, active install tasks and completed
 * tasks. onCreateView binds the views and calls fetchOurApps. That method builds a POST body from
 * the local "ourappsinfo" table, listing apps the device still has installed and apps flagged as
 * uninstalled, and queues it on the shared Volley queue. The response handler clears the in-memory
 * lists, sorts each returned app into reviewPending, installPending or reviewDone, saves it
 * locally, applies install counts, ongoing-day data and uninstall resets, then inflates each tab's
 * rows. Network or parse failures open a retry dialog that calls fetchOurApps again through
 * onRetry.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;
import com.galleno.freerecharge.Fullscreen_ad_act_Applist;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.My_friendsDetails;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.adapter.CompletedTaskAdapter;
import com.galleno.freerecharge.database.AppInfo;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.listeners.DialogCallback;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.model.Placeholder;
import com.galleno.freerecharge.model.RechargeDetails;
import com.galleno.freerecharge.model.SessionInfo;
import com.galleno.freerecharge.stepsview.StepsView;
import com.galleno.freerecharge.triangle.TriangleLabelView;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RetryListener so the NetworkErrorDialog built in showConfirmDialog can hand this
 * fragment back and trigger onRetry.
 */
public class RateOurAppsFragment extends Fragment implements RetryListener {
    TextView tab1Text, tab2Text, tab3Text, tab1Count, tab2Count, tab3Count, notTask1Text, notTask2Text, notTask3Text, notTask1SubText, notTask2SubText, notTask3SubText;
    List<AppInfo> dbApps = new ArrayList<AppInfo>();
    /**
     * Counts installPending items whose local row already has done status 1. populateInstallList
     * skips those rows and subtracts this from the active-tab count. It is reset to 0 in each
     * successful response before the lists are rebuilt.
     */
    int alreadyInstalledCount = 0;
    RelativeLayout tab1Panel, tab3Panel, tab4Panel, tab5Panel;
    LinearLayout tab1Button, tab2Button, tab3Button,reviewListLayout, installListLayout, completedListLayout;
    /**
     * The three RechargeDetails lists are cleared and refilled on every successful response. One
     * app may sit in two lists at once, for example in installPending and reviewPending when its
     * review status is "0" and its install status is "1".
     */
    ArrayList<RechargeDetails> reviewPending = new ArrayList<RechargeDetails>();
    ArrayList<RechargeDetails> reviewDone = new ArrayList<RechargeDetails>();
    ArrayList<RechargeDetails> installPending = new ArrayList<RechargeDetails>();
    /**
     * Replaced in populateCompletedList by a snapshot of installedById's values, which is what the
     * completed-tasks adapter shows.
     */
    ArrayList<SessionInfo> completedTasks = new ArrayList<>();
    ArrayList<Placeholder> appItems = new ArrayList<Placeholder>();
    /**
     * Keyed by the server's app_id string, and it only ever receives entries whose installtype is
     * "2". A repeated app_id keeps one entry but still raises completedCount each time.
     */
    HashMap<String, SessionInfo> installedById = new HashMap<String, SessionInfo>();
    SharedPreferences cashOnPrefs, clickPrefs, clickAppPrefs;
    TriangleLabelView triangleView;
    View reviewItemView,installItemView;
    LinearLayout bottomLayout;
    CompletedTaskAdapter completedAdapter;
    ListView completedListView;
    ScrollView scrollView;
    ProgressBar progressBar;
    /**
     * Both are decrypted in onCreateView. iconBaseUrl ends in "OurAppsIcon/" and has the icon file
     * name from each item appended to it.
     */
    String userId, iconBaseUrl;
    LinearLayout noReviewTaskLayout,noCompletedTaskLayout,noInstallTaskLayout;
    ImageButton refreshButton;
    SharedPreferences packagePrefs;
    JSONObject pendingResponse = null;
    /**
     * Text form of completedCount, written after applyInstallCounts and shown on the completed
     * tab.
     */
    String totalCount = "0";
    String lastStatus = "0";
    int completedCount = 0;
    /**
     * Index into every BilingualMessages array. showWelcomeDialog picks the Hindi text when it is
     * 1.
     */
    int languageIndex;
    /**
     * Opened or created in onCreateView and closed in onDestroyView, so it only lives as long as
     * the fragment's view.
     */
    SQLiteDatabase database;
    EarnMoneyDbHelper appsDatabase;
    NavigationListener drawerCallback;
    DialogCallback dialogCallback;
    /**
     * Java starts this at 0 and the shown code never changes it, so every icon and button id set
     * from it becomes 1.
     */
    int viewIdCounter;

    /**
     * The framework needs this no-argument constructor to recreate the fragment. Both callbacks
     * are then null, so the header button falls back to finishing the activity and
     * NetworkErrorDialog receives a null DialogCallback.
     */
    public RateOurAppsFragment() {

    }

    /**
     * Stores the drawer and dialog callbacks. The lint check is suppressed because fragments
     * should only have a no-argument constructor, and these fields are lost if the system
     * recreates the fragment through it.
     */
    @SuppressLint("ValidFragment")
    public RateOurAppsFragment(NavigationListener drawerCallback, DialogCallback callback) {
        this.drawerCallback = drawerCallback;
        this.dialogCallback = callback;
    }

    /**
     * Maps the reused RechargeDetails fields back to app columns: getTransactionId is the server
     * id, getDiscount the package name, getPrice the install price, getSmsLimit the review price,
     * getPaymentId the keep-install price, getSerial the last-day price, getRechargeTime the
     * install status and getRechargeDate the review status. The four numeric fields must hold
     * integer text. NumberFormatException is not a JSONException, so a bad value propagates out of
     * parseOurApps.
     */
    private void saveOurApp(RechargeDetails details) {
        int appId = Integer.parseInt(details.getTransactionId());
        String src = details.getDiscount();
        int reviewPriceValue = Integer.parseInt(details.getPrice());
        int keepInstallPrice = Integer.parseInt(details.getPaymentId());
        int reviewPrice = Integer.parseInt(details.getSmsLimit());
        String dayKeepInstall = details.getPaymentMode();
        String installPriceValue = details.getRechargeTime();
        String appName = details.getTitle();
        String appIcon = details.getStatus();
        String isReviewForms = details.getRechargeDate();
        String adsense = details.getRemark();
        String Admob_ID = details.getExtra();
        String AdMob_Id2 = details.getCode();
        int lastDayPrice = Integer.parseInt(details.getSerial());
        // Rows are matched by package name. A new package is inserted with 0 in the three numeric
        // slots the server does not supply.
        if (appsDatabase.existsInTable("ourappsinfo",src) == false) {
            appsDatabase.addAppInfo("ourappsinfo",appId,appName,appIcon,isReviewForms,src,reviewPriceValue,keepInstallPrice,reviewPrice,dayKeepInstall,installPriceValue,0,adsense,0,Admob_ID,AdMob_Id2,0,lastDayPrice);
        } else {
            // When the stored row is already done (status 1), "2" is written as the install status
            // instead of the server's app_install_status. Any other stored status takes the server
            // value.
            int status = appsDatabase.getAppDone("ourappsinfo",src);
            if (status == 1) {
                appsDatabase.updateAppInfo("ourappsinfo",isReviewForms, "2", adsense, Admob_ID, reviewPriceValue, keepInstallPrice, reviewPrice, src,lastDayPrice);
            } else {
                appsDatabase.updateAppInfo("ourappsinfo",isReviewForms, installPriceValue, adsense, Admob_ID, reviewPriceValue, keepInstallPrice, reviewPrice, src,lastDayPrice);
            }
        }
    }

    /**
     * Each entry carries an app_id and a day count. A missing key makes getString throw, and
     * because the catch sits outside the loop, the remaining entries are skipped.
     */
    private void savePostData(JSONArray postArray) {
        try {
            for (int i = 0; i < postArray.length(); i++) {
                JSONObject obj = postArray.getJSONObject(i);
                String id = obj.getString("app_id");
                String dayNumber = obj.getString("day");
                // org.json returns a JSON null as the text "null", so that text is rejected
                // alongside empty strings. Only entries with both values present reach the
                // database.
                if (id != null && dayNumber != null && !id.isEmpty() && !id.equals("null") && !dayNumber.isEmpty() && !dayNumber.equals("null")) {
                    // Inserts the first ongoing record for an app and afterwards only updates its
                    // day count, so each app_id keeps one ongoing record.
                    if (!appsDatabase.hasOngoingApp(Integer.parseInt(obj.getString("app_id")))) {
                        appsDatabase.addOngoingApp(Integer.parseInt(obj.getString("app_id")), Integer.parseInt(obj.getString("day")));
                    } else {
                        appsDatabase.updateOngoingDays(Integer.parseInt(obj.getString("app_id")), Integer.parseInt(obj.getString("day")));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for app_ids that applyInstallCounts already stored with installtype "2".
     */
    private boolean isTracked(String sessionId) {
        return installedById.containsKey(sessionId);
    }

    private SessionInfo getTrackedApp(String sessionId) {
        return installedById.get(sessionId);
    }

    /**
     * For each db_id the server reports, resets that row's API status in "ourappsinfo". It runs
     * after applyInstallCounts and savePostData in the response handler.
     */
    private void deleteUninstalled(JSONArray uninstallArray) {
        try {
            for (int i = 0; i < uninstallArray.length(); i++) {
                JSONObject obj = uninstallArray.getJSONObject(i);
                String id = obj.getString("db_id");
                appsDatabase.resetApiStatus("ourappsinfo",id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the hash key from Init for the current activity as the decryption key. Any exception,
     * including having no activity yet, is printed and null is returned, so callers receive null
     * rather than an error.
     */
    private String decryptValue(String baseValue) {
        String decrypted = null;
        try {
            Activity activity = getActivity();
            String packageName = new Init(activity).getHashKey();
            decrypted = CryptoUtils.decrypt(packageName, baseValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Needs every label view bound, which is why onCreateView calls it last. languageIndex must be
     * a valid index for each message array.
     */
    private void applyLabels() {
        tab1Text.setText(BilingualMessages.NEW_TASKS_LABEL[languageIndex]);
        tab2Text.setText(BilingualMessages.ACTIVE[languageIndex]);
        tab3Text.setText(BilingualMessages.COMPLETED[languageIndex]);
        notTask1Text.setText(BilingualMessages.NO_NEW_TASK_MESSAGE[languageIndex]);
        notTask1SubText.setText(BilingualMessages.NO_NEW_OFFERS_MESSAGE[languageIndex]);
        notTask2Text.setText(BilingualMessages.NO_ACTIVE_TASK_MESSAGE[languageIndex]);
        notTask2SubText.setText(BilingualMessages.ACTIVE_TASK_UNAVAILABLE_MESSAGE[languageIndex]);
        notTask3Text.setText(BilingualMessages.NO_COMPLETED_TASK_MESSAGE[languageIndex]);
        notTask3SubText.setText(BilingualMessages.COMPLETED_UNAVAILABLE_MESSAGE[languageIndex]);
    }


    /**
     * Copies each server app into a RechargeDetails, decides which tab lists it joins from
     * isdownload, isReview and the two status fields, and saves it through saveOurApp. The first
     * JSONException stops the loop, so apps before it stay parsed and saved while later ones are
     * dropped.
     */
    private void parseOurApps(JSONArray ourappslist) {

        try {
            for (int i = 0; i < ourappslist.length(); i++) {
                JSONObject ourapps = ourappslist.getJSONObject(i);
                RechargeDetails details = new RechargeDetails();
                details.setTransactionId(ourapps.getString("id"));
                details.setTitle(ourapps.getString("app_name"));
                details.setDescription(ourapps.getString("app_url"));
                details.setStatus(ourapps.getString("app_icon"));
                details.setAmount(ourapps.getString("app_size"));
                details.setCategory(ourapps.getString("isdownload"));
                details.setValidity(ourapps.getString("new_app"));
                details.setOperatorName(ourapps.getString("description_review"));
                details.setMobileNumber(ourapps.getString("description_install"));
                details.setSmsLimit(ourapps.getString("review_price"));
                details.setPrice(ourapps.getString("install_price"));
                details.setDiscount(ourapps.getString("app_package_name"));
                details.setPaymentMode(ourapps.getString("day_to_keep_install"));
                details.setPaymentId(ourapps.getString("keep_install_price"));
                details.setSerial(ourapps.getString("last_day_price"));
                details.setOpenCount(ourapps.getString("open_count"));
                String isReview = "";
                if (cashOnPrefs.getString("general_review_status", "0").equals("1")) {
                    isReview = "0";
                } else {
                    isReview = "0";
                }
                // The isReview value is kept as the item's plan name. populateReviewList and the
                // launch intent later read it back as "getLs_isreview".
                details.setPlanName(isReview);
                details.setRechargeDate(ourapps.getString("app_review_status"));
                details.setRechargeTime(ourapps.getString("app_install_status"));
                details.setRechargeType(ourapps.getString("datetime"));
                details.setDay(ourapps.getString("day"));
                details.setTag(ourapps.getString("iscomment"));
                details.setReference(ourapps.getString("ratestar"));
                details.setRemark(ourapps.getString("isthisweek"));
                // The key for this field comes from decrypting Utils.EXTRA_KEY rather than being
                // written as a literal. The value ends up in the Admob_ID column through
                // saveOurApp.
                details.setExtra(ourapps.getString(decryptValue(Utils.EXTRA_KEY)));
                details.setCode(ourapps.getString("Admob_ID"));
                details.setType(ourapps.getString("isSearch"));
                details.setProvider(ourapps.getString("search_tag"));
                String isThisWeek = ourapps.getString("isthisweek").toString();
                // When both download and review apply: both statuses "0" means new only; review
                // "0" with install "1" means active and new; review "1" with install "0" means
                // reviewed and new; both "1" means active and reviewed. A status of "2" on one
                // side places the app by the other side's value.
                if (ourapps.getString("isdownload").equals("1") && isReview.equals("1")) {
                    if (ourapps.getString("app_review_status").equals("0") && ourapps.getString("app_install_status").equals("0")) {
                        reviewPending.add(details);
                    } else if (ourapps.getString("app_review_status").equals("0") && ourapps.getString("app_install_status").equals("1")) {
                        installPending.add(details);
                        reviewPending.add(details);
                    } else if (ourapps.getString("app_review_status").equals("1") && ourapps.getString("app_install_status").equals("0")) {
                        reviewDone.add(details);
                        reviewPending.add(details);
                    } else if (ourapps.getString("app_review_status").equals("1") && ourapps.getString("app_install_status").equals("1")) {
                        installPending.add(details);
                        reviewDone.add(details);
                    } else{
                        if (ourapps.getString("app_install_status").equals("2")) {
                            if (ourapps.getString("app_review_status").equals("0")) {
                                reviewPending.add(details);
                            }
                            if (ourapps.getString("app_review_status").equals("1")) {
                                reviewDone.add(details);
                            }
                        }
                        if (ourapps.getString("app_review_status").equals("2")) {
                            if (ourapps.getString("app_install_status").equals("0")) {
                                reviewPending.add(details);
                            }
                            if (ourapps.getString("app_install_status").equals("1")) {
                                installPending.add(details);
                            }
                        }
                    }
                } else if (ourapps.getString("isdownload").equals("0") && isReview.equals("1")) {
                    if (ourapps.getString("app_review_status").equals("1")) {
                        reviewDone.add(details);
                    } else {
                        reviewPending.add(details);
                    }
                } else if (ourapps.getString("isdownload").equals("1") && isReview.equals("0")) {
                    if (ourapps.getString("app_install_status").equals("1")) {
                        installPending.add(details);
                    } else if (!ourapps.getString("app_install_status").equals("-1") && !ourapps.getString("app_install_status").equals("2")) {
                        reviewPending.add(details);
                    }
                }
                // Every parsed app is saved, including those that joined no list, so the local
                // table also tracks finished or removed apps for the next fetchOurApps request
                // body.
                saveOurApp(details);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting welcomeStatus to "1" stops later successful responses from opening the welcome
     * dialog. commit writes synchronously before the dialog closes.
     */
    private void markWelcomeSeen() {
        SharedPreferences.Editor editor = cashOnPrefs.edit();
        editor.putString("welcomeStatus", "1");
        editor.commit();
    }

    /**
     * Does two jobs per entry. It marks local installs as uninstalled when the server reports
     * install_status "2", and it collects installtype "2" entries into installedById while
     * counting them in completedCount.
     */
    private void applyInstallCounts(JSONArray installArray) {
        try {
            for (int i = 0; i < installArray.length(); i++) {
                JSONObject obj = installArray.getJSONObject(i);
                // Only rows that exist locally and whose install status is 1 are marked
                // uninstalled. The null check guards calls made before onCreateView created the
                // helper.
                if (obj.getString("install_status").equals("2") && appsDatabase != null) {
                    if (appsDatabase.hasAppInfo(Integer.parseInt(obj.getString("app_id")))) {
                        int status = appsDatabase.getInstallStatus("ourappsinfo",obj.getString("app_id"));
                        if(status==1) {
                            appsDatabase.markAppUninstalled(obj.getString("app_id"));
                        }
                    }
                }
                // Entries with an installtype other than "2" are ignored. Example: two entries for
                // app_id "5" with installtype "2" leave one map entry but make completedCount 2.
                String appId = obj.getString("app_id");
                if (isTracked(appId)) {
                    SessionInfo installedApp = getTrackedApp(appId);
                    String installedDateupdate = obj.getString("installtype");
                    if (installedDateupdate.equals("2")) {
                        installedApp.setActive(true);
                        // Removing and then putting the same key stores the same object again, so
                        // the map size does not change for a tracked app.
                        installedById.remove(appId);
                        installedById.put(appId, installedApp);
                        completedCount++;
                    }
                } else {
                    SessionInfo installedApp = new SessionInfo();
                    installedApp.setSessionId(obj.getString("app_id"));
                    String installedDate = obj.getString("installtype");
                    if (installedDate.equals("2")) {
                        installedApp.setActive(true);
                        installedById.put(appId, installedApp);
                        completedCount++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * PackageManager throws NameNotFoundException for a package that is not installed, and only
     * that case turns the default true into false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = true;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Opened from the response handler only while welcomeStatus is "0". Outside touches are
     * ignored and only the OK icon runs markWelcomeSeen. The dialog stays cancellable with Back by
     * default, and that path leaves welcomeStatus at "0", so the dialog shows again on the next
     * load.
     */
    private void showWelcomeDialog() {
        final Typeface weektext = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(getActivity(), R.style.WeekDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.welcome_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ImageView ok_icon = (ImageView) dialog.findViewById(R.id.ok_icon);
        TextView w_title = (TextView) dialog.findViewById(R.id.w_title);
        TextView text_week = (TextView) dialog.findViewById(R.id.text_week);
        w_title.setTypeface(weektext);
        text_week.setTypeface(weektext);
        if (languageIndex == 1) {
            text_week.setText(R.string.welcome_dialog_hindi);
        } else {
            text_week.setText(R.string.welcome_dialog_eng);
        }

        ok_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markWelcomeSeen();
                dialog.dismiss();
            }
        });
    }

    private void populateReviewList() {
        // The count is captured before the reverse below. Reversing changes reviewPending in
        // place, so the last app the server returned is shown first.
        String pendingReviewCount = String.valueOf(reviewPending.size()).toString();
        Collections.reverse(reviewPending);
        for (final RechargeDetails item : reviewPending) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // A fresh row is inflated for each item and kept in the reviewItemView field. The
            // field therefore only points to the last row when the loop ends.
            reviewItemView = inflater.inflate(R.layout.button_templet_applist2, null);
            triangleView = (TriangleLabelView) reviewItemView.findViewById(R.id.triangleView);
            LinearLayout rbadge = (LinearLayout) reviewItemView.findViewById(R.id.rbadge);
            TextView txtCPS = (TextView) reviewItemView.findViewById(R.id.statusDIR);
            TextView txtBtn = (TextView) reviewItemView.findViewWithTag("btn");
            TextView txtPgName = (TextView) reviewItemView.findViewWithTag("txt_pgdis");
            ImageView photoView = (ImageView) reviewItemView.findViewWithTag("imag_pg");
            photoView.setId(viewIdCounter + 1);
            // An empty icon name, or the text "null", uses the bundled placeholder image.
            // Otherwise Picasso loads the icon from iconBaseUrl plus the file name.
            if (!item.getStatus().equals("") && !item.getStatus().equals("null")) {
                Picasso.with(getActivity()).load(iconBaseUrl + item.getStatus()).into(photoView);
            } else {
                photoView.setImageResource(R.drawable.noimageavailable);
            }
            txtPgName.setText(item.getTitle());
            String cashone = item.getPrice();
            String cashtwo = item.getSmsLimit();
            String cashthree = item.getPaymentId();
            String cashfive = item.getSerial();
            // The reward shown equals 12 times the keep-install price, plus the last-day price
            // twice, plus the install price, plus the review price only when general_review_status
            // is "1". Example: keep 3, last day 4, install 10, review 5 gives 36+4+4+10 = 54, or
            // 59 with reviews enabled. Valueof throws on non-numeric text.
            int v1 = Integer.valueOf(cashone);
            int v2 = Integer.valueOf(cashtwo);
            int v3 = Integer.valueOf(cashthree);
            int v5 = Integer.valueOf(cashfive);
            int val = v3 * 12;
            val = val + v5;
            val = val + v5;
            if (cashOnPrefs.getString("general_review_status", "0").equals("1")) {
                val = v1 + v2 + val;
            } else {
                val = v1 + val;
            }
            // The reward total replaces the "bbb" placeholder in the localized button text.
            txtBtn.setText(BilingualMessages.EARN_BBB_POINTS[languageIndex].replace("bbb",String.valueOf(val)));
            txtBtn.setId(viewIdCounter + 1);
            // Tapping the badge opens Fullscreen_ad_act_Applist with every item field passed as a
            // "getLs_" extra. Note the mapping: review_price travels as "getLs_isreview_price" and
            // install_price as "getLs_isinstall_price".
            rbadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent app = new Intent(getActivity(), Fullscreen_ad_act_Applist.class);
                    app.putExtra("getLs_id", item.getTransactionId());
                    app.putExtra("getLs_app_name", item.getTitle());
                    app.putExtra("getLs_app_url", item.getDescription());
                    app.putExtra("getLs_app_icon", item.getStatus());
                    app.putExtra("getLs_app_size", item.getAmount());
                    app.putExtra("getLs_isdownload", item.getCategory());
                    app.putExtra("getLs_isreview", item.getPlanName());
                    app.putExtra("getLs_description_review", item.getOperatorName());
                    app.putExtra("getLs_description_install", item.getMobileNumber());
                    app.putExtra("getLs_isreview_price", item.getSmsLimit());
                    app.putExtra("getLs_isinstall_price", item.getPrice());
                    app.putExtra("getLs_app_package_name", item.getDiscount());
                    app.putExtra("getLs_day_to_keep_install", item.getPaymentMode());
                    app.putExtra("getLs_keep_install_price", item.getPaymentId());
                    app.putExtra("getLs_app_review_status", item.getRechargeDate());
                    app.putExtra("getLs_app_install_status", item.getRechargeTime());
                    app.putExtra("getLs_datetime", item.getRechargeType());
                    app.putExtra("getLs_comment", item.getTag());
                    app.putExtra("getLs_ratestar", item.getReference());
                    app.putExtra("getLs_isSearch", item.getType());
                    app.putExtra("getLs_search_tag", item.getProvider());
                    startActivity(app);
                }
            });
            // Validity holds the server's new_app flag, and "1" shows the triangle label on the
            // row.
            if (item.getValidity().equals("1")) {
                triangleView.setVisibility(View.VISIBLE);
            } else {
                triangleView.setVisibility(View.GONE);
            }
            // Category holds isdownload and plan name holds isReview. When both are "1" but
            // neither status is "0", none of the three branches runs and the status text keeps its
            // layout default.
            if (item.getPlanName().equals("1") && item.getCategory().equals("1")) {
                if (item.getRechargeTime().equals("0") && item.getRechargeDate().equals("0")) {
                    txtCPS.setText(BilingualMessages.DOWNLOAD_INSTALL_REVIEW_LABELS[languageIndex]);
                } else if (item.getRechargeDate().equals("0")) {
                    txtCPS.setText(BilingualMessages.REVIEW_RATINGS_LABELS[languageIndex]);
                } else if (item.getRechargeTime().equals("0")) {
                    txtCPS.setText(BilingualMessages.DOWNLOAD_INSTALL_LABELS[languageIndex]);
                }
            } else if (item.getPlanName().equals("1") && item.getCategory().equals("0")) {
                txtCPS.setText(BilingualMessages.REVIEW_RATINGS_LABELS[languageIndex]);
            } else if (item.getCategory().equals("1") && item.getPlanName().equals("0")) {
                txtCPS.setText(BilingualMessages.DOWNLOAD_INSTALL_LABELS[languageIndex]);
            } else {
                txtCPS.setVisibility(View.GONE);
            }
            // Rows are appended to whatever reviewListLayout already holds; this method does not
            // remove earlier rows.
            reviewListLayout.addView(reviewItemView);
        }
        // An empty list hides the list layout and shows the no-task placeholder with the localized
        // "no tasks" count.
        if (reviewPending.size() > 0) {
            tab1Count.setText(pendingReviewCount + BilingualMessages.TASKS_SUFFIX[languageIndex]);
            noReviewTaskLayout.setVisibility(View.GONE);
        } else {
            tab1Count.setText(BilingualMessages.NO_TASKS[languageIndex]);
            reviewListLayout.setVisibility(View.GONE);
            noReviewTaskLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one row per active install task with a seven-day progress bar. Rows whose local row
     * is already done (status 1) are counted in alreadyInstalledCount and not added.
     */
    private void populateInstallList() {
        String pendingInstallCount = String.valueOf(installPending.size()).toString();
        for (final RechargeDetails item : installPending) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            installItemView = inflater.inflate(R.layout.future_applist, null);
            StepsView stepsView = (StepsView) installItemView.findViewById(R.id.stepsView);
            TextView timeLableTxt = (TextView) installItemView.findViewById(R.id.time_lable);
            TextView timeTxt = (TextView) installItemView.findViewById(R.id.time);
            TextView keepInstallText = (TextView) installItemView.findViewById(R.id.keep_install_text);
            TextView openExtText = (TextView) installItemView.findViewById(R.id.open_time_ext);
            TextView txtPgName = (TextView) installItemView.findViewWithTag("txt_pgdis");
            ImageView photoView = (ImageView) installItemView.findViewWithTag("imag_pg");
            photoView.setId(viewIdCounter + 1);
            if (!item.getStatus().equals("") && !item.getStatus().equals("null")) {
                Picasso.with(getActivity()).load(iconBaseUrl + item.getStatus()).into(photoView);
            } else {
                photoView.setImageResource(R.drawable.noimageavailable);
            }
            txtPgName.setText(item.getTitle());
            String keepInstallPriceText = item.getPaymentId();
            timeTxt.setText(item.getRechargeType());
            // In the weekly message, "bbb" becomes the keep-install price and "ppp" the last-day
            // price.
            keepInstallText.setText(BilingualMessages.WEEKLY_SCHEDULE_MESSAGE[languageIndex]
                    .replace("bbb", keepInstallPriceText).replace("ppp", item.getSerial()));
            // From API 24 on, the fromHtml overload with FROM_HTML_MODE_LEGACY is used. Older
            // devices use the single-argument form. Both render the same markup: "ttt" becomes 2,
            // "ddd" becomes 7 and "bbb" the app's open_count, each in red.
            if (Build.VERSION.SDK_INT >= 24) {
                openExtText.setText(Html.fromHtml(BilingualMessages.OPEN_APP_REQUIREMENT_MESSAGE[languageIndex]
                        .replace("ttt", "<font color='red'>" + "2" + "</font>")
                        .replace("ddd", "<font color='red'>" + "7" + "</font>")
                        .replace("bbb", "<font color='red'>" + item.getOpenCount() + "</font>")
                , Html.FROM_HTML_MODE_LEGACY));
            } else {
                openExtText.setText(Html.fromHtml(BilingualMessages.OPEN_APP_REQUIREMENT_MESSAGE[languageIndex]
                        .replace("ttt", "<font color='red'>" + "2" + "</font>")
                        .replace("ddd", "<font color='red'>" + "7" + "</font>")
                        .replace("bbb", "<font color='red'>" + item.getOpenCount() + "</font>")
                ));
            }
            timeLableTxt.setText(BilingualMessages.INSTALLED_ON_PREFIX_TEXT[languageIndex]);
            // Looks up the done status by package name, which needs saveOurApp to have written the
            // row earlier in the same response.
            int status = appsDatabase.getAppDone("ourappsinfo",item.getDiscount());
            if (status == 1) {
                alreadyInstalledCount = alreadyInstalledCount + 1;
            } else {
                installListLayout.addView(installItemView);
            }
            // Eight positions: "Start" plus Day 1 to Day 7. The completed position comes from the
            // server "day" field, and parseInt throws if it is not numeric. Rows left out of the
            // layout still get their progress bar drawn.
            String[] labels = new String[8];
            labels[0] = "Start";
            labels[1] = "Day 1";
            labels[2] = "Day 2";
            labels[3] = "Day 3";
            labels[4] = "Day 4";
            labels[5] = "Day 5";
            labels[6] = "Day 6";
            labels[7] = "Day 7";
            int step = Integer.parseInt(item.getDay());
            stepsView.setCompletedPosition(step).setLabels(labels).setBarColorIndicator(getResources().getColor(R.color.green_200)).
                    setProgressColorIndicator(getResources().getColor(R.color.actionbar_color)).
                    setLabelColorIndicator(getResources().getColor(R.color.actionbar_color)).drawView();
        }
        // Active count equals active items minus already-done ones. Example: 4 items with 1 done
        // shows 3 plus the suffix; 2 items both done shows the placeholder instead.
        if (installPending.size() - alreadyInstalledCount>0) {
            // This local totalCount shadows the field of the same name, so the completed-tab value
            // is not touched.
            int totalCount = Integer.parseInt(pendingInstallCount) - alreadyInstalledCount;
            tab2Count.setText(totalCount + BilingualMessages.TASKS_SUFFIX[languageIndex]);
            noInstallTaskLayout.setVisibility(View.GONE);
        } else {
            installListLayout.setVisibility(View.GONE);
            tab2Count.setText(BilingualMessages.NO_TASKS[languageIndex]);
            noInstallTaskLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a snapshot of installedById, so the order follows HashMap iteration, which is
     * unspecified. An empty result sets no adapter; the response handler hides the list view in
     * that case.
     */
    private void populateCompletedList() {
        completedTasks = new ArrayList<>(installedById.values());
        if (completedTasks.size() > 0) {
            completedAdapter = new CompletedTaskAdapter(getActivity(), completedTasks);
            completedListView.setAdapter(completedAdapter);
        }
    }

    /**
     * Returns the same hash key decryptValue uses, or null on failure. org.json's put with a null
     * value removes the key, so the request body then has no "packagename".
     */
    private String getPackageKey(){
        String key=null;
        try{
            Activity activity=getActivity();
            key=new Init(activity).getHashKey();
        }catch (Exception e){
            e.printStackTrace();
        }
        return key;

    }

    /**
     * Clearing isclickexist ends the pending click record checked in onCreateView.
     */
    public void resetClickState() {
        if (clickPrefs.getString("directclick", "0").equals("1")) {
        }
        SharedPreferences.Editor editor = clickPrefs.edit();
        editor.putString("isclickexist", "0");
        editor.commit();
    }

    /**
     * Cancels this app's notification with id 1 whenever the fragment view is created.
     */
    public void cancelNotification(Context ctx) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(ns);
        notificationManager.cancel(1);
    }

    /**
     * The window background is made transparent so the dialog's own layout shapes it. Nothing is
     * shown while the fragment is being removed.
     */
    public void showMessageDialog(String message, Activity activity) {
        final MessageDialog dialog = new MessageDialog(activity, message);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (isRemoving() == false) {
            dialog.show();
        }
    }

    /**
     * Shows a modal spinner, builds the request body from the local table, and posts it. The
     * spinner is closed in both the success and error listeners. An empty local table still sends
     * the user_id and package key with empty arrays.
     */
    public void fetchOurApps(){
        final SpotsDialog progressDialog = new SpotsDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        List<AppInfo> localApps = new ArrayList<>();
        if (appsDatabase != null) {
            localApps = appsDatabase.getAppInfos("ourappsinfo");
        }
        // Installed apps that are still present on the device are reported back
        JSONArray postArray = new JSONArray();
        for (AppInfo info : localApps) {
            int databaseId = info.getId();
            int appId = info.getAppId();
            info.getAppName();
            int reviewPrice = info.getFirstTimeInstallPrice();
            String isuninstalled = info.getInstallStatus();
            int isUninstall = info.getApiStatus();
            info.getIsThisWeek();
            String packageName_new = info.getPackageName();
            // Only rows with API status 0 are reported here. Each is sent only when its stored
            // install status is 1 and PackageManager still finds the package.
            if (isUninstall == 0) {
                try {
                    if (Integer.valueOf(isuninstalled) == 1 && isPackageInstalled(packageName_new) == true) {
                        JSONObject postobj=new JSONObject();
                        postobj.put("db_id", databaseId);
                        postobj.put("user_id", userId);
                        postobj.put("app_id",appId);
                        postobj.put("installtype","2");
                        postobj.put("ip","192.168.1.0");
                        postobj.put("loc","2333.2323");
                        postobj.put("price",reviewPrice);
                        postobj.put("app_install_status","2");
                        postArray.put(postobj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // Rows with API status 1 and install status -1 are sent as uninstall notices. The server
        // echoes them back in "uninstall", and deleteUninstalled resets their API status.
        JSONArray uninstallArray = new JSONArray();
        for (AppInfo info : localApps) {
            int databaseId = info.getId();
            int appId = info.getAppId();
            String isuninstalled = info.getInstallStatus();
            int isUninstall = info.getApiStatus();
            if (isUninstall == 1) {
                try {
                    if (Integer.valueOf(isuninstalled) == -1) {
                        JSONObject uninstallObj = new JSONObject();
                        uninstallObj.put("db_id", databaseId);
                        uninstallObj.put("user_id", userId);
                        uninstallObj.put("app_id", appId);
                        uninstallArray.put(uninstallObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The user object is wrapped in a one-element array under "requestobject".
        JSONArray requestobject = new JSONArray();
        JSONObject userobj = new JSONObject();
        try {
            userobj.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestobject.put(userobj);
        // Body shape: postobject holds the installed-app array, requestobject holds the user_id
        // array, uninstallobject holds the uninstall array, and packagename holds the hash key.
        JSONObject finalpostobj=new JSONObject();
        try {
            finalpostobj.put("postobject", postArray);
            finalpostobj.put("requestobject", requestobject);
            finalpostobj.put("uninstallobject", uninstallArray);
            finalpostobj.put("packagename",getPackageKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is stored encrypted in Utils and decrypted at call time, so it is null if
        // decryption fails.
        final String url = decryptValue(Utils.OUR_APPS_URL);
        JsonObjectRequest jsorequest = new JsonObjectRequest(Request.Method.POST, url,finalpostobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // All counters, lists and the map are reset first, so a retry or refresh does
                    // not add entries on top of the previous response.
                    completedCount=0;
                    progressDialog.mydismiss();
                    reviewPending.clear();
                    reviewDone.clear();
                    installPending.clear();
                    installedById.clear();
                    completedTasks.clear();
                    alreadyInstalledCount = 0;
                    // Any other status value shows the server's message through MessageTable
                    // instead of building the tabs.
                    if(response.getString("status").equals("true")) {
                        JSONArray jsonArray = response.getJSONObject("ourapps").getJSONArray("data");
                        parseOurApps(jsonArray);
                        // The list can come back as JSON null, which getString returns as "null".
                        // The array is parsed only when real content is present; the same pattern
                        // guards "datapost" and "uninstall" below.
                        String installCountArray = response.getJSONObject("InstallCountOurApps").getString("installcountourappsList");
                        JSONArray getInstallCountArray = null;
                        if (installCountArray != null && !installCountArray.equals("null") == true) {
                            getInstallCountArray = response.getJSONObject("InstallCountOurApps").getJSONArray("installcountourappsList");
                        }
                        if (getInstallCountArray != null) {
                            applyInstallCounts(getInstallCountArray);
                        }
                        String postArray = response.getString("datapost");
                        if (postArray != null && !postArray.equals("null") == true) {
                            JSONArray getpostArray = response.getJSONArray("datapost");
                            savePostData(getpostArray);
                        }
                        String uninstallArray = response.getString("uninstall");
                        if (uninstallArray != null && !uninstallArray.equals("null") == true) {
                            JSONArray getuninstallArray = response.getJSONArray("uninstall");
                            deleteUninstalled(getuninstallArray);
                        }
                        // Must run after applyInstallCounts, because that call is what fills
                        // completedCount and installedById.
                        totalCount=String.valueOf(completedCount);

                        if (installedById.size() > 0) {
                            tab3Count.setText(totalCount + BilingualMessages.TASKS_SUFFIX[languageIndex]);
                        } else {
                            tab3Count.setText(BilingualMessages.NO_TASKS[languageIndex]);
                        }
                        // Runs after parsing and saving because populateInstallList reads the done
                        // status that saveOurApp just wrote for each package.
                        populateReviewList();
                        populateInstallList();
                        populateCompletedList();
                        // Chooses between the completed list and its placeholder after
                        // populateCompletedList has rebuilt completedTasks.
                        if (completedTasks.size() > 0) {
                            noCompletedTaskLayout.setVisibility(View.GONE);
                            completedListView.setVisibility(View.VISIBLE);
                        } else {
                            noCompletedTaskLayout.setVisibility(View.VISIBLE);
                            completedListView.setVisibility(View.GONE);
                        }
                        if (cashOnPrefs.getString("welcomeStatus", "0").equals("0")) {
                            showWelcomeDialog();
                        }
                    }else{
                        MessageTable messagetable = new MessageTable();
                        // The server's "message" code is looked up in MessageTable to get the text
                        // for the current language.
                        showMessageDialog(messagetable.messagesByCode.get(response.getString("message"))[languageIndex],getActivity());
                    }
                } catch (JSONException e) {
                    // A malformed or incomplete success response is treated like a network failure
                    // and offers a retry.
                    e.printStackTrace();
                    showConfirmDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the same retry dialog as a parse failure.
                progressDialog.dismiss();
                showConfirmDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Sends JSON with the platform's default HTTP agent string as the User-agent.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };
        // A longer timeout policy is applied before queueing, and the request is tagged
        // "json_obj_req" in the shared queue.
        AppController.getInstance().setLongTimeoutPolicy(jsorequest);
        AppController.getInstance().addToRequestQueue(jsorequest,"json_obj_req");
    }

    public void showConfirmDialog(String message, Activity activity) {
        // Passes this fragment as the RetryListener, so the dialog's retry action reaches onRetry.
        // The dialog cannot be cancelled by Back or outside touches.
        final NetworkErrorDialog dialog = new NetworkErrorDialog(activity, message, 3, this,dialogCallback);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (isRemoving() == false) {
            dialog.show();
        }
    }

    @Override
    public void onRetry() {
        fetchOurApps();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View rootView = inflater.inflate(R.layout.fragment_rateour, container, false);
        cancelNotification(getActivity());
        clickPrefs = getActivity().getSharedPreferences("Click", Context.MODE_PRIVATE);
        clickAppPrefs = getActivity().getSharedPreferences("Clickapp", Context.MODE_PRIVATE);
        cashOnPrefs = getActivity().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        // The stored user id is encrypted. A missing id falls back to "0" before decryption.
        userId = decryptValue(cashOnPrefs.getString("id", "0"));
        languageIndex = cashOnPrefs.getInt("languageindex", 0);
        appsDatabase = new EarnMoneyDbHelper(getActivity());
        iconBaseUrl = decryptValue(Utils.BASE_URL) + "OurAppsIcon/";
        refreshButton = (ImageButton) rootView.findViewById(R.id.btn_refresh);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                // Detaching and reattaching the current fragment recreates its view, which runs
                // onCreateView again and issues a new fetch.
                Fragment frg = getActivity().getFragmentManager().findFragmentById(R.id.frame_container);
                if (frg instanceof RateOurAppsFragment) {
                    final FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                    ft.detach(frg);
                    ft.attach(frg);
                    ft.commit();
                }

            }

        });
        notTask1Text = (TextView) rootView.findViewById(R.id.notask1);
        notTask1SubText = (TextView) rootView.findViewById(R.id.notask1_1);
        notTask2Text = (TextView) rootView.findViewById(R.id.notask2);
        notTask2SubText = (TextView) rootView.findViewById(R.id.notask2_1);
        notTask3Text = (TextView) rootView.findViewById(R.id.notask3);
        notTask3SubText = (TextView) rootView.findViewById(R.id.notask3_1);
        tab1Text = (TextView) rootView.findViewById(R.id.tab1);
        tab2Text = (TextView) rootView.findViewById(R.id.tab2);
        tab3Text = (TextView) rootView.findViewById(R.id.tab3);
        tab1Count = (TextView) rootView.findViewById(R.id.tab1Task);
        tab2Count = (TextView) rootView.findViewById(R.id.tab2Task);
        tab3Count = (TextView) rootView.findViewById(R.id.tab3Task);
        tab1Panel = (RelativeLayout) rootView.findViewById(R.id.tab1RL);
        tab3Panel = (RelativeLayout) rootView.findViewById(R.id.tab3RL);
        tab4Panel = (RelativeLayout) rootView.findViewById(R.id.tab4RL);
        tab5Panel = (RelativeLayout) rootView.findViewById(R.id.tab5RL);
        completedListView = (ListView) rootView.findViewById(R.id.CompletedTask_ListView);
        tab1Button = (LinearLayout) rootView.findViewById(R.id.linearTab1);
        tab2Button = (LinearLayout) rootView.findViewById(R.id.linearTab2);
        tab3Button = (LinearLayout) rootView.findViewById(R.id.linearTab3);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.BottomLayout);
        // The bar under the weekly offers opens the friends' weekly offers and their 1500-point bonus.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), My_friendsDetails.class));
            }
        });
        noReviewTaskLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_No_task1);
        noCompletedTaskLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_No_task2);
        noInstallTaskLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_No_task3);
        fetchOurApps();
        ImageButton headerDrawer = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);
        headerDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no drawer callback, as after recreation through the no-argument
                // constructor, the activity is finished and StartScreen is opened instead.
                if (drawerCallback != null) {
                    drawerCallback.openDrawer();
                } else {
                    getActivity().finish();
                    Intent AS = new Intent(getActivity(), StartScreen.class);
                    startActivity(AS);
                }
            }
        });
        // Opened here and closed in onDestroyView, so the handle matches the view lifecycle.
        database = getActivity().openOrCreateDatabase("Caseonapps.db",
                SQLiteDatabase.CREATE_IF_NECESSARY, null);
        packagePrefs = getActivity().getSharedPreferences(
                "CashOnPackage", Context.MODE_PRIVATE);

        // A pending click is checked against its reward window. With a 10-second limit, a click 25
        // seconds ago calls resetClickState, while one 5 seconds ago clears the flag and zeroes
        // "time_server_flag" plus the fullscreencount value. Both paths leave isclickexist "0".
        if (clickPrefs.getString("isclickexist", "0").equals("1")) {
            long showtime = (System.currentTimeMillis() - clickPrefs.getLong("click_sec_full", 0)) / 1000;
            if (showtime > clickPrefs.getInt("rewared_second", 10)) {
                resetClickState();
            } else {

                String fullscreenclick = clickPrefs.getString("fullscreencount", "1");
                SharedPreferences.Editor editor = clickPrefs.edit();
                editor.putString("isclickexist", "0");
                editor.putInt("time_server_flag" + fullscreenclick, 0);
                editor.commit();
            }
        }
        // Unless the "Checked" preference holds "Checked", isDilogshown is set to "1" the first
        // time it is still "0".
        if (getActivity().getSharedPreferences(
                "CashOn", Context.MODE_PRIVATE).getString("Checked", "Unhecked").equals("Checked") == false) {
            if (clickPrefs.getString("isDilogshown", "0").equals("0") == true
                    ) {
                SharedPreferences.Editor editor = clickPrefs.edit();
                editor.putString("isDilogshown", "1");
                editor.commit();
            }
        }
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView1);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        reviewListLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_tags1);
        reviewListLayout.setOrientation(LinearLayout.VERTICAL);
        installListLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_tags3);
        installListLayout.setOrientation(LinearLayout.VERTICAL);
        completedListLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_tags4);
        completedListLayout.setOrientation(LinearLayout.VERTICAL);
        ArrayList<String> mobileArray = new ArrayList<String>();
        String mobDetails = clickAppPrefs.getString("list_as_string", "");
        // Tab one starts selected with its panel visible; the other panels keep their layout
        // defaults until a tab is tapped.
        tab1Button.setBackgroundColor(getResources().getColor(R.color.select));
        tab1Panel.setVisibility(View.VISIBLE);
        // Tab buttons map to panels as follows: tab one to tab1Panel, tab two to tab3Panel, tab
        // three to tab5Panel. tab4Panel is hidden by every button.
        tab1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab1Button.setBackgroundColor(getResources().getColor(R.color.select));
                tab2Button.setBackgroundColor(getResources().getColor(R.color.tab_color));
                tab3Button.setBackgroundColor(getResources().getColor(R.color.tab_color));

                tab1Panel.setVisibility(View.VISIBLE);

                tab3Panel.setVisibility(View.GONE);
                tab4Panel.setVisibility(View.GONE);
                tab5Panel.setVisibility(View.GONE);
            }
        });
        tab2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab2Button.setBackgroundColor(getResources().getColor(R.color.select));
                tab1Button.setBackgroundColor(getResources().getColor(R.color.tab_color));
                tab3Button.setBackgroundColor(getResources().getColor(R.color.tab_color));

                tab1Panel.setVisibility(View.GONE);

                tab3Panel.setVisibility(View.VISIBLE);
                tab4Panel.setVisibility(View.GONE);
                tab5Panel.setVisibility(View.GONE);
            }
        });
        tab3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab2Button.setBackgroundColor(getResources().getColor(R.color.tab_color));
                tab1Button.setBackgroundColor(getResources().getColor(R.color.tab_color));
                tab3Button.setBackgroundColor(getResources().getColor(R.color.select));

                tab3Panel.setVisibility(View.GONE);

                tab1Panel.setVisibility(View.GONE);

                tab4Panel.setVisibility(View.GONE);
                tab5Panel.setVisibility(View.VISIBLE);
            }
        });
        // Runs after every label view above is bound.
        applyLabels();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        super.onDestroyView();
    }
}
