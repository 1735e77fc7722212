/*
 * Lists the apps from the local "ourappsinfo" table that still await a reward, and lets the user
 * open one of them and then claim its points from a server. Tapping a row checks that the package
 * is installed, keeps its package and points in activity fields, and shows OpenAppDialog. That
 * dialog's button launches the app and writes the launch time, package, points and an
 * isComeBackToBrowser flag to the "getpoints" preferences. When the activity resumes with that
 * flag set, onResume measures how long the user was away and either calls claimPoints or shows
 * ComeBackDialog, then clears the flag. claimPoints posts the matching database row to the
 * decrypted claim URL; success updates the table and reloads or closes the list, while failure
 * offers a retry that re-enters claimPoints through onRetry.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.model.OperatorInfo;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.Utils;
import com.galleno.freerecharge.utils.NetworkErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RetryListener so the network error dialog built in showAppDialog can call back into
 * onRetry.
 */
public class PendingListActivity extends AppCompatActivity implements RetryListener {

    AppCompatActivity activity;
    /**
     * cashOnPrefs ("CashOn") supplies the encrypted user id, the list's language index and the
     * success-message delay. getPointsPrefs ("getpoints") carries the launch state that must
     * outlive this activity while the user is in the other app.
     */
    SharedPreferences cashOnPrefs,getPointsPrefs;
    int languageIndex;
    EarnMoneyDbHelper database;
    PendingAppsAdapter adapter;
    ListView pendingListView;
    com.galleno.freerecharge.utils.MessageDialog messageDialog;
    NetworkErrorDialog appDialog;
    /**
     * Set by onPause when it hides the network error dialog, so onResume shows that same dialog
     * again and then resets the flag.
     */
    private boolean reshowAppDialog;
    /**
     * Holds the rows currently shown. setupList and the claim response replace it with a fresh
     * database query, and onRestart closes the activity when it is empty.
     */
    ArrayList<OperatorInfo> pendingApps = new ArrayList<>();
    /**
     * userId is decrypted once in onCreate and sent with every claim. points and packageName
     * describe the app the user last chose, and onResume refreshes them from getPointsPrefs so
     * they are correct even in a newly created instance.
     */
    String userId,points,packageName;
    private boolean claimed = false;
    ProgressBar progressBar;
    Boolean comeBackFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_list);
        activity = this;
        database = new EarnMoneyDbHelper(activity);
        cashOnPrefs = getSharedPreferences("CashOn", 0);
        getPointsPrefs = getSharedPreferences("getpoints", 0);
        // The id is kept encrypted in preferences and decrypted here; if decryption throws, userId
        // stays null and is sent that way.
        userId = decodeConfig(cashOnPrefs.getString("id", "0"));
        languageIndex = cashOnPrefs.getInt("languageindex", 0);
        initViews();
        // setupList uses the views found by initViews, so these two calls must stay in this order.
        setupList();
        // The progress bar stays hidden until claimPoints shows it.
        progressBar.setVisibility(View.GONE);
    }

    private void setupList(){
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(database!=null){
            pendingApps.clear();
            pendingApps = database.getPendingApps("ourappsinfo");
            // An adapter is attached only when at least one pending row exists, so an empty result
            // leaves the list without an adapter.
            if(pendingApps.size()>0){
                adapter = new PendingAppsAdapter(activity,pendingApps);
                pendingListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews(){
        pendingListView = (ListView) findViewById(R.id.pendigListview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    /**
     * Binds each OperatorInfo to a pendinglist_row showing its name, a points label in the outer
     * activity's languageIndex, and its icon.
     */
    public class PendingAppsAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        AppCompatActivity activity;
        ArrayList<OperatorInfo> apps;
        String iconBaseUrl;

        public PendingAppsAdapter(AppCompatActivity activitiy, ArrayList<OperatorInfo> apps) {
            this.activity = activitiy;
            this.apps = apps;
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
            // Icon names from the database are appended to this decrypted base, so an icon "a.png"
            // is requested from the base URL followed by "OurAppsIcon/a.png".
            iconBaseUrl = decodeConfig(Utils.BASE_URL) + "OurAppsIcon/";
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the OperatorInfo; getView reads the row itself through
            // apps.get(position).
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row may be passed in, so every view below is looked up again and every
            // text, image and listener is reassigned for the new position.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.pendinglist_row, null);
            }

            LinearLayout pendingMainL = (LinearLayout) convertView.findViewById(R.id.pending_main_l);

            OperatorInfo info = apps.get(position);

            final String operator = info.getAppName();
            final String pkg = info.getPackageName();
            final String tariff = info.getInstallPrice();
            // The language-specific label HTML is prefixed to the install price and rendered with
            // Html.fromHtml below.
            String appPointText = com.galleno.freerecharge.messages.BilingualMessages.pointsLabelHtml[languageIndex] + tariff;
            String iconUrl = info.getIcon();

            TextView appName = (TextView) convertView.findViewById(R.id.p_app_name);
            TextView openBtn = (TextView) convertView.findViewById(R.id.opn_btn);
            TextView appPoint = (TextView) convertView.findViewById(R.id.app_point_text);
            ImageView imageIcon = (ImageView) convertView.findViewById(R.id.imag_icon);

            appName.setText(operator);
            appPoint.setText(Html.fromHtml(appPointText));

            // Both an empty string and the literal text "null" mean there is no icon, so the
            // bundled placeholder is shown and nothing is requested.
            if(iconUrl.equals("") || iconUrl.equals("null")){
                imageIcon.setImageResource(R.drawable.noimageavailable);
            }else {
                Picasso.with(activity)
                        .load(iconBaseUrl + iconUrl)
                        .into(imageIcon);
            }

            pendingMainL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row's package and points go into activity fields because
                    // OpenAppDialog, onResume and onRetry read them later, after this row's
                    // click has returned.
                    boolean installedFlag = isPackageInstalled(pkg);
                    // Only an installed package can be launched from OpenAppDialog, so a missing
                    // one just gets a toast and leaves points and packageName unchanged.
                    if (installedFlag) {
                        points = tariff;
                        packageName = pkg;
                        openAppDialog = new OpenAppDialog(PendingListActivity.this);
                        openAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        openAppDialog.setCancelable(true);
                        openAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Skips showing the dialog once the activity is finishing, because its
                        // window can no longer host one.
                        if (!isFinishing()) {
                            openAppDialog.show();
                        }
                    }else {
                        Toast.makeText(activity, "App not Installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * For each object in the claim response's data array, resets the api status and marks the app
     * installed for its db_id, so the getPendingApps query that follows reflects the server's
     * result. A JSONException stops the loop at the failing element; rows handled before it stay
     * updated.
     */
    private void storeAppsInfo(JSONArray array) {
        com.galleno.freerecharge.model.Placeholder placeholder;
        try {
            for(int i = 0 ; i < array.length() ; i++){
                JSONObject obj = array.getJSONObject(i);

                placeholder = new com.galleno.freerecharge.model.Placeholder();
                database.resetApiStatus("ourappsinfo", obj.getString("db_id"));

                database.markAppInstalled("ourappsinfo", obj.getString("db_id"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not present, so the result
     * starts as true and only that exception turns it false.
     */
    private boolean isPackageInstalled(String pkg){
        PackageManager packageManager = getPackageManager();
        boolean wasInstalled = true;
        try {
            packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            wasInstalled = false;
        }
        return wasInstalled;
    }

    /**
     * Decrypts a stored value with the hash key from Init. Any exception is printed and null is
     * returned, so callers get null instead of an exception.
     */
    private String decodeConfig(String config){
        String result = null;
        try {
            result = CryptoUtils.decrypt(new Init(PendingListActivity.this).getHashKey(), config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    OpenAppDialog openAppDialog;
    ComeBackDialog comeBackDialog;

    /**
     * Shown by onResume when the user came back before the required time. Because onResume makes
     * it non-cancelable, the OK button is the way to close it.
     */
    public class ComeBackDialog extends Dialog {

        public Activity activity;
        Button okButton;
        SharedPreferences prefs;
        int languageIndex;

        public ComeBackDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.about_us_dilog);
            prefs = activity.getSharedPreferences(
                    "myprefadmob", MODE_PRIVATE);
            // The language index here comes from "myprefadmob" under "language_index", not from
            // the activity's own languageIndex.
            languageIndex = prefs.getInt("language_index", 0);

            TextView hader = (TextView) findViewById(R.id.hader);

            TextView txtDis = (TextView) findViewById(R.id.txt_dis);

            txtDis.setText(com.galleno.freerecharge.messages.BilingualMessages.notOpenedEnoughMessage[languageIndex]);
            String headerText = "Earn Money - Free Recharge";
            hader.setText(headerText);
            okButton = (Button) findViewById(R.id.open_app);
            okButton.setText(com.galleno.freerecharge.messages.BilingualMessages.okLabel[languageIndex]);
            try {
                okButton.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // OK writes isComeBackToBrowser false to the "myprefadmob" preferences and
                        // then closes the dialog.
                        SharedPreferences.Editor editor = prefs.edit();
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
     * Tells the user to keep the chosen app open and launches it; its listener reads the outer
     * activity's packageName and points, which the row click set just before showing it.
     */
    public class OpenAppDialog extends Dialog {

        public Activity activity;
        Button openButton;
        SharedPreferences prefs;
        int languageIndex;

        public OpenAppDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.about_us_dilog);

            prefs = activity.getSharedPreferences(
                    "getpoints", MODE_PRIVATE);
            // Reads its language from "getpoints" under "language_index", separately from the
            // activity's languageIndex.
            languageIndex = prefs.getInt("language_index", 0);
            TextView hader = (TextView) findViewById(R.id.hader);

            TextView txtDis = (TextView) findViewById(R.id.txt_dis);

            txtDis.setText(com.galleno.freerecharge.messages.BilingualMessages.keepOpenMessage[languageIndex]);

            String headerText = "Earn Money - Free Recharge";
            hader.setText(headerText);

            openButton = (Button) findViewById(R.id.open_app);
            openButton.setText(com.galleno.freerecharge.messages.BilingualMessages.okLabel[languageIndex]);
            try {
                openButton.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // getLaunchIntentForPackage returns null for a package with no launchable
                        // activity; the dialog then just closes and stores nothing for this tap.
                        Intent intent = getPackageManager()
                                .getLaunchIntentForPackage(packageName);
                        if (intent != null) {
                            // Remember when the app was opened so onResume can check how long it stayed open
                            String time = Long.toString(System
                                    .currentTimeMillis());
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("last_interstial_timing", time);
                            editor.putString("pending_package", packageName);
                            editor.putString("pending_points", points);
                            editor.commit();

                            // Both edits are committed before startActivity, so the values are
                            // already saved when this activity pauses and onResume reads them on
                            // return.
                            SharedPreferences.Editor editorr = prefs.edit();
                            editorr.putBoolean("isComeBackToBrowser", true);
                            editorr.commit();

                            // The launched app receives a "data" extra of "reward", and
                            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                            intent.putExtra("data", "reward");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PendingListActivity.this.startActivity(intent);
                            cancel();
                        } else {
                            cancel();
                        }
                    }
                });
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Sends at most one claim, for the first table row with api status 1 whose package equals
     * appPkg. With rows (db 3, pkg p, status 0) and (db 7, pkg p, status 1), only db 7 is sent,
     * with user_id and app_id. If no row matches, an empty requestobject array is still posted.
     * extraPoint only appears in the success toast.
     */
    public void claimPoints(final String appPkg, final String extraPoint) {
        // The progress bar stays visible until the error handler, a failed status, or the success
        // toast hides it.
        progressBar.setVisibility(View.VISIBLE);

        List<com.galleno.freerecharge.database.AppInfo> appInfo = new ArrayList<>();
        if (database != null) {
            appInfo = database.getAppInfos("ourappsinfo");
        }
        JSONArray array = new JSONArray();
        for (com.galleno.freerecharge.database.AppInfo info : appInfo) {
            int dbId = info.getId();
            int appId = info.getAppId();
            if (info.getApiStatus() == 1 && info.getPackageName().equals(appPkg)) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("db_id", dbId);
                    obj.put("user_id", userId);
                    obj.put("app_id", appId);
                    array.put(obj);
                    // The loop ends after the first row that is added; a JSONException while
                    // building it moves on to the next row.
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("requestobject", array);
            // "packagename" carries the Init hash key, the same key decodeConfig uses, or null if
            // Init throws.
            jsonBody.put("packagename", getInitKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = decodeConfig(Utils.CLAIM_URL);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The flag is cleared first on every response, so a later onResume
                            // does not start this claim again.
                            SharedPreferences.Editor editor = getPointsPrefs.edit();
                            editor.putBoolean("isComeBackToBrowser", false);
                            editor.commit();

                            String status = response.getString("status");
                            // The status is compared as the string "true", not as a JSON boolean.
                            if (status.equals("true")) {
                                String dataString = response.getString("data");
                                // A data value of the literal text "null" skips the database
                                // update. If data is not an array, getJSONArray throws and the
                                // catch skips the reload, the toast and hiding the progress bar.
                                if (dataString != null && !dataString.equals("null")) {
                                    JSONArray dataArray = response.getJSONArray("data");
                                    storeAppsInfo(dataArray);
                                }
                                // Reloads the pending rows and closes the activity once none
                                // remain.
                                if (database != null) {
                                    pendingApps.clear();
                                    pendingApps = database.getPendingApps("ourappsinfo");
                                    if (pendingApps.size() > 0) {
                                        adapter = new PendingAppsAdapter(activity, pendingApps);
                                        pendingListView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        finish();
                                    }
                                }
                                claimed = true;
                                // "second" holds the delay in milliseconds before the success message is shown
                                String delay = cashOnPrefs.getString("second", "1");
                                // A value of "0" shows the toast at once. Any other value is
                                // trimmed and parsed, so " 1500 " delays the toast by 1.5 seconds,
                                // and the default "1" delays it by 1 ms.
                                if(delay.equals("0")) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(activity, "Success!!" + extraPoint + " Points credited to your account! Refresh Dashboard", Toast.LENGTH_LONG).show();
                                }else{
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(activity, "Success!!" + extraPoint + " Points credited to your account! Refresh Dashboard", Toast.LENGTH_LONG).show();
                                        }
                                    }, Long.parseLong(cashOnPrefs.getString("second", "1").trim()));
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                com.galleno.freerecharge.messages.MessageTable messageTable = new com.galleno.freerecharge.messages.MessageTable();
                                // The server's message code is looked up in MessageTable, and the
                                // text for the current languageIndex is shown.
                                String statusCodeResult = messageTable.messagesByCode.get(response.getString("message"))[languageIndex];
                                showMessageDialog(statusCodeResult, activity);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error, the progress bar is hidden and the come-back flag
                // is cleared before the retry dialog appears.
                progressBar.setVisibility(View.GONE);
                SharedPreferences.Editor editor = getPointsPrefs.edit();
                editor.putBoolean("isComeBackToBrowser", false);
                editor.commit();

                // This activity is passed as the RetryListener, so a retry calls onRetry with
                // the stored packageName and points.
                showAppDialog(com.galleno.freerecharge.messages.BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], activity);
            }
        }) {


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The User-agent header is taken from the http.agent system property.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // The long timeout policy is applied before the request is queued under the "json_obj_req"
        // tag in AppController's queue.
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance()
                .addToRequestQueue(jsonObjReq, "json_obj_req");


    }

    public void showMessageDialog(String message, Activity activity) {
        // The reference is kept so onPause and onDestroy can dismiss this dialog.
        messageDialog = new com.galleno.freerecharge.utils.MessageDialog(activity, message);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing()) {
            messageDialog.show();
        }
    }

    public void showAppDialog(String message, Activity activity) {

        // Passes this activity as the RetryListener. The field keeps the dialog so onPause can
        // hide it and onResume can show the same instance again.
        appDialog = new NetworkErrorDialog(activity, message, 2, this);
        appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing()) {
            appDialog.show();
        }
    }

    /**
     * Returns the Init hash key, or null if Init throws.
     */
    private String getInitKey(){
        String s = null;
        try {
            s = new Init(activity).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public void onRetry() {
        // Retries with the package and points last set by a row click or by onResume.
        claimPoints(packageName, points);
    }

    @Override
    protected void onDestroy() {
        claimed = false;
        // Only the first showing dialog in this order is dismissed, because the else-if chain
        // stops at the first match.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        } else if (appDialog != null && appDialog.isShowing()) {
            appDialog.dismiss();
        } else if (comeBackDialog != null && comeBackDialog.isShowing()){
            comeBackDialog.dismiss();
        } else if (openAppDialog != null && openAppDialog.isShowing()){
            openAppDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        } else if (appDialog != null && appDialog.isShowing()) {
            appDialog.dismiss();
            // Only the network dialog is remembered for reshowing; the other dialogs stay
            // dismissed.
            reshowAppDialog = true;
        } else if (comeBackDialog != null && comeBackDialog.isShowing()){
            comeBackDialog.dismiss();
        } else if (openAppDialog != null && openAppDialog.isShowing()){
            openAppDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back into view with nothing pending, it closes instead of
        // staying on an empty list.
        if(pendingApps.size()<=0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        comeBackFlag = getPointsPrefs.getBoolean("isComeBackToBrowser", false);
        if (comeBackFlag) {
            // Back from the launched app: claim if it stayed open long enough, otherwise show a notice
            long time = Long.valueOf(getPointsPrefs.getString("last_interstial_timing", "0"));
            // Falls back to the current field values when the saved keys are absent.
            packageName = getPointsPrefs.getString("pending_package", packageName);
            points = getPointsPrefs.getString("pending_points", points);
            long difference = System.currentTimeMillis() - time;
            // Example: launched at 1,000,000 ms and resumed at 1,045,000 ms gives a difference of
            // 45,000; the claim runs only if R.integer.time is below 45,000, otherwise
            // ComeBackDialog appears.
            if (difference > getResources().getInteger(R.integer.time)){
                claimPoints(packageName, points);
            }else{
                comeBackDialog = new ComeBackDialog(this);
                comeBackDialog
                        .requestWindowFeature(Window.FEATURE_NO_TITLE);
                comeBackDialog.setCancelable(false);
                comeBackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if(!isFinishing()){
                    comeBackDialog.show();
                }
            }
            // The flag is cleared on both branches, so a later return to this activity neither
            // repeats the claim nor shows the notice again.
            SharedPreferences.Editor editor = getPointsPrefs.edit();
            editor.putBoolean("isComeBackToBrowser", false);
            editor.commit();
        }
        if (reshowAppDialog) {
            reshowAppDialog = false;
            // Shows the same dialog instance that onPause hid, with its message and retry listener
            // unchanged.
            appDialog.show();
        }
    }

    @Override
    protected void onStop() {
        // Nothing extra happens here; dialog cleanup is handled in onPause and onDestroy.
        super.onStop();
    }
}
