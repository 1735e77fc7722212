/*
 * Checks permissions first, then reads the number and referral fields, posts them to the
 * enciphered register address, and on a "true" status commits the returned id, code and number to
 * CashOn before starting OtpActivity and finishing. Both response listeners dismiss the progress
 * dialog first. Any parse error or network failure shows the non-cancelable NetworkErrorDialog,
 * whose Retry comes back through onRetry to register, so the whole check and post run again. The
 * prefs and languageIndex fields are set in onCreate, and register and every dialog read them.
 */
package com.galleno.freerecharge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

/**
 * The new user's screen: registers the mobile number (with an optional referral code), keeps the
 * id, code and number the server answers in the CashOn preferences as OtpActivity reads them, and
 * opens OtpActivity, which verifies the OTP the server sent. While a permission that
 * Marshmallow_permission asks for is not granted, that screen comes first.
 */
public class FirstScrenn extends AppCompatActivity implements RetryListener {
    /**
     * The CashOn preferences, opened in onCreate; the response handler writes the registration
     * results here.
     */
    SharedPreferences prefs;
    /**
     * Picks the language column of every BilingualMessages array; 0 when CashOn holds no
     * "languageindex".
     */
    int languageIndex;
    EditText mobileInput, referralInput;
    LiveButton startButton;

    /**
     * Deciphers with the key from Init; any exception is printed and yields null, so callers get
     * null rather than a throw.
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
     * Returns Init's hash key, the same key decrypt uses, which register sends as "packagename";
     * null if Init throws.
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

    public void showMessageDialog(String message, Activity activity) {
        MessageDialog myDialog = new MessageDialog(activity, message);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The dialog can be raised from a network callback that arrives after the screen has begun
        // finishing, so it is shown only while the activity is still alive.
        if (!isFinishing()) {
            myDialog.show();
        }
    }

    public void showActionDialog(String message, Activity activity) {
        // Passes this activity as the RetryListener, so the dialog's Retry calls onRetry.
        NetworkErrorDialog myDialog = new NetworkErrorDialog(activity, message, 2, this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the user leaves only through the dialog's own buttons.
        myDialog.setCancelable(false);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (!isFinishing()) {
            myDialog.show();
        }
    }

    /** Refuses an empty or short number, else posts it to the server. */
    public void register() {
        // Trimmed, so surrounding spaces don't count, but inner ones do: " 98765 43210 " becomes
        // "98765 43210", 11 characters, and is refused below.
        final String mobileNo = mobileInput.getText().toString().trim();
        if (mobileNo.isEmpty()) {
            showMessageDialog(BilingualMessages.mobileNumberPrompt[languageIndex], this);
            return;
        }
        // Only the length is checked here, so any 10 characters go on to the server.
        if (mobileNo.length() != 10) {
            showMessageDialog(BilingualMessages.validMobileNumberPrompt[languageIndex], this);
            return;
        }
        // Modal and not cancelable, so the start button can't be pressed again while the request
        // is pending; each listener dismisses it.
        final SpotsDialog dialog = new SpotsDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile_no", mobileNo);
        // Sent even when empty, as the trimmed text of the referral field.
        params.put("referral_code", referralInput.getText().toString().trim());
        params.put("packagename", getAppPackage());
        // The address is kept enciphered in Utils and deciphered on each call.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, decrypt(Utils.REGISTER_URL),
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed before anything else so it closes on the success, refusal and
                    // exception paths alike.
                    dialog.dismiss();
                    // The status is compared as a string, so only the text "true" counts as
                    // success.
                    if (response.getString("status").equals("true")) {
                        // "id" comes enciphered under the key and is kept so; OtpActivity deciphers it.
                        prefs.edit().putString("id", response.getString("id"))
                                .putString("code", response.getString("code"))
                                .putString("mobileno", response.getString("mobileno")).commit();
                        // The three values were committed synchronously just above, so OtpActivity
                        // can read them as soon as it starts; finish keeps Back from returning
                        // here.
                        startActivity(new Intent(FirstScrenn.this, OtpActivity.class));
                        finish();
                    } else {
                        // The server's message code is looked up in MessageTable and indexed by
                        // language; an unknown code gives null from get, and the exception that
                        // follows ends in the catch below.
                        showMessageDialog(new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex], FirstScrenn.this);
                    }
                } catch (Exception e) {
                    // A JSONException from any missing key, or any other failure above, lands here
                    // and offers Retry.
                    e.printStackTrace();
                    showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], FirstScrenn.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], FirstScrenn.this);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Sends the platform's default HTTP agent string from the "http.agent" system
                // property.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    @Override
    public void onRetry() {
        // Re-runs validation and the post with whatever the fields hold now.
        register();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any of these seven permissions is not granted, the user is sent to
        // Marshmallow_permission instead of this screen.
        for (String permission : new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, Marshmallow_permission.class));
                // finish and return stop at the first missing permission, so only one permission
                // screen starts and the layout below is never set up.
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_first_screen);
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);
        mobileInput = (EditText) findViewById(R.id.etxt_mobile);
        referralInput = (EditText) findViewById(R.id.etxt_referral);
        startButton = (LiveButton) findViewById(R.id.button_start);
        // Hints and button text come from the bilingual arrays in the chosen language.
        mobileInput.setHint(BilingualMessages.mobileNumberLabel2[languageIndex]);
        referralInput.setHint(BilingualMessages.referralIdPrompt[languageIndex]);
        startButton.setText(BilingualMessages.startLabel[languageIndex]);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }
}
