/*
 * Shows a promotional image whose URL is stored in the "CashOn" preferences. Tapping it opens the
 * stored offer link, using the YouTube app for YouTube links, and records the launch time and an
 * "isComeBackToBrowser" flag. When the activity resumes with that flag set, onResume compares the
 * elapsed time with the recorded launch time. A return within 4000 ms shows the AboutDialog
 * notice; a later return calls postUserData, which posts a points request and reports the server's
 * status in a dialog. onResume clears the flag after either branch, and onPause and onDestroy
 * dismiss any dialog still showing.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Ourad_activity extends AppCompatActivity {

    ImageView cancelImage, madImage;
    SharedPreferences prefs;
    String admobBanner;
    /**
     * Index into the BilingualMessages arrays, read once in onCreate from "languageindex"; it
     * picks the language of every dialog text and button.
     */
    int languageIndex;
    /**
     * Spinner shown by postUserData, kept as a field so onPause and onDestroy can dismiss it.
     */
    SpotsDialog loadingDialog;
    boolean paused;
    /**
     * Copy of the "isComeBackToBrowser" preference, refreshed at each onResume.
     */
    Boolean comeBackToBrowser = false;
    /**
     * Notice for a too-early return, kept as a field so onPause and onDestroy can dismiss it.
     */
    AboutDialog exitDialog;
    /**
     * Builder used by the network error callback to assemble its Retry/OK dialog.
     */
    android.app.AlertDialog.Builder alertBuilder;
    /**
     * Decrypts crypt with the key from Init.getHashKey through CryptoUtils; any exception is
     * printed and null is returned, so callers receive null rather than an exception.
     */
    private String decrypt(String crypt) {
        String decrypted = null;
        try {
            decrypted = CryptoUtils.decrypt(new Init(this).getHashKey(),crypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }
    /**
     * Shows a non-cancelable spinner, asks the shared Volley ImageLoader for the admobBanner
     * image, then wires the close and image taps; it relies on onCreate having set prefs, both
     * views and admobBanner.
     */
    private void loadAd() {
        final SpotsDialog progressDialog;
        progressDialog = new SpotsDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        AppController.getInstance().getImageLoader().get(admobBanner, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer c, boolean b) {
                // Volley's ImageLoader may call onResponse right away with a null bitmap before
                // the download finishes, so the spinner stays until a real bitmap arrives.
                if (c.getBitmap() != null) {
                    progressDialog.dismiss();
                    madImage.setImageBitmap(c.getBitmap());
                }
            }
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a load failure only the spinner is removed; no image is set.
                progressDialog.dismiss();
            }
        });
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        madImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Links containing youtube.com are opened in the YouTube app by video code; all
                // other links go to the first activity that resolves them.
                if(prefs.getString("admobinterstitial","").contains("www.youtube.com")||prefs.getString("admobinterstitial","").contains("youtube.com"))
                {
                    try{
                        String videoCode =prefs.getString("admobinterstitial","").split("=")[1].trim();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoCode));
                        startActivity(intent);
                        // The launch time in milliseconds and the return flag are what onResume
                        // checks later to choose between the notice and the points request.
                        String currentTime = Long.toString(System.currentTimeMillis());
                        SharedPreferences.Editor mEdit12 = prefs.edit();
                        mEdit12.putString("last_interstial_timing", currentTime);
                        mEdit12.commit();
                        SharedPreferences.Editor boData=prefs.edit();
                        boData.putBoolean("isComeBackToBrowser",true);
                        boData.commit();
                        for (int index = 0; index < 2; ++index) {
                            Toast.makeText(getApplicationContext(),"Offer Loading plz wait", Toast.LENGTH_SHORT).show();
                        }
                    }catch(ActivityNotFoundException ex){
                        Intent intent =new Intent(Intent.ACTION_VIEW,Uri.parse(prefs.getString("admobinterstitial","")));
                        startActivity(intent);
                    }
                }
                else {
                    Intent offerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("admobinterstitial","")));
                    // With no handler for the link the tap does nothing and nothing is recorded.
                    List<ResolveInfo> activities = getPackageManager().queryIntentActivities(offerIntent, 0);
                    if (activities.isEmpty()) {
                        return;
                    }
                    // Setting the first resolved handler as the explicit component opens it
                    // directly, without a chooser.
                    ResolveInfo resolveInfo = activities.get(0);
                    offerIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                    startActivity(offerIntent);
                    String currentTime = Long.toString(System.currentTimeMillis());
                    SharedPreferences.Editor mEdit12 = prefs.edit();
                    mEdit12.putString("last_interstial_timing", currentTime);
                    mEdit12.commit();
                    SharedPreferences.Editor boData=prefs.edit();
                    boData.putBoolean("isComeBackToBrowser",true);
                    boData.commit();
                    for (int index = 0; index < 2; ++index) {
                        Toast.makeText(getApplicationContext(),"Offer Loading plz wait", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Returns the Init hash key itself, which postUserData sends as "packagename"; any exception
     * is printed and null is returned.
     */
    private String getInitValue() {
        String decrypted = null;
        try {
            decrypted = new Init(this).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }
    /**
     * Builds the JSON body from the decrypted stored "id", the "App_data_one_points" value and
     * fixed type and flag fields, posts it to the decrypted add-points URL, and shows a result
     * dialog. The spinner is shown only while the activity is not finishing, because showing a
     * dialog on a finishing activity can fail.
     */
    protected void postUserData() {
        loadingDialog = new SpotsDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        if(!isFinishing()) { loadingDialog.show(); }

        String packageName = getPackageName();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("packagename", getInitValue());
            // The stored "id" also goes through decrypt; if that yields null, org.json's put
            // removes the key, so the body carries no user_id.
            jsonObject.put("user_id", decrypt(prefs.getString("id", "0")));
            jsonObject.put("price", prefs.getString("App_data_one_points", "0"));
            jsonObject.put("type", "4");
            jsonObject.put("flag", "0");
            jsonObject.put("device_id","0");
            jsonObject.put("android_id","0");
            jsonObject.put("whichapp","1");
            jsonObject.put("app_packagename",packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String URL = decrypt(Utils.addPointsUrl);
        // Method 1 is Volley's Request.Method.POST.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only the exact string "true" counts as success; any other status shows the
                    // try-again message, and a missing status key goes to the catch, which only
                    // prints the trace.
                    if (response.getString("status").equals("true")) {
                        loadingDialog.dismiss();
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Ourad_activity.this).create();
                        alertDialog.setTitle("Earn Money - Free Recharge");
                        alertDialog.setCancelable(false);
                        // The "bbb" placeholder in the message is replaced by the stored points
                        // value, e.g. "100" gives the congratulation text with 100 in it.
                        alertDialog.setMessage(BilingualMessages.congratulationsPointsMessage[languageIndex].replace("bbb", prefs.getString("App_data_one_points", "0")));
                        alertDialog.setButton(BilingualMessages.okLabel[languageIndex], new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing the flag before finishing stops a later resume from
                                // running the time check again.
                                SharedPreferences.Editor boData=prefs.edit();
                                boData.putBoolean("isComeBackToBrowser",false);
                                boData.commit();
                                finish();
                            }
                        });
                        alertDialog.show();
                    } else {
                        loadingDialog.dismiss();
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Ourad_activity.this).create();
                        alertDialog.setTitle("Earn Money - Free Recharge");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(BilingualMessages.tryAgainMessage[languageIndex]);
                        alertDialog.setButton(BilingualMessages.okLabel[languageIndex], new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor boData=prefs.edit();
                                boData.putBoolean("isComeBackToBrowser",false);
                                boData.commit();
                                finish();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failure: Retry only closes the dialog without resending, while
                // OK closes it and finishes the activity.
                loadingDialog.dismiss();
                alertBuilder = new android.app.AlertDialog.Builder(Ourad_activity.this);
                alertBuilder.setTitle(BilingualMessages.errorTitle[languageIndex]);
                alertBuilder.setMessage(BilingualMessages.checkInternetMessage[languageIndex]);
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton(BilingualMessages.retryLabel[languageIndex], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                alertBuilder.setNegativeButton(BilingualMessages.okLabel[languageIndex], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
                android.app.AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // AppController's long timeout policy is applied before queuing; "json_obj_req" is the tag
        // the request is queued under.
        AppController.getInstance().setLongTimeoutPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_obj_req");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ourad_activity);
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex",0);
        cancelImage = (ImageView) findViewById(R.id.cancel_img);
        madImage = (ImageView) findViewById(R.id.mad_img);
        admobBanner = prefs.getString("admobbanner","");
        loadAd();
    }

    @Override
    protected void onDestroy() {
        paused = true;
        if(loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        else if(exitDialog != null && exitDialog.isShowing())
        {
            exitDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        paused = true;
        if(exitDialog != null && exitDialog.isShowing())
        {
            exitDialog.dismiss();
        }
        else if(loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        comeBackToBrowser = prefs.getBoolean("isComeBackToBrowser", false);
        if(comeBackToBrowser == true)
        {
            int intval = prefs.getInt("myNum", 0);

            // The stored launch time is parsed as a long, with "0" meaning no launch recorded.
            // E.g. a launch at 1,000,000 and a resume at 1,003,000 gives 3000, at most 4000, so
            // the notice shows; a resume at 1,005,000 gives 5000 and the points are posted.
            final long lastTimeCalled = Long.valueOf(prefs.getString("last_interstial_timing", "0"));
            final long curTimeAfterCall = System.currentTimeMillis();
            final long status = curTimeAfterCall - lastTimeCalled;

            if(status <=4000 && lastTimeCalled!= 0) {
                exitDialog = new AboutDialog(this);
                exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                exitDialog.setCancelable(false);
                exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                {
                    if(!isFinishing()) { exitDialog.show(); }
                }
            }
            else {
                postUserData();
            }

            // Clearing the flag after either branch means the check runs once per recorded offer
            // launch.
            SharedPreferences.Editor boData=prefs.edit();
            boData.putBoolean("isComeBackToBrowser",false);
            boData.commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }

    /**
     * Notice shown when the user returns within 4000 ms; it reads its language index from the
     * "myprefadmob" preferences, and its button clears "isComeBackToBrowser" there, closes the
     * dialog and finishes the owning activity.
     */
    public class AboutDialog extends Dialog {

        public Activity activity;
        int languageIndex;
        SharedPreferences prefs;
        Button openButton;
        /**
         * Keeps the activity so the button can finish it after closing the dialog.
         */
        public AboutDialog(Activity a) {
            super(a);
            this.activity = a;
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.about_us_dilog);
            prefs = activity.getSharedPreferences("myprefadmob", activity.MODE_PRIVATE);
            languageIndex = prefs.getInt("language_index",0);
            TextView textview_hader=(TextView)findViewById(R.id.hader);
            TextView textview_dis=(TextView)findViewById(R.id.txt_dis);
            textview_dis.setText(BilingualMessages.offerSiteNotVisitedMessage[languageIndex]);
            textview_hader.setText("Earn Money - Free Recharge");
            openButton=(Button)findViewById(R.id.open_app);
            openButton.setText(BilingualMessages.okLabel[languageIndex]);
            try {
                openButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences.Editor boData=prefs.edit();
                        boData.putBoolean("isComeBackToBrowser",false);
                        boData.commit();
                        cancel();
                        activity.finish();
                    }
                });
            }
            catch (Throwable e) {}
        }
    }
}
