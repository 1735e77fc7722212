/*
 * Fetches a user's installed-app records from a server, splits them into two lists by each
 * record's "isthisweek" flag, and lets the user open either list in App_week. onCreate reads the
 * language index and the target id, binds the views with localized labels, and then calls
 * loadInstalledApps, which posts a JSON request through the shared Volley queue. The success
 * callback fills tempList3 (flag "1") and tempList2 (any other value), shows or hides the two
 * tappable layouts, and only then attaches their click handlers. Network and parse failures open a
 * retry dialog that calls back into onRetry.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.OrderDetails;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity implements RetryListener {

    TextView tvCurrentWeek, tvPreviousWeek, tvNoList;
    /**
     * relativeLayoutFirst opens tempList2 and relativeLayoutSecond opens tempList3; each is hidden
     * whenever its list is empty after a load.
     */
    RelativeLayout relativeLayoutFirst, relativeLayoutSecond;
    /**
     * layout_noList replaces llList when the server reports any status other than true.
     */
    LinearLayout layout_noList;
    SharedPreferences prefs;
    /**
     * Index into every BilingualMessages array, read from preferences with a default of 0; it must
     * be set before bindViews runs.
     */
    int languageIndex;
    /**
     * id comes from the launching intent and is posted as user_id and forwarded to App_week;
     * userId holds the decrypted stored id set in onCreate.
     */
    String userId,id;
    LinearLayout llList;

    // apps whose "isthisweek" flag is not "1"
    ArrayList<OrderDetails> tempList2 = new ArrayList<>();
    // apps whose "isthisweek" flag is "1"
    ArrayList<OrderDetails> tempList3 = new ArrayList<>();


    /**
     * Decrypts with the key from Init; any exception is printed and null is returned, so callers
     * such as the URL lookup get null instead of an error.
     */
    private String decrypt(String encrypted) {
        String decrypted = null;
        try {
            decrypted = CryptoUtils.decrypt(new Init(this).getHashKey(), encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Looks up the views and applies localized texts and the asset font; it reads languageIndex,
     * so onCreate must set that first.
     */
    private void bindViews() {

        tvCurrentWeek = (TextView) findViewById(R.id.wt_text);
        tvPreviousWeek = (TextView) findViewById(R.id.wo_text);
        relativeLayoutFirst = (RelativeLayout) findViewById(R.id.week_one_relative);
        relativeLayoutSecond = (RelativeLayout) findViewById(R.id.week_two_relative);
       layout_noList=(LinearLayout)findViewById(R.id.linear_layout_No_list);
        llList=(LinearLayout)findViewById(R.id.listview_layout);
        tvNoList=(TextView)findViewById(R.id.nolist);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");

        tvCurrentWeek.setText(BilingualMessages.currentWeekLabel[languageIndex]);
        tvPreviousWeek.setText(BilingualMessages.previousWeekLabel[languageIndex]);
        tvNoList.setText(BilingualMessages.sorryTitle[languageIndex]);

        // The asset font is applied only to the two week labels, not to the no-list text.
        tvPreviousWeek.setTypeface(typeface);
        tvCurrentWeek.setTypeface(typeface);

    }

    /**
     * Returns the same Init hash key used for decryption, which is sent to the server as
     * packagename; on failure it returns null.
     */
    private String getAppPackage() {
        String data = null;
        try {
            data = new Init(this).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void loadInstalledApps(final String id) {

        // Cleared first so a retry through onRetry doesn't append the same records again to lists
        // left from an earlier load.
        tempList2.clear();
        tempList3.clear();

        // Non-cancelable progress dialog, closed in both the success and the error callback.
        final SpotsDialog dialog = new SpotsDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The endpoint is stored encrypted in Utils and decrypted here; if decryption fails, url
        // is null.
        String url = decrypt(Utils.INSTALLED_APPS_URL);

        // The request body is a flat JSON object built from this map, holding user_id and
        // packagename.
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user_id", id);
        jsonParams.put("packagename", getAppPackage());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        dialog.mydismiss();
                        if (!response.toString().isEmpty()) {


                            JSONObject jsonObject;
                            JSONArray jsonArray;
                            try {
                                // getString throws JSONException when the key is missing, which
                                // goes to the catch below rather than to the no-list branch.
                                String status = response.getString("status");
                                if (status.equals("true")) {

                                    jsonArray = response.getJSONArray("InstalledApps");
                                    // Each entry must carry all seven fields; the first missing
                                    // one throws and leaves the lists holding only the entries
                                    // read so far.
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        jsonObject = jsonArray.getJSONObject(i);

                                        String appName = jsonObject.getString("app_name");
                                        String appInstallStatus = jsonObject.getString("install_status");
                                        String appIcon = jsonObject.getString("app_icon");
                                        String appId = jsonObject.getString("app_id");
                                        String currentweek = jsonObject.getString("currentweek");
                                        String isthisweek=jsonObject.getString("isthisweek");
                                        String date=jsonObject.getString("date");

                                        // Only the exact string "1" counts: entries flagged "1",
                                        // "0" and "" put one record into tempList3 and two into
                                        // tempList2.
                                        if(isthisweek.equals("1"))
                                        {

                                            OrderDetails orderDetails = new OrderDetails();
                                            orderDetails.setAppName(appName);
                                            orderDetails.setInstallStatus(appInstallStatus);
                                            orderDetails.setAppIcon(appIcon);
                                            orderDetails.setAppId(appId);
                                            orderDetails.setCurrentWeek(currentweek);
                                            orderDetails.setIsThisWeek(isthisweek);
                                            orderDetails.setDate(date);
                                            tempList3.add(orderDetails);

                                        }
                                        else
                                        {
                                            OrderDetails orderDetails2 = new OrderDetails();
                                            orderDetails2.setAppName(appName);
                                            orderDetails2.setInstallStatus(appInstallStatus);
                                            orderDetails2.setAppIcon(appIcon);
                                            orderDetails2.setAppId(appId);
                                            orderDetails2.setCurrentWeek(currentweek);
                                            orderDetails2.setIsThisWeek(isthisweek);
                                            orderDetails2.setDate(date);

                                            tempList2.add(orderDetails2);
                                        }

                                        }
                                    // Visibility follows list size: with the example above both
                                    // layouts are shown, while an empty InstalledApps array hides
                                    // both.
                                    if (tempList2.isEmpty()) {

                                        relativeLayoutFirst.setVisibility(View.GONE);
                                    } else {
                                        relativeLayoutFirst.setVisibility(View.VISIBLE);
                                    }

                                    if (tempList3.isEmpty()) {

                                        relativeLayoutSecond.setVisibility(View.GONE);
                                    } else {
                                        relativeLayoutSecond.setVisibility(View.VISIBLE);

                                    }


                                    // Listeners are attached only after a successful parse, so
                                    // taps before the response arrives do nothing; a repeated load
                                    // replaces them.
                                    relativeLayoutFirst.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Guards the click with the same empty rule as the
                                            // visibility step and shows a message instead of
                                            // opening an empty list.
                                            if (tempList2.isEmpty()) {
                                                showMessageDialog(BilingualMessages.appListUnavailable[languageIndex], DetailsActivity.this);
                                            } else {
                                                Intent intent = new Intent(DetailsActivity.this, App_week.class);
                                                // The whole list goes into the intent extras with
                                                // the id under friend_id; finish() then removes this
                                                // screen, so going back doesn't return to it.
                                                intent.putExtra("list", tempList2);
                                                intent.putExtra("friend_id", id);

                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    });

                                    relativeLayoutSecond.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (tempList3.isEmpty()) {
                                                showMessageDialog(BilingualMessages.appListUnavailable[languageIndex], DetailsActivity.this);
                                            } else {
                                                Intent intent = new Intent(DetailsActivity.this, App_week.class);
                                                intent.putExtra("list", tempList3);
                                                intent.putExtra("friend_id", id);

                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    });
                                }
                                else
                                {
                                    // Any status other than true swaps the list area for the
                                    // no-list layout.
                                    layout_noList.setVisibility(View.VISIBLE);
                                    llList.setVisibility(View.GONE);

                                }

                            } catch (JSONException e) {
                                // A missing or mistyped field lands here and is shown with the
                                // same retry dialog as a network failure.
                                e.printStackTrace();
                                showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], DetailsActivity.this);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure is reported as no internet. The dialog's retry calls
                // onRetry(), which reloads with the same id.
                dialog.dismiss();
                String message = BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex];
                showActionDialog(message, DetailsActivity.this);

            }

        }) {

            @Override
            public Map<String, String> getHeaders() {
                // Sends a JSON content type and the platform's http.agent property as the user
                // agent string.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // Queued through AppController under the tag json_obj_req; Volley delivers the callbacks
        // on the main thread, which is what lets them change views directly.
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "json_obj_req");
    }

    /**
     * Shows a message dialog with a transparent window background; the isFinishing check skips
     * showing it while the activity is closing.
     */
    public void showMessageDialog(String message, Activity activity) {
        MessageDialog myDialog = new MessageDialog(activity, message);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        if (!isFinishing()) {
            myDialog.show();
        }
    }

    public void showActionDialog(String message, Activity activity) {
        // Passes this activity as the dialog's RetryListener so a retry reaches onRetry.
        NetworkErrorDialog myDialog = new NetworkErrorDialog(activity, message, 2, DetailsActivity.this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        if (!isFinishing()) {
            myDialog.show();
        }
    }

    @Override
    public void onRetry() {
        loadInstalledApps(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        ImageButton ib_back = (ImageButton) findViewById(R.id.btn_back);

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Reads the stored encrypted id and the language index from private preferences.
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        String strUserid = prefs.getString("id", "0");

        userId = decrypt(strUserid);

        languageIndex = prefs.getInt("languageindex", 0);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with a userid string; getExtras() returns null
        // otherwise and this line throws.
        id = bundle.getString("userid");

        // bindViews must run before loadInstalledApps because the response handler changes the
        // bound layouts.
        bindViews();
        loadInstalledApps(id);
    }
}
