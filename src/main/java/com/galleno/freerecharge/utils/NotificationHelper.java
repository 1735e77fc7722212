/*
 * Builds and posts local notifications chosen by an integer message type. Each type has its own
 * notification id and PendingIntent request code (555, 666, 777), so a new notification of one
 * kind replaces the previous one of that kind only. Type 3 first POSTs to a server URL and shows
 * the easy-task notification only if the JSON reply has IsClick true. Flags are stored in the
 * "CashOn" preferences as side effects: isEasyTask before the easy-task notification and rate_done
 * before the rate one.
 */
package com.galleno.freerecharge.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
    /**
     * Set by showEasyTaskNotification and checkEasyTaskClick. showEasyTaskNotification declares a
     * local CA further down that hides this field.
     */
    SharedPreferences CA;
    private static String TAG = NotificationHelper.class.getSimpleName();
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }


    /**
     * Marks the easy task as pending in preferences and then posts notification 555. Tapping it
     * opens MainActivity on top of its parent back stack.
     */
    private void showEasyTaskNotification(String title,String msg) {

        CA = context.getSharedPreferences("CashOn", 0);
        SharedPreferences.Editor editor = CA.edit();
        // Stored as the string "1", not an int, so readers must use getString.
        editor.putString("isEasyTask", "1");
        // commit() writes synchronously, so the flag is saved before the notification appears.
        editor.commit();


        SharedPreferences CA = context.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        int lang_index = CA.getInt("languageindex", 0);

        NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVibrate(new long[]{1000} )

                .setContentTitle(title)
                .setContentText(msg)
                ;
        // Lollipop and later get a separate small icon plus the launcher bitmap as the large icon.
        // Older versions use the launcher icon as the small icon.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder
                    .setSmallIcon(R.drawable.ic_notification_small)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }
        else {
            builder
                    .setSmallIcon(R.mipmap.ic_launcher);
        }

        Intent resultIntent = new Intent(context, MainActivity.class);
        // The extra tells MainActivity which menu fragment to open when the user taps the
        // notification.
        resultIntent.putExtra("menuFragment", "favoritesMenuItem");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        //  Adding back stack for MainActivity
        stackBuilder.addParentStack(MainActivity.class);

        //  Adding Intent which need to be executed on Click
        stackBuilder.addNextIntent(resultIntent);
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with request code 555 and replaces
        // its extras with these.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(555, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultPendingIntent);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Posting with id 555 replaces any easy-task notification still showing.
        mNotifyMgr.notify(555, builder.build());
    }

    /**
     * Posts notification 666, which relaunches StartScreen as the root of a fresh task.
     */
    private void showStartNotification(String title,String msg) {


        SharedPreferences CA = context.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        int lang_index = CA.getInt("languageindex", 0);

        NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVibrate(new long[]{1000} )

                .setContentTitle(title)
                .setContentText(msg)
        ;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder
                    .setSmallIcon(R.drawable.ic_notification_small)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }
        else {
            builder
                    .setSmallIcon(R.mipmap.ic_launcher);
        }

        Intent resultIntent = new Intent(context, StartScreen.class);
        // NEW_TASK is needed to start from a non-activity context, and CLEAR_TASK removes whatever
        // activities the task already held.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 666, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(resultPendingIntent);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(666, builder.build());
    }

    /**
     * Records rate_done = 1 and posts notification 777, which opens StartScreen like the start
     * notification but under its own id and request code.
     */
    private void showRateNotification(String title,String msg)
    {
        SharedPreferences CA = context.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        int lang_index = CA.getInt("languageindex", 0);

        SharedPreferences.Editor editor = CA.edit();
        // Written before the notification is shown, so the flag is set even if the user never taps
        // it.
        editor.putInt("rate_done", 1);
        editor.commit();

        NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVibrate(new long[]{1000} )

                .setContentTitle(title)
                .setContentText(msg)
        ;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder
                    .setSmallIcon(R.drawable.ic_notification_small)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }
        else {
            builder
                    .setSmallIcon(R.mipmap.ic_launcher);
        }

        Intent resultIntent = new Intent(context, StartScreen.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 777, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(resultPendingIntent);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(777, builder.build());
    }

    /**
     * Entry point. A null or empty msg is ignored. Types 0, 2 and 4 post directly, type 3 asks the
     * server first, and any other type (1 included) does nothing.
     */
    public void showNotification(String title,String msg,int msgType) {

        if (!TextUtils.isEmpty(msg)) {
            if (msgType == 0)
                showEasyTaskNotification(title,msg);
            else if (msgType == 2)
                showStartNotification(title,msg);
            else if (msgType == 3)
                checkEasyTaskClick(title,msg);
            else if (msgType == 4) {
                    showRateNotification(title, msg);
            }
        }
    }

    /**
     * Sends an asynchronous POST (Volley method 1) with the decrypted user id and the value from
     * getPackageName. The notification, if any, is shown later from the response callback.
     */
    private void checkEasyTaskClick(final String title,final String msg)
    {
        CA = context.getSharedPreferences("CashOn", 0);
        String url= decrypt(Utils.CLICK_CHECK_URL);
        Map<String, String> params = new HashMap<String, String>();
        // The stored id is decrypted before sending. When no id is stored, the default "0" is
        // passed through decrypt as well.
        params.put("user_id", decrypt(CA.getString("id", "0")));
        params.put("packagename", getPackageName());
        JsonObjectRequest jsonOblect = new JsonObjectRequest(1, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing IsClick key makes getBoolean throw JSONException. That is only
                // printed, so no notification is shown.
                if (!response.toString().isEmpty()) {
                    try {
                        JSONObject resultObj=response;
                        if (resultObj.getBoolean("IsClick")) {
                            showEasyTaskNotification(title,msg);
                        }
                    }
                    catch (JSONException ex)
                    {
                        ex.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Network and server errors are swallowed, and no notification follows.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("User-agent", System.getProperty("http.agent"));
                return params;
            }
        };
        // The timeout policy is applied before the request is queued under tag "json_obj_req".
        AppController.getInstance().setLongTimeoutPolicy(jsonOblect);
        AppController.getInstance().addToRequestQueue(jsonOblect, "json_obj_req");
    }

    /**
     * Despite its name, this returns Init's hash key, not the package name. It returns null if
     * Init throws.
     */
    private String getPackageName() {
        String hash = null;
        try {
            Init init=new Init(context);
            hash = init.getHashKey();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hash;
    }

    /**
     * Decrypts a string with the hash key from Init through CryptoUtils. Any exception is printed
     * and null is returned, so callers may get null.
     */
    private String decrypt(String urlString)
    {
        String url=null;
        try {
            Init init = new Init(context);
            String hashkey = init.getHashKey();
            url = CryptoUtils.decrypt(hashkey, urlString);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return url;
    }
}
