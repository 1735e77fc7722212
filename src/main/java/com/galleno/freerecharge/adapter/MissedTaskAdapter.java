/*
 * Shows missed tasks from a list of LoginCredentials. Each row holds the getPassword() and
 * getUsername() values as time and date, plus a localized "do now" button. Pressing any row's
 * button calls claimEasyTask. That method decrypts the stored user id and the endpoint with Init's
 * hash key and posts them through the shared Volley queue behind a non-cancelable progress dialog.
 * On success it saves isEasyTask as "1" and moves to MainActivity. On a network error or an
 * unreadable response it sets claimState to 1 and shows a NetworkErrorDialog, whose retry reaches
 * onRetry and repeats the claim. The row position is never sent, so every row triggers the same
 * request.
 */
package com.galleno.freerecharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.LoginCredentials;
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

import org.json.JSONObject;

/**
 * Adapter listing missed tasks; each row lets the user claim the easy task.
 */
public class MissedTaskAdapter extends BaseAdapter implements RetryListener {


    private Activity activity;
    /**
     * Set to 1 when a claim fails so onRetry knows to resend; it stays 1 afterwards, so any later
     * onRetry call resends.
     */
    int claimState;
    private ArrayList<LoginCredentials> missedCalls;
    private LayoutInflater inflater = null;
    NetworkErrorDialog dialog;
    private int languageIndex;
    SharedPreferences prefs;

    public MissedTaskAdapter(Activity a, ArrayList<LoginCredentials> missedCalls, int languageIndex) {
        activity = a;
        this.missedCalls = missedCalls;
        this.languageIndex = languageIndex;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = activity.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
    }

    /**
     * Uses the key from Init.getHashKey(); any exception is swallowed and null is returned, so
     * callers receive null for unreadable input.
     */
    private String decrypt(String text) {
        String decryption = null;
        try {
            decryption = CryptoUtils.decrypt(new Init(activity).getHashKey(), text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryption;
    }

    /**
     * Posts the user id and packagename to the easy-task URL. When status is "true" it stores
     * isEasyTask = "1", opens the daily offers (MainActivity) and finishes this activity. Otherwise it shows the
     * server's message.
     */
    private void claimEasyTask() {
        // An empty stored id is passed to decrypt as is, and whatever comes back, possibly null,
        // goes into the user_id field.
        final String userId = decrypt(prefs.getString("id", ""));

        // Non-cancelable so the user cannot start another action while the request is in flight;
        // both the response and error listeners dismiss it.
        final SpotsDialog progressDialog = new SpotsDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String url = decrypt(Utils.EASY_TASK_URL);

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("packagename", getPackageName());


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            progressDialog.dismiss();
                            // getString throws JSONException if status or message is missing; that
                            // lands in the catch below and is handled like a network failure, with
                            // claimState set for retry.
                            if (response.getString("status").equals("true")) {
                                SharedPreferences.Editor editor = prefs.edit();
                                // commit writes synchronously, so the flag is saved before the
                                // next activity starts.
                                editor.putString("isEasyTask", "1");
                                editor.commit();
                                Intent intent3 = new Intent(activity, MainActivity.class);
                                intent3.putExtra("menuFragment", "favoritesMenuItem");
                                activity.startActivity(intent3);
                                // finish() closes the hosting activity, so back navigation from
                                // MainActivity does not return to this list.
                                activity.finish();

                            } else {
                                showInfoDialog(response.getString("message"), activity);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            claimState = 1;
                            showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], activity);

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                progressDialog.dismiss();
                claimState = 1;
                showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], activity);

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Sends the device's http.agent system property as the User-agent header; the
                // Content-Type marks the body built from params as JSON.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        // The long timeout policy is applied before queuing so the request uses it from its first
        // attempt.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * Returns Init's hash key, the same value decrypt uses as its key; on any exception it returns
     * null, and that null is sent as packagename.
     */
    private String getPackageName() {
        String packageName = null;
        try {
            packageName = new Init(activity).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * The dialog is kept in a field, so each call replaces the reference. It is shown only while
     * the adapter's own activity, not the parameter, is still running.
     */
    public void showActionDialog(String messageCode, Activity activity) {
        // Passes this adapter as the RetryListener, so the dialog's retry reaches onRetry.
        dialog = new NetworkErrorDialog(activity, messageCode, 2, this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!this.activity.isFinishing())
            dialog.show();
    }

    /**
     * Shows the server's message in a MessageDialog with no retry hook, so claimState is left as
     * it was.
     */
    public void showInfoDialog(String messageCode, Activity activity) {
        MessageDialog dialog = new MessageDialog(activity, messageCode, 0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!this.activity.isFinishing())
            dialog.show();
    }

    public int getCount() {

        return missedCalls.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // convertView is reused when given, but the holder's views are looked up again on every
        // call; the tag just carries the holder with the view.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.missed_row, null);
        }

        ViewHolder holder = new ViewHolder();
        holder.missedTime = (TextView) vi.findViewById(R.id.missed_time);
        holder.missedDate = (TextView) vi.findViewById(R.id.missed_date);
        holder.clickNowText = (TextView) vi.findViewById(R.id.click_now_txt);
        holder.clickNow = (LinearLayout) vi.findViewById(R.id.click_now);

        LoginCredentials theModel = missedCalls.get(position);

        holder.missedTime.setText(theModel.getPassword());

        holder.missedDate.setText(theModel.getUsername());

        holder.clickNowText.setText(BilingualMessages.doNow[languageIndex]);

        // The listener ignores position, so each row starts the same claim.
        holder.clickNow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        claimEasyTask();

                    }
                }
        );

        vi.setTag(holder);

        return vi;
    }

    /**
     * Reached through the RetryListener registered in showActionDialog; resends only once a failed
     * claim has set claimState to 1.
     */
    @Override
    public void onRetry() {
        if (claimState == 1) {
            claimEasyTask();
        }
    }


    /**
     * Groups a row's views; getView stores it as the row's tag.
     */
    public static class ViewHolder {

        public TextView missedTime, missedDate, clickNowText;
        LinearLayout clickNow;

    }
}
