/*
 * Handles incoming Firebase data messages. A trimmed "isRealDevice" field selects either a local
 * notification of a given type or a device report posted to a backend. onMessageReceived loads the
 * "CashOn" preferences into sharedPrefs before anything else, and reportDevice later reads that
 * field for the user id. Notification-only payloads cause no action. Failures while handling data
 * are swallowed, so a malformed message is silently dropped. The report request follows the same
 * Volley pattern, headers and encodeParam use as the token upload in MyFirebaseInstanceIDService.
 */
package com.galleno.freerecharge.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.NotificationHelper;
import com.galleno.freerecharge.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Reassigned on every received message and read by reportDevice, which runs later on the main
     * thread.
     */
    SharedPreferences sharedPrefs;

    private NotificationHelper mNotificationHelper;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Assigned before the null check, so the field is set even for a null message.
        sharedPrefs = getApplicationContext().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
        }
        // Only a non-empty data map is acted on. Any exception thrown out of handleData is caught
        // here and ignored.
        if (remoteMessage.getData().size() > 0) {
            try {

                handleData(remoteMessage.getData());
            } catch (Exception e) {
            }
        }

    }

    /**
     * Creates a fresh NotificationHelper for each message and passes the numeric type through
     * unchanged.
     */
    private void showNotification(Context context, String title, String message,int type) {
        mNotificationHelper = new NotificationHelper(context);
        mNotificationHelper.showNotification(title, message,type);
    }

    /**
     * Values "0", "2", "3" and "4" each show a notification whose type is that number. "1" shows
     * nothing and queues a device report instead. Any other value does nothing. A missing
     * "isRealDevice" key fails at trim and is caught below.
     */
    private void handleData(Map<String, String> data) {
        try {
            String title = data.get("title");
            String message = data.get("message");
            String isRealDevice = data.get("isRealDevice");

            if (isRealDevice.trim().equals("0")){
                showNotification(getApplicationContext(), title, message,0);
            }else if(isRealDevice.trim().equals("1")) {
                // onMessageReceived runs off the main thread, so the report is posted to the main
                // looper and the Volley request is queued from there.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportDevice();
                    }
                });

            }else if(isRealDevice.trim().equals("2")) {
                showNotification(getApplicationContext(), title, message,2);
            } else if (isRealDevice.trim().equals("3")){
                showNotification(getApplicationContext(), title, message,3);
            }else if (isRealDevice.trim().equals("4")) {
                showNotification(getApplicationContext(), title, message,4);
            }

        } catch (Exception e) {
           }

    }



    /**
     * Deciphers with Init's key (the stored id and Utils' address alike). Follows the same failure
     * rule as getPackageId: any exception is printed and yields null.
     */
    private String encodeParam(String pram) {
        String encodedurl = null;
        try {
            Context c = getApplicationContext();
            encodedurl = CryptoUtils.decrypt(new Init(c).getHashKey(), pram);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedurl;
    }

    /**
     * Posts the deciphered user id and the getPackageId value. With no stored id, null is sent.
     */
    private void reportDevice() {
        Map<String, String> params = new HashMap<>();
        // Unlike the token upload, there is no check for the "0" default here, so "0" itself
        // passes through encodeParam.
        params.put("user_id", encodeParam(sharedPrefs.getString("id", "0")));
        params.put("packagename", getPackageId());

        // URL is null whenever encodeParam catches an exception.
        String URL = encodeParam(Utils.DEVICE_REPORT_URL);

        // The response is only parsed for "status", and a missing key is printed as a
        // JSONException. Errors reach the empty error listener.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,URL, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("true")) {

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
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
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");

    }


    /**
     * Init's hash key, or null after a printed exception. The same key serves as the encodeParam
     * key.
     */
    private String getPackageId() {
        String packageId = null;
        try {
            Context c = getApplicationContext();
            packageId = new Init(c).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageId;
    }




}
