/*
 * Runs a phone-number verification screen: on creation it asks the server to send an OTP, then
 * starts a five-minute countdown that keeps the resend link hidden and the back key blocked. It
 * verifies the code either when it is typed and submitted or when it arrives through a local
 * broadcast. Each network call builds a JSON POST body from stored preferences (and, for two of
 * the calls, device identifiers), shows a blocking spinner, and queues the request through
 * AppController with a long timeout. A failed call records which request to repeat in
 * pendingAction and opens a NetworkErrorDialog whose retry comes back through onRetry. The OTP
 * receiver is registered in onResume and unregistered in onPause, and a prompt dialog dismissed on
 * pause is shown again on resume.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.countdownview.core.CountDownListener;
import com.galleno.freerecharge.countdownview.widget.CountDownView;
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

public class Otp_phonechangeActivity extends AppCompatActivity implements CountDownListener, RetryListener {

    LinearLayout resendLayout, timerLayout;
    /**
     * Number passed to the last requestNumberChange call, kept so that onRetry can repeat that
     * request with the same argument.
     */
    String newNumber;
    /**
     * Created once in onCreate and registered only while the activity is resumed, so a broadcast
     * arriving in the background is not delivered here.
     */
    private BroadcastReceiver otpReceiver;
    TextView titleText, resendButton, descText, resendDetailText, resendDescText, changeNumberText;
    /**
     * The "CashOn" preferences file opened in onCreate, which is the source of the stored numbers,
     * the language choice and the issue type.
     */
    SharedPreferences prefs;
    EditText otpInput;

    CountDownView countDownView;
    ImageButton backButton;
    /**
     * Read from preferences with a default of 0 and used as the column index into every
     * BilingualMessages array, so it must stay within those arrays' bounds.
     */
    int languageIndex;

    LiveButton submitButton;
    // Request to repeat after a network error: 1 = request OTP, 2 = verify OTP, 3 = change number
    int pendingAction;

    NetworkErrorDialog promptDialog;
    /**
     * Set only when onPause dismisses the prompt dialog; onResume clears it and shows the same
     * dialog instance again.
     */
    private boolean reshowPromptDialog;
    MessageDialog alertDialog, warningDialog;

    /**
     * Casts the context to Activity, so callers must pass an Activity. It does nothing when no
     * view has focus, because no window token is then available.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        View f = ((Activity) ctx).getCurrentFocus();
        if (null != f)
            imm.hideSoftInputFromWindow(f.getWindowToken(), 0);
    }

    /**
     * Decrypts an encrypted URL using the Init hash key. Any exception is printed and swallowed,
     * in which case the method returns null instead of a URL.
     */
    private String getDecryptedUrl(String urlObject) {
        String url = null;
        try {
            Init init = new Init(Otp_phonechangeActivity.this);
            url = CryptoUtils.decrypt(init.getHashKey(), urlObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns an empty string in place of a null ANDROID_ID so that the request map never gets a
     * null value.
     */
    private String getAndroidId() {
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        android_id = android_id == null || android_id.length() == 0 ? "" : android_id;
        return android_id;
    }

    /**
     * Reads the telephony device id and, like the two sibling helpers, normalises null to an empty
     * string.
     */
    private String getDeviceId4() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = manager.getDeviceId();
        deviceId = deviceId == null || deviceId.length() == 0 ? "" : deviceId;
        return deviceId;
    }

    private String getSimSerialNumber2() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String simSerial = manager.getSimSerialNumber();
        simSerial = simSerial == null || simSerial.length() == 0 ? "" : simSerial;
        return simSerial;
    }

    /**
     * Applies the current language to every label. In the sent-notice text the "bbb" placeholder
     * is replaced by the trimmed stored "mno" number, which defaults to "0".
     */
    private void setLocalizedText() {
        submitButton.setText(BilingualMessages.submitLabel[languageIndex]);
        titleText.setText(BilingualMessages.verifyMobileTitle[languageIndex]);
        descText.setText(BilingualMessages.otpSentNotice[languageIndex].replace("bbb", prefs.getString("mno", "0").trim()));
        otpInput.setHint(BilingualMessages.enterOtpTitle[languageIndex]);
        resendDescText.setText(BilingualMessages.otpWaitNotice[languageIndex]);
        // The resend label is wrapped in a SpannableString so that an UnderlineSpan covering the
        // whole text makes it look like a link.
        SpannableString content = new SpannableString(BilingualMessages.resendOtpButton[languageIndex]);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        resendButton.setText(content);
        resendDetailText.setText(BilingualMessages.otpNotReceivedLabel[languageIndex]);
    }

    /**
     * Returns the same Init hash key that getDecryptedUrl uses as its key, or null if Init throws.
     * Every request sends this value as "packagename".
     */
    private String getAppPackageName() {
        String packageName = null;
        try {
            Init init = new Init(Otp_phonechangeActivity.this);
            packageName = init.getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Asks the server to replace the stored number with the given one. On success it stores the
     * returned contact number and restarts the five-minute countdown. Both a transport error and
     * an unparseable response set pendingAction to 3, so that retry resends with the same
     * newNumber.
     */
    public void requestNumberChange(String number) {
        newNumber = number;

        getDecryptedUrl(prefs.getString("id", "0"));
        String andrid_id = getAndroidId();
        String reg_key = getDeviceId4();
        String reg_key1 = getSimSerialNumber2();

        Map<String, String> params = new HashMap<String, String>();
        // The old number comes from the "code" preference, trimmed. This is also the key the
        // success branch overwrites.
        params.put("old_number", prefs.getString("code", "0").trim());
        params.put("new_number", number);
        params.put("Reg_key", reg_key);
        params.put("Reg_key1", reg_key1);
        params.put("Reg_key2", andrid_id);
        params.put("packagename", getAppPackageName());

        // The spinner cannot be cancelled by the user, so it closes only when one of the two
        // listeners dismisses it.
        final SpotsDialog dialog = new SpotsDialog(Otp_phonechangeActivity.this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        String url = getDecryptedUrl(Utils.CHANGE_NUMBER_URL);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                    String status = response.getString("status");
                    // Any status other than the string "true" shows the server's message, and in
                    // that case the stored numbers and the timer stay unchanged.
                    if (status.equals("true")) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("code", response.getString("contact_no"));

                        // JSONObject.getString returns the text "null" for a JSON null. A null
                        // contact therefore updates "code" but leaves "mobileno" untouched.
                        if (!response.getString("contact_no").equals("null")) {
                            editor.putString("mobileno", response.getString("contact_no"));
                        }
                        editor.commit();
                        // Reads back the "code" value just committed, so the notice shows the new
                        // number rather than the "mno" number used in setLocalizedText.
                        descText.setText(BilingualMessages.otpSentNotice[languageIndex].replace("bbb", prefs.getString("code", "0").trim()));

                        // 300000 ms is five minutes. Resend stays hidden and disabled until
                        // onTimerFinished turns it back on.
                        countDownView.setInitialTime(300000);
                        countDownView.start();
                        resendLayout.setVisibility(View.GONE);
                        timerLayout.setVisibility(View.VISIBLE);

                        countDownView.setVisibility(View.VISIBLE);
                        resendLayout.setEnabled(false);
                        resendDetailText.setEnabled(false);
                        resendButton.setEnabled(false);

                    } else {
                        showAlertDialog(response.getString("message"), Otp_phonechangeActivity.this);

                    }
                } catch (Exception e) {
                    // Reached when a response lacks "status", "contact_no" or "message". It is
                    // treated like a network failure and offers a retry.
                    e.printStackTrace();
                    pendingAction = 3;
                    showPromptDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Otp_phonechangeActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                pendingAction = 3;
                showPromptDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Otp_phonechangeActivity.this);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The User-agent header is copied from the platform's http.agent system property.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * The alert is not cancellable, so it closes only through its own controls. It is shown only
     * while the activity is not finishing.
     */
    public void showAlertDialog(String message, Activity activity) {
        alertDialog = new MessageDialog(activity, message);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing())
            alertDialog.show();
    }

    /**
     * Unlike the alert, the warning leaves cancellation at the dialog's default, so it is the only
     * one of the three dialogs not forced to be non-cancellable.
     */
    public void showWarningDialog(String warning, Activity activity) {
        warningDialog = new MessageDialog(activity, warning);
        warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        warningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing())
            warningDialog.show();
    }

    /**
     * Passes this activity as the RetryListener, so the dialog's retry action lands in onRetry and
     * replays whatever pendingAction names.
     */
    public void showPromptDialog(String warning, Activity activity) {
        promptDialog = new NetworkErrorDialog(activity, warning, 2, this);
        promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promptDialog.setCancelable(false);
        promptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isFinishing())
            promptDialog.show();
    }

    /**
     * Requests an OTP for the stored "mno" number and "issue_type". Whatever status the server
     * returns, the countdown restarts for five minutes and the resend link stays locked; a
     * non-"true" status additionally shows the server's message. Failures set pendingAction to 1.
     */
    public void requestOtp() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_mobile_no", prefs.getString("mno", "0"));
        params.put("type", prefs.getString("issue_type", "0"));
        params.put("packagename", getAppPackageName());

        final SpotsDialog dialog = new SpotsDialog(Otp_phonechangeActivity.this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String url = getDecryptedUrl(Utils.SEND_OTP_URL);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                    String status = response.getString("status");
                    if (status.equals("true")) {
                        // This restart also resets the countdown already started in onCreate, so
                        // the five minutes run from the moment the server answers.
                        countDownView.setInitialTime(300000);
                        countDownView.start();
                        resendLayout.setVisibility(View.GONE);
                        timerLayout.setVisibility(View.VISIBLE);
                        countDownView.setVisibility(View.VISIBLE);
                        resendLayout.setEnabled(false);
                        resendDetailText.setEnabled(false);
                        resendButton.setEnabled(false);

                    } else {
                        showAlertDialog(response.getString("message"), Otp_phonechangeActivity.this);
                        countDownView.setInitialTime(300000);
                        countDownView.start();
                        resendLayout.setVisibility(View.GONE);
                        timerLayout.setVisibility(View.VISIBLE);
                        countDownView.setVisibility(View.VISIBLE);
                        resendLayout.setEnabled(false);
                        resendDetailText.setEnabled(false);
                        resendButton.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pendingAction = 1;
                    showPromptDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Otp_phonechangeActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                pendingAction = 1;
                showPromptDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Otp_phonechangeActivity.this);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");

    }

    /**
     * Does nothing when the trimmed input is empty. Otherwise it posts the code together with the
     * device identifiers. On success it stops the timer, sets "Login_chnge" to "0", opens
     * StartScreen and finishes this activity.
     */
    public void verifyOtp() {
        String andrid_id = getAndroidId();
        String reg_key = getDeviceId4();
        String reg_key1 = getSimSerialNumber2();
        // The URL is decrypted before the empty check, so it is computed even when no request is
        // sent.
        String url = getDecryptedUrl(Utils.VERIFY_OTP_URL);
        if (!otpInput.getText().toString().trim().isEmpty() || !otpInput.getText().toString().trim().equals("")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_mobile_no", prefs.getString("mno", "0"));
            params.put("OTP", otpInput.getText().toString().trim());
            params.put("reg_key", reg_key);
            params.put("reg_key_1", reg_key1);
            params.put("reg_key_2", andrid_id);
            params.put("packagename", getAppPackageName());

            final SpotsDialog dialog = new SpotsDialog(Otp_phonechangeActivity.this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        dialog.dismiss();
                        String status = response.getString("status");
                        if (status.equals("true")) {
                            // Stopping the timer before finish() keeps the countdown from later
                            // calling onTimerFinished on this closing screen.
                            countDownView.stop();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("Login_chnge", "0");
                            editor.commit();

                            Intent intent = new Intent(Otp_phonechangeActivity.this, StartScreen.class);
                            startActivity(intent);
                            finish();

                        } else {
                            // Maps the server's message code to a localized text. If the code is
                            // not in the table, the lookup yields null and indexing it throws. The
                            // catch below then shows the network prompt with a retry of the
                            // verification.
                            showAlertDialog(new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex], Otp_phonechangeActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pendingAction = 2;
                        showPromptDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Otp_phonechangeActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    pendingAction = 2;
                    showPromptDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Otp_phonechangeActivity.this);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("User-agent", System.getProperty("http.agent"));
                    return headers;
                }
            };
            AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
        }
    }

    @Override
    public void onRetry() {
        if (pendingAction == 1)
            requestOtp();
        else if (pendingAction == 2)
            verifyOtp();
        else if (pendingAction == 3)
            requestNumberChange(newNumber);
    }

    @Override
    public void onTimerFinished() {
        countDownView.stop();
        countDownView.setVisibility(View.GONE);
        timerLayout.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);
        resendLayout.setEnabled(true);
        resendDetailText.setEnabled(true);
        resendButton.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // While the countdown runs, leaving is refused with a toast. The screen can be left only
        // after onTimerFinished has stopped the timer.
        if (countDownView.isRunning()) {
            // The toast text is a fixed English string; it does not come from BilingualMessages
            // like the other messages.
            Toast.makeText(Otp_phonechangeActivity.this, "Otp has been sent on your mobile number enter it...", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        prefs = getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);

        submitButton = (LiveButton) findViewById(R.id.submit_otp);
        titleText = (TextView) findViewById(R.id.title_otp);
        resendButton = (TextView) findViewById(R.id.resend_otp);
        resendDetailText = (TextView) findViewById(R.id.resend_otp_d);
        descText = (TextView) findViewById(R.id.desc_otp);
        resendDescText = (TextView) findViewById(R.id.desc_resend);
        changeNumberText = (TextView) findViewById(R.id.desc_changeno);
        otpInput = (EditText) findViewById(R.id.enter_otp);
        resendLayout = (LinearLayout) findViewById(R.id.resend_layout);
        timerLayout = (LinearLayout) findViewById(R.id.timer_layout);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        changeNumberText.setVisibility(View.GONE);
        // Bold and regular typefaces are loaded from the app's assets. A missing file would make
        // createFromAsset fail here, during startup.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
        titleText.setTypeface(typeface);
        resendButton.setTypeface(typeface);

        Typeface light = Typeface.createFromAsset(getAssets(), "fonts/baarsrg_0.TTF");
        descText.setTypeface(light);
        resendDetailText.setTypeface(light);

        setLocalizedText();

        countDownView = (CountDownView) findViewById(R.id.countdownview);
        countDownView.setListener(this);
        requestOtp();
        // The on-screen back button is hidden, although it is still wired to onBackPressed, so the
        // hardware back key remains the only way out and the running timer guards it.
        backButton.setVisibility(View.GONE);
        countDownView.setInitialTime(300000);
        countDownView.start();
        resendLayout.setVisibility(View.GONE);
        timerLayout.setVisibility(View.VISIBLE);
        resendLayout.setEnabled(false);
        resendDetailText.setEnabled(false);
        resendButton.setEnabled(false);
        // Clicking the resend layout sends a new OTP request. The click listener is attached to
        // the layout, which stays hidden and disabled until onTimerFinished.
        resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOtp();
            }
        });
        // Closes the keyboard first so that the warning or spinner is not covered. An empty
        // trimmed input shows a cancellable warning instead of calling verifyOtp.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(Otp_phonechangeActivity.this);
                if (otpInput.getText().toString().trim().equals(""))
                    showWarningDialog(BilingualMessages.enterOtpPrompt[languageIndex], Otp_phonechangeActivity.this);
                else
                    verifyOtp();
            }
        });

        otpReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts with the action it is registered for (SmsVerification's) fill the
                // input. The "message" extra becomes the code and is submitted at once, without the
                // empty check done by the submit button.
                if (intent.getAction().equalsIgnoreCase("RewardApp")) {
                    String message = intent.getStringExtra("message");
                    otpInput.setText(message);
                    verifyOtp();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Only the first showing dialog in this order is dismissed. The receiver is unregistered
        // again before super.onDestroy.
        if (warningDialog != null && warningDialog.isShowing())
            warningDialog.dismiss();
        else if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        else if (promptDialog != null && promptDialog.isShowing())
            promptDialog.dismiss();

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(otpReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Uses the same order as onDestroy. Only when the prompt dialog is the one dismissed is it
        // marked for re-showing, so a pending retry offer survives a pause.
        if (warningDialog != null && warningDialog.isShowing())
            warningDialog.dismiss();
        else if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        else if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
            reshowPromptDialog = true;
        }

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(otpReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registers the receiver before super.onResume for the "RewardApp" action. It pairs with
        // the unregister call in onPause, so each resume adds one registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, new IntentFilter("RewardApp"));
        super.onResume();
        if (reshowPromptDialog) {
            reshowPromptDialog = false;
            // Shows the same NetworkErrorDialog instance again, with the pendingAction it was
            // created for still set.
            promptDialog.show();
        }
    }
}
