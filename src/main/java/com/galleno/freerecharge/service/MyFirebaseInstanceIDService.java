/*
 * Stores each newly issued Firebase registration token, uploads it to a backend when a user id is
 * stored, and subscribes the device to the "global" topic. onTokenRefresh loads the "CashOn"
 * preferences into sharedPrefs first. sendTokenIfLoggedIn and sendTokenToServer read that field,
 * so they work only after that assignment. The upload is a Volley JSON POST queued through
 * AppController. The user id and the endpoint both pass through encodeParam, and the Init hash key
 * is sent as packagename.
 */
package com.galleno.freerecharge.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Null until onTokenRefresh assigns it; the upload helpers depend on it being set.
     */
    SharedPreferences sharedPrefs;

    /**
     * Uses a separate "my" preferences file, not "CashOn", so the token and the login id live in
     * different stores. commit writes synchronously, so the token is on disk before the upload
     * starts.
     */
    private void saveRegId(String regId) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("my", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("regId", regId);
        editor.commit();
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        sharedPrefs = getApplicationContext().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        saveRegId(refreshedToken);
        // The upload is only queued here, so the topic subscription on the next line runs whether
        // or not a user id exists and without waiting for the server.
        sendTokenIfLoggedIn(refreshedToken);
        FirebaseMessaging.getInstance().subscribeToTopic("global");
    }

    /**
     * Returns Init's hash key as is. Any exception is printed and null comes back, in which case
     * the "packagename" field is null.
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

    private void sendTokenIfLoggedIn(String regId) {
        // "0" is both the default for a missing id and the logged-out marker. Any other stored
        // value, such as "42", triggers the upload.
        String  id=sharedPrefs.getString("id", "0");
        if(!(id.equals("0"))) {
            sendTokenToServer(regId);
        }
    }

    private void sendTokenToServer(String regId) {
        Map<String, String> params = new HashMap<>();
        // Only the id is passed through encodeParam; the token goes as plain text.
        params.put("user_id", encodeParam(sharedPrefs.getString("id", "0")));
        params.put("fcmtoken", regId);
        params.put("packagename", getPackageId());

        // The endpoint itself passes through encodeParam, so the URL is null whenever deciphering
        // throws.
        String URL = encodeParam(Utils.FCM_TOKEN_URL);

        // The params map becomes the JSON body. The response is only parsed for "status": a body
        // without that key raises JSONException, which is printed. Network errors reach the empty
        // error listener.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest (Request.Method.POST,
                URL, new JSONObject(params),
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
                // Replaces rather than extends Volley's default headers. The user agent is the
                // platform's http.agent system property.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        // The long timeout policy is applied before queuing. The tag "json_obj_req" is the same
        // one MyFirebaseMessagingService uses.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }
    /**
     * Deciphers with the value from Init's getHashKey (the stored id and Utils' address alike).
     * Any exception is printed and yields null instead of propagating.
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
}
