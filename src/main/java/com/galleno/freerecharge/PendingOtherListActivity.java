/*
 * Shows the pending apps returned by database.getInstalledOtherApps() and claims points for one
 * after the user opens it and comes back. A row click copies that row's app name, package and
 * price into activity fields and shows OpenAppDialog; its button stores a timestamp and the
 * "isComeBackToBrowser" flag in the "getpoints" preferences, then launches the app. On return,
 * onResume checks the flag and elapsed time, and either calls submitPendingRequest or shows
 * InterstitialDialog. The server reply updates the database and list, then finishes the activity.
 * HTTP errors that carry a body are forwarded to sendErrorLog, and URLs and the user id come from
 * getConfigValue decryption.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.model.Transaction;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as a RetryListener so a retry can resend the claim for the last selected app.
 */
public class PendingOtherListActivity extends AppCompatActivity implements RetryListener {

    Button closeButton;
    PendingListAdapter adapter;
    SharedPreferences cashPrefs;
    SharedPreferences pointsPrefs;
    EarnMoneyDbHelper database;
    InterstitialDialog interstitialDialog;
    OpenAppDialog openAppDialog;
    ListView listView;
    ProgressBar progressBar;
    String userId;
    /**
     * The selected row's package, name and price: set by a row click, saved in onSaveInstanceState
     * and restored in onCreate, so they are still there when onResume submits after the other app
     * was in front.
     */
    String packageName;
    String appName;
    String price;
    /**
     * Index into the BilingualMessages arrays, read from the "CashOn" preference "languageindex".
     */
    int languageIndex = 0;
    AppCompatActivity context;
    ArrayList<Transaction> pendingList = new ArrayList<>();
    private boolean destroyed = false;
    Boolean comeBackToBrowser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_list);

        context = this;
        // The launched app can push this activity out of memory, so the selected row is restored
        // here before onResume runs.
        if (savedInstanceState != null) {
            packageName = savedInstanceState.getString("packageName");
            price = savedInstanceState.getString("price");
            appName = savedInstanceState.getString("appName");
        }
        database = new EarnMoneyDbHelper(context);
        cashPrefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        // The stored id is decrypted before use; if decryption throws, getConfigValue returns null
        // and userId is sent as null.
        userId = getConfigValue(cashPrefs.getString("id", "0"));
        pointsPrefs = getSharedPreferences("getpoints", MODE_PRIVATE);
        languageIndex = cashPrefs.getInt("languageindex", 0);
        bindViews();
        setupList();
        // The spinner stays hidden until submitPendingRequest starts a request.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not present, which maps to
     * false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean isInstalled;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    private void bindViews() {
        closeButton = (Button) findViewById(R.id.btn_close);
        listView = (ListView) findViewById(R.id.pendigListview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    /**
     * Rebuilds the list from the database; when the query returns no rows no adapter is set, so
     * the ListView stays empty.
     */
    private void setupList() {
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (database != null) {
            // Clearing first also empties the list object an earlier adapter holds, before the
            // field is pointed at the fresh query result.
            pendingList.clear();
            pendingList = database.getInstalledOtherApps();
            if (pendingList.size() > 0) {
                adapter = new PendingListAdapter(context, pendingList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = false;
        // Dismisses whichever dialog is checked first and showing, so its window is not left
        // attached to a destroyed activity.
        if (null != interstitialDialog && interstitialDialog.isShowing()) {
            interstitialDialog.dismiss();
        } else if (null != openAppDialog && openAppDialog.isShowing()) {
            openAppDialog.dismiss();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, for example when the launched app comes to the front, closes the
        // open dialog.
        if (null != interstitialDialog && interstitialDialog.isShowing()) {
            interstitialDialog.dismiss();
        } else if (null != openAppDialog && openAppDialog.isShowing()) {
            openAppDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a successful claim pendingList is reloaded; coming back to an empty list just
        // closes the screen.
        if (pendingList.size() <= 0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set to true only by OpenAppDialog's button, so a normal resume never submits
        // anything.
        comeBackToBrowser = pointsPrefs.getBoolean("isComeBackToBrowser", false);
        if (comeBackToBrowser) {
            // Submit only when enough time has passed since the app was opened
            long mstime = Long.valueOf(pointsPrefs.getString("last_interstial_timing", "0"));
            // R.integer.time is a minimum in milliseconds. For instance, with a value of 30000, an
            // app opened 45000 ms ago is claimed, while one opened 10000 ms ago gets the warning
            // dialog instead. A missing timestamp reads as 0, so the elapsed time is huge and the
            // claim is sent.
            if ((System.currentTimeMillis() - mstime) > getResources().getInteger(R.integer.time)) {
                submitPendingRequest(packageName, price, appName);
            } else {
                interstitialDialog = new InterstitialDialog(this);
                interstitialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so only its OK button closes it.
                interstitialDialog.setCancelable(false);
                interstitialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                if (!isFinishing()) {
                    interstitialDialog.show();
                }
            }
            // Cleared in both branches so a later resume does not claim or warn again for the same
            // launch.
            SharedPreferences.Editor spe = pointsPrefs.edit();
            spe.putBoolean("isComeBackToBrowser", false);
            spe.commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putString("packageName", packageName);
        outState.putString("price", price);
        outState.putString("appName", appName);
    }

    /**
     * Returns the Init hash key itself, the same one getConfigValue decrypts with, or null if Init
     * throws; it is sent under the "packagename" field.
     */
    private String getAppPackageName() {
        String decryptKey = null;
        try {
            decryptKey = new Init(this).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptKey;
    }

    /**
     * Posts the claim for one app and handles the reply on the main thread through Volley
     * listeners. It is called from onResume after the time check and from onRetry.
     */
    public void submitPendingRequest(final String packageName, final String price, final String appName) {
        progressBar.setVisibility(View.VISIBLE);
        final String url = getConfigValue(Utils.ADD_POINTS_URL);
        JSONObject jobj = new JSONObject();
        // A JSONException here is only printed; the request is still sent with whatever fields
        // were already added.
        try {
            jobj.put("packagename", getAppPackageName());
            jobj.put("user_id", userId);
            jobj.put("price", price);
            jobj.put("app_packagename", packageName);
            jobj.put("type", "4");
            jobj.put("flag", "0");
            jobj.put("device_id", "0");
            jobj.put("android_id", "0");
            jobj.put("whichapp", "1");
            jobj.put("app_name", appName);
            jobj.put("isotherapp", "1");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Method 1 is Volley's POST.
        JsonObjectRequest req = new JsonObjectRequest(1, url, jobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    // A missing "status" key throws, is caught at the end, and skips all remaining
                    // handling.
                    String status = arg0.getString("status");
                    SharedPreferences.Editor ed = pointsPrefs.edit();
                    ed.putBoolean("isComeBackToBrowser", false);
                    ed.commit();
                    // On success the app is marked in the database, and the list is reloaded from
                    // it so the claimed row disappears.
                    if (status.equals("true")) {
                        database.markOtherAppUninstalled(packageName);
                        if (database != null) {
                            pendingList.clear();
                            if (adapter != null) {
                                // Notifying the old adapter after the clear makes the ListView
                                // drop the old rows even when the reload returns nothing and no
                                // new adapter is set.
                                adapter.notifyDataSetChanged();
                            }
                            pendingList = database
                                    .getInstalledOtherApps();
                            if (pendingList.size() > 0) {
                                adapter = new PendingListAdapter(
                                        context, pendingList);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                        }
                        // The "second" preference is a delay in milliseconds before the toast and
                        // finish. "0" runs them at once; "1500" would wait 1.5 s; the default "1"
                        // waits 1 ms.
                        if (cashPrefs.getString("second", "1").equals("0")) {
                            progressBar.setVisibility(View.GONE);
                            // The "bbb" placeholder in the message is replaced by the price, so a
                            // price of "10" shows 10 in the text. Duration 1 is Toast.LENGTH_LONG.
                            Toast.makeText(PendingOtherListActivity.this, BilingualMessages.earnedPoints[languageIndex].replace("bbb", price), 1).show();
                            finish();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(PendingOtherListActivity.this, BilingualMessages.earnedPoints[languageIndex].replace("bbb", price), 1).show();
                                    finish();
                                }
                            }, Long.parseLong(cashPrefs.getString("second", "1").trim()));
                        }
                    } else {
                        // code31 and code12 both mark the app as removed and both show the code31
                        // text; any other message only hides the spinner.
                        progressBar.setVisibility(View.GONE);
                        if (arg0.getString("message").equals("code31")) {
                            database.markOtherAppRemoved(packageName);
                            Toast.makeText(PendingOtherListActivity.this, new MessageTable().messagesByCode.get(arg0.getString("message"))[languageIndex], 1).show();
                        } else if (arg0.getString("message").equals("code12")) {
                            database.markOtherAppRemoved(packageName);
                            Toast.makeText(PendingOtherListActivity.this, new MessageTable().messagesByCode.get("code31")[languageIndex], 1).show();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // No network response (e.g. timeout or no connection)
                if (error.networkResponse == null) {
                    return;
                }
                // A response with a body is decoded as UTF-8 and reported with its status code and
                // the request URL.
                String statusCode = String.valueOf(error.networkResponse.statusCode);
                if (error.networkResponse.data != null) {
                    try {
                        String body = new String(error.networkResponse.data, "UTF-8");
                        try {
                            sendErrorLog(statusCode, body, url);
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // AppController applies its longer timeout and queues the request under the tag
        // "json_obj_req".
        AppController.getInstance().setLongTimeoutPolicy(req);
        AppController.getInstance().addToRequestQueue(req, "json_obj_req");
    }

    /**
     * Posts an error report whose result is ignored, since both listeners are empty; nothing is
     * retried or shown.
     */
    public void sendErrorLog(String errorCode, String errorLog, String restUrl) {
        String url = getConfigValue(Utils.ERROR_LOG_URL);
        Map<String, String> jobjin = new HashMap<>();
        jobjin.put("user_id", getConfigValue(cashPrefs.getString("id", "0")));
        // The status is appended to the request URL, so a 500 reply gives the URL followed by "
        // Error Code ->> 500".
        jobjin.put("url", restUrl + " Error Code ->> " + errorCode);
        jobjin.put("error", errorLog);
        jobjin.put("packagename", getAppPackageName());
        JSONObject jobj = new JSONObject(jobjin);
        JsonObjectRequest req = new JsonObjectRequest(1, url, jobj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject arg0) {

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Sends the platform's default HTTP agent string from the "http.agent" system
                // property.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        AppController.getInstance().setLongTimeoutPolicy(req);
        AppController.getInstance().addToRequestQueue(req, "json_obj_req");
    }

    /**
     * Decrypts a stored or constant value with the Init hash key; any exception yields null, which
     * callers pass on as a URL or id.
     */
    private String getConfigValue(String key) {
        String decryptKey = null;
        try {
            decryptKey = CryptoUtils.decrypt(new Init(this).getHashKey(), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptKey;
    }

    @Override
    public void onRetry() {
        submitPendingRequest(packageName, price, appName);
    }

    /**
     * Warns that the app was not kept open long enough; its OK button writes a cleared
     * "isComeBackToBrowser" flag to the "myprefadmob" preferences and closes the dialog.
     */
    public class InterstitialDialog extends Dialog {
        public Activity activity;
        Button confirmButton;
        SharedPreferences prefs;
        int languageIndex;

        public InterstitialDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.about_us_dilog);
            prefs = activity.getSharedPreferences("myprefadmob", MODE_PRIVATE);
            // Uses its own language index from "myprefadmob", separate from the activity's
            // languageIndex.
            languageIndex = prefs.getInt("language_index", 0);
            TextView hader = (TextView) findViewById(R.id.hader);
            TextView txt_dis = (TextView) findViewById(R.id.txt_dis);
            txt_dis.setText(BilingualMessages.notOpenedEnoughMessage[languageIndex]);
            hader.setText("Earn Money - Free Recharge");
            confirmButton = (Button) findViewById(R.id.open_app);
            confirmButton.setText(BilingualMessages.okLabel[languageIndex]);
            try {
                confirmButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor ed = prefs.edit();
                        ed.putBoolean("isComeBackToBrowser", false);
                        ed.commit();
                        cancel();
                    }
                });
            } catch (Throwable badLayout) {
            }
        }
    }

    /**
     * Asks the user to open the selected app and keep it open; its button starts the timing that
     * onResume checks.
     */
    public class OpenAppDialog extends Dialog {
        public Activity activity;
        Button openAppButton;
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
            prefs = activity.getSharedPreferences("getpoints", MODE_PRIVATE);
            languageIndex = prefs.getInt("language_index", 0);
            TextView hader = (TextView) findViewById(R.id.hader);
            TextView txt_dis = (TextView) findViewById(R.id.txt_dis);
            txt_dis.setText(BilingualMessages.keepOpenMessage[languageIndex]);
            hader.setText("Earn Money - Free Recharge");
            openAppButton = (Button) findViewById(R.id.open_app);
            openAppButton.setText(BilingualMessages.okLabel[languageIndex]);
            try {
                openAppButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Uses the activity's packageName field, set by the row click just before
                        // this dialog was shown.
                        Intent LaunchIntent = getPackageManager()
                                .getLaunchIntentForPackage(packageName);
                        // A null intent means the package has no launchable activity; the dialog
                        // just closes and no timing is recorded.
                        if (LaunchIntent != null) {
                            // Remember when the app was opened, checked again in onResume
                            Long mstime = System.currentTimeMillis();
                            String ftime = Long.toString(mstime);
                            SharedPreferences.Editor interstitalPrefrencesEditor = prefs.edit();
                            // Written to "getpoints", the same file onResume reads through
                            // pointsPrefs, as a string because onResume parses it with
                            // Long.valueOf.
                            interstitalPrefrencesEditor.putString("last_interstial_timing", ftime);
                            interstitalPrefrencesEditor.commit();
                            SharedPreferences.Editor spe = prefs.edit();
                            spe.putBoolean("isComeBackToBrowser", true);
                            spe.commit();
                            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather
                            // than on top of this one.
                            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(LaunchIntent);
                            cancel();
                        } else {
                            cancel();
                        }
                    }
                });
            } catch (Throwable badLayout) {
            }
        }
    }

    /**
     * Binds the pending Transaction rows to pendinglist_row views and turns a row tap into the
     * OpenAppDialog flow.
     */
    public class PendingListAdapter extends BaseAdapter {
        AppCompatActivity context;
        ArrayList<Transaction> items;
        String imageBaseUrl;
        private LayoutInflater inflater = null;

        public PendingListAdapter(AppCompatActivity contextnew, ArrayList<Transaction> itemsnew) {
            context = contextnew;
            items = itemsnew;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
            imageBaseUrl = getConfigValue(Utils.BASE_URL) + "OurAppsIcon/";
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row's Transaction.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Recycled rows are reused; only new ones are inflated.
            if (convertView == null)
                vi = inflater.inflate(R.layout.pendinglist_row, null);
            LinearLayout main_l = (LinearLayout) vi.findViewById(R.id.pending_main_l);
            Transaction item = items.get(position);
            // Rows reuse Transaction's getters: getTransactionId supplies the app name, getAmount
            // the package name, and getType the price.
            final String appName = item.getTransactionId();
            final String packageName = item.getAmount();
            final String price = item.getType();
            // The points label is HTML from BilingualMessages followed by the price, rendered with
            // Html.fromHtml below.
            String points = BilingualMessages.pointsLabelHtml[languageIndex] + price;
            TextView app_name = (TextView) vi.findViewById(R.id.p_app_name);
            TextView opn = (TextView) vi.findViewById(R.id.opn_btn);
            TextView app_point_text = (TextView) vi.findViewById(R.id.app_point_text);
            ImageView icon = (ImageView) vi.findViewById(R.id.imag_icon);
            app_name.setText(Html.fromHtml(appName));
            app_point_text.setText(Html.fromHtml(points));
            try {
                // The icon is read from the installed package; if the package is gone, a
                // placeholder image is shown.
                Drawable iconN = context.getPackageManager().getApplicationIcon(
                        packageName);
                icon.setImageDrawable(iconN);
            } catch (PackageManager.NameNotFoundException e) {
                icon.setImageResource(R.drawable.noimageavailable);
            }


            main_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Installation is checked again at tap time, since the app may have been
                    // removed after the list was built.
                    if (isAppInstalled(packageName)) {
                        // Copying the row into the activity fields lets OpenAppDialog, onResume
                        // and onSaveInstanceState all see the same selection.
                        PendingOtherListActivity.this.price = price;
                        PendingOtherListActivity.this.packageName = packageName;
                        PendingOtherListActivity.this.appName = appName;
                        openAppDialog = new OpenAppDialog(PendingOtherListActivity.this);
                        openAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        openAppDialog.setCancelable(true);
                        openAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        if (!isFinishing()) {
                            openAppDialog.show();
                        }
                    } else {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, "App not Installed.", 0).show();
                    }
                }
            });
            return vi;
        }
    }
}
