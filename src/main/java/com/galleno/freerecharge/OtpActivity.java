/*
 * Runs the OTP verification screen: a countdown runs while an OTP is pending, and the user can
 * submit the code, ask for a resend once the timer ends, or switch to a new mobile number. Each of
 * the three server calls shows a blocking progress dialog and POSTs JSON with Volley to a URL
 * decrypted from Utils. On a network error or an unreadable reply, the call records itself in
 * pendingAction, so the retry dialog's onRetry can repeat it. Login state lives in the CashOn
 * shared preferences, and an OTP broadcast received while the screen is resumed is verified at
 * once.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Serves as the CountDownView listener, so onTimerFinished swaps the timer for the resend row. It
 * is also the RetryListener handed to NetworkErrorDialog, which is how retries come back into
 * onRetry.
 */
public class OtpActivity extends AppCompatActivity implements CountDownListener, RetryListener {
    LiveButton submitButton;
    TextView titleText, descText, resendDescText, resendLabel, resendText, changeNumberText;
    EditText otpInput;
    LinearLayout resendLayout, timerLayout;
    ImageButton backButton;
    CountDownView countDownView;
    SharedPreferences prefs;
    /**
     * Index into every BilingualMessages array. It is read once in onCreate from the languageindex
     * preference and defaults to 0.
     */
    int languageIndex;
    MessageDialog messageDialog;
    MessageDialog errorDialog;
    NetworkErrorDialog actionDialog;
    /**
     * Set in onPause when the network-error dialog was showing and got dismissed. onResume then
     * shows that same dialog again and clears the flag.
     */
    private boolean reshowActionDialog;
    ChangeNumberDialog changeNumberDialog;
    // 1 = resend OTP, 2 = verify OTP, 3 = change number; repeated on retry
    int pendingAction;
    /**
     * Last number that passed the change-number checks. It is kept so that onRetry with
     * pendingAction 3 sends the same number again.
     */
    String pendingNumber;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause. OTP broadcasts
     * therefore only reach this screen while it is in the foreground.
     */
    private BroadcastReceiver otpReceiver;

    /**
     * Casts the context to Activity to find the focused view, so the argument must be an Activity.
     * When no view has focus, the keyboard is left as it is.
     */
    public static void hideKeyboard(Context activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        View currentFocusedView = ((Activity) activity).getCurrentFocus();
        if (currentFocusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    /**
     * Decrypts with the key from Init.getHashKey. Any exception is printed and null is returned,
     * so callers receive null for a value that cannot be decrypted.
     */
    private String decryptValue(String enciphered) {
        String message = null;
        try {
            message = CryptoUtils.decrypt(new Init(this).getHashKey(), enciphered);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Returns the android_id secure setting, turning a null or empty value into an empty string.
     * This keeps a null out of the request map.
     */
    private String getAndroidId() {
        String uniqueID = android.provider.Settings.Secure.getString(this.getContentResolver(), "android_id");
        return uniqueID != null && uniqueID.length() != 0 ? uniqueID : "";
    }

    /**
     * Reads the telephony device ID, with the same null-or-empty-to-empty-string rule as
     * getAndroidId.
     */
    private String getDeviceId3() {
        String uniqueDeviceID = ((TelephonyManager) getSystemService("phone")).getDeviceId();
        return uniqueDeviceID != null && uniqueDeviceID.length() != 0 ? uniqueDeviceID : "";
    }

    /**
     * Reads the SIM serial number, again mapping null or empty to an empty string.
     */
    private String getSimSerial() {
        String simSerial = ((TelephonyManager) getSystemService("phone")).getSimSerialNumber();
        return simSerial != null && simSerial.length() != 0 ? simSerial : "";
    }

    /**
     * Fills the screen's labels from BilingualMessages at languageIndex. The OTP-sent notice
     * contains the placeholder bbb, which is replaced with the trimmed code preference; for
     * example, code 9876543210 puts that number where bbb stood. The resend label gets an
     * underline over its full length.
     */
    private void applyLocalizedText() {
        submitButton.setText(BilingualMessages.submitLabel[this.languageIndex]);
        titleText.setText(BilingualMessages.verifyMobileTitle[this.languageIndex]);
        changeNumberText.setText(BilingualMessages.changeMobileButton[this.languageIndex]);
        String codeText = BilingualMessages.otpSentNotice[this.languageIndex];
        codeText = codeText.replace("bbb", this.prefs.getString("code", "0").trim());
        descText.setText(codeText);
        otpInput.setHint(BilingualMessages.enterOtpTitle[this.languageIndex]);
        resendDescText.setText(BilingualMessages.otpWaitNotice[this.languageIndex]);
        SpannableString content = new SpannableString(BilingualMessages.resendOtpButton[this.languageIndex]);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        resendText.setText(content);
        resendLabel.setText(BilingualMessages.otpNotReceivedLabel[this.languageIndex]);
    }

    /**
     * Returns the Init hash key, the same key decryptValue uses, which the requests send as
     * packagename. If Init throws, the result is null.
     */
    private String getPackageId() {
        String cnv = null;
        try {
            cnv = new Init(this).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cnv;
    }

    /**
     * Posts the stored number, the new number and the three device identifiers. On status true,
     * the code preference takes the returned contact_no, the notice is redrawn and the countdown
     * restarts with the resend row hidden. Any other status only shows the server message. An
     * error or unreadable reply sets pendingAction to 3 so a retry repeats this call.
     */
    public void requestChangeNumber(String newPhone) {
        decryptValue(prefs.getString("id", ""));
        String androidId = getAndroidId();
        String itemdeviceId = getDeviceId3();
        String simSerial = getSimSerial();
        Map<String, String> params = new HashMap();
        // The code preference holds the number the current OTP was sent to, which is why it is
        // sent as old_number.
        params.put("old_number", prefs.getString("code", "0").trim());
        params.put("new_number", newPhone);
        params.put("Reg_key", itemdeviceId);
        params.put("Reg_key1", simSerial);
        params.put("Reg_key2", androidId);
        params.put("packagename", getPackageId());
        //dmax SpotsDialog
        final SpotsDialog dialog = new SpotsDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String url = decryptValue(Utils.CHANGE_NUMBER_URL);
        // Method 1 is Volley's POST, and the params map becomes the JSON request body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(1, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                    if (response.getString("status").equals("true")) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // code is written even when contact_no is the text null; mobileno is only
                        // updated when it is a real value.
                        editor.putString("code", response.getString("contact_no"));
                        if (!response.getString("contact_no").equals("null")) {
                            editor.putString("mobileno", response.getString("contact_no"));
                        }
                        editor.commit();
                        String codeText = BilingualMessages.otpSentNotice[languageIndex];
                        codeText = codeText.replace("bbb", prefs.getString("code", "0").trim());
                        descText.setText(codeText);
                        // Restarts the countdown with the same initial time that onCreate uses.
                        // The resend row is hidden (8 is View.GONE, 0 is View.VISIBLE) and
                        // disabled until onTimerFinished brings it back.
                        countDownView.setInitialTime(300000);
                        countDownView.start();
                        resendLayout.setVisibility(8);
                        timerLayout.setVisibility(0);
                        countDownView.setVisibility(0);
                        resendLayout.setEnabled(false);
                        resendLabel.setEnabled(false);
                        resendText.setEnabled(false);
                    } else {
                        showAlertDialog(response.getString("message"),OtpActivity.this);
                    }
                } catch (Exception e) {
                    // Any failure reading the reply, such as a missing status key, is handled like
                    // a network error so the user can retry.
                    e.printStackTrace();
                    pendingAction = 3;
                    showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],OtpActivity.this);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                dialog.dismiss();
                pendingAction = 3;
                showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],OtpActivity.this);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request sends a JSON content type and the system http.agent property as
                // User-agent.
                Map<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // Applies AppController's long timeout policy before queuing. The tag json_obj_req is
        // shared by all three requests in this class.
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * Builds a new MessageDialog on each call and stores it in messageDialog, so onPause and
     * onDestroy only see the latest one. Feature 1 is Window.FEATURE_NO_TITLE, and
     * ColorDrawable(0) gives a transparent window background. The dialog is shown only while the
     * activity is not finishing.
     */
    public void showAlertDialog(String message, Activity context) {
        this.messageDialog = new MessageDialog(context, message);
        this.messageDialog.requestWindowFeature(1);
        this.messageDialog.setCancelable(false);
        this.messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!this.isFinishing()) {
            this.messageDialog.show();
        }
    }
    /**
     * Same as showAlertDialog, but stored in errorDialog and left cancelable.
     */
    public void showInfoDialog(String message, Activity context) {
        this.errorDialog = new MessageDialog(context, message);
        this.errorDialog.requestWindowFeature(1);
        this.errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!this.isFinishing()) {
            this.errorDialog.show();
        }
    }
    /**
     * Network-error dialog. Its retry goes back through onRetry, so pendingAction must be
     * set before this is called.
     */
    public void showActionDialog(String message, Activity context) {
        // Passes this activity as the retry listener, so the dialog's retry reaches onRetry and
        // repeats whatever pendingAction names.
        this.actionDialog = new NetworkErrorDialog(context, message, 2, this);
        this.actionDialog.requestWindowFeature(1);
        this.actionDialog.setCancelable(false);
        this.actionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!this.isFinishing()) {
            this.actionDialog.show();
        }
    }

    /**
     * The dialog is an inner class, so its checks read this activity's prefs and languageIndex
     * directly and can call requestChangeNumber.
     */
    public void showChangeNumberDialog(String message, Activity context) {
        this.changeNumberDialog = new ChangeNumberDialog(context, message);
        this.changeNumberDialog.requestWindowFeature(1);
        this.changeNumberDialog.setCancelable(false);
        this.changeNumberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!this.isFinishing()) {
            this.changeNumberDialog.show();
        }
    }

    /**
     * Posts the decrypted user id. The countdown restarts and the resend row is hidden whether or
     * not the reply status is true; a status other than true also shows the server message. Errors
     * and unreadable replies set pendingAction to 1 for retry.
     */
    public void requestResendOtp() {
        // The user id is stored encrypted under the id preference and is decrypted again for each
        // request.
        String id = decryptValue(prefs.getString("id", ""));
        //dmax SpotsDialog
        final SpotsDialog dialog = new SpotsDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The endpoint URL is kept encrypted in Utils and decrypted with the same key as the user
        // id.
        String url = decryptValue(Utils.RESEND_OTP_URL);
        Map<String, String> params = new HashMap();
        params.put("user_id", id);
        params.put("packagename", getPackageId());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(1, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                    if (response.getString("status").equals("true")) {
                        countDownView.setInitialTime(300000);
                        countDownView.start();
                        resendLayout.setVisibility(8);
                        timerLayout.setVisibility(0);
                        countDownView.setVisibility(0);
                        resendLayout.setEnabled(false);
                        resendLabel.setEnabled(false);
                        resendText.setEnabled(false);
                    } else {
                        showAlertDialog(response.getString("message"),OtpActivity.this);
                        countDownView.setInitialTime(300000);
                        countDownView.start();
                        resendLayout.setVisibility(8);
                        timerLayout.setVisibility(0);
                        countDownView.setVisibility(0);
                        resendLayout.setEnabled(false);
                        resendLabel.setEnabled(false);
                        resendText.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pendingAction = 1;
                    showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],OtpActivity.this);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                dialog.dismiss();
                pendingAction = 1;
                showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],OtpActivity.this);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * Sends nothing when the trimmed input is blank, so a broadcast with empty text triggers no
     * request. Otherwise it posts the user id and the trimmed OTP. On success, the come extra
     * picks the next screen: 2 just finishes back to the caller, 3 opens MainActivity, 4 opens
     * Password_activity, and any other value, including the default 0, opens Home.
     */
    public void verifyOtp() {
        String id = decryptValue(prefs.getString("id", ""));
        if (!otpInput.getText().toString().trim().equals("") || !otpInput.getText().toString().trim().isEmpty()) {
            String url = decryptValue(Utils.VERIFY_OTP_URL);
            Map<String, String> params = new HashMap();
            params.put("user_id", id);
            params.put("OTP", otpInput.getText().toString().trim());

            params.put("packagename", getPackageId());
            //dmax SpotsDialog
            final SpotsDialog dialog = new SpotsDialog(this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(1, url, new JSONObject(params), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        dialog.dismiss();
                        if (response.getString("status").equals("true")) {
                            // Stops the countdown before leaving, then sets otpauth to 2 and Login
                            // to Complete. commit writes synchronously, so the flags are stored
                            // before the next screen is started.
                            countDownView.stop();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("otpauth", 2);
                            editor.putString("Login", "Complete");
                            editor.commit();
                            // The extra is read again from the launching intent here, so it always
                            // matches the branch onCreate took.
                            if (getIntent().getIntExtra("come", 0) == 2) {
                                finish();
                            } else if (getIntent().getIntExtra("come", 0) == 3) {
                                Intent intmain = new Intent(OtpActivity.this, MainActivity.class);
                                startActivity(intmain);
                                finish();
                            } else if (getIntent().getIntExtra("come", 0) == 4) {
                                Intent intmain = new Intent(OtpActivity.this, Password_activity.class);
                                startActivity(intmain);
                                finish();
                            } else {
                                Intent intmain = new Intent(OtpActivity.this, Home.class);
                                startActivity(intmain);
                                finish();
                            }
                        } else {
                            MessageTable table = new MessageTable();
                            // The server sends a message code, which is mapped to a localized
                            // text. If the code is not in the table, the server's message is
                            // shown as it is.
                            String[] texts = table.messagesByCode.get(response.getString("message"));
                            showAlertDialog(texts != null ? texts[languageIndex] : response.getString("message"), OtpActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Only errors and unreadable replies get a retry; a reply with a status
                        // other than true just shows its message.
                        pendingAction = 2;
                        showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],OtpActivity.this);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    dialog.dismiss();
                    pendingAction = 2;
                    showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],OtpActivity.this);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("User-agent", System.getProperty("http.agent"));
                    return headers;
                }
            };
            AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
        }
    }

    /**
     * Repeats the call recorded in pendingAction, and 0, the initial value, does nothing. Case 2
     * re-reads whatever the input field holds now, while case 3 resends pendingNumber from the
     * last accepted change.
     */
    @Override
    public void onRetry() {
        if (pendingAction == 1) {
            requestResendOtp();
        } else if (pendingAction == 2) {
            verifyOtp();
        } else if (pendingAction == 3) {
            requestChangeNumber(pendingNumber);
        }
    }

    /**
     * Dialog that collects a new number and hands accepted input to requestChangeNumber; the
     * network call itself stays in the activity.
     */
    public class ChangeNumberDialog extends Dialog {

        Button openButton;
        String message;
        public Activity ownerActivity;

        public ChangeNumberDialog(Activity context, String message) {
            super(context);
            this.ownerActivity = context;
            this.message = message;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Loads the dilog_changeno layout; the message, input, confirm and cancel views are
            // all looked up from it.
            this.setContentView(R.layout.dilog_changeno);
            TextView headerText = (TextView) this.findViewById(R.id.hader);
            Button cancelButton = (Button) this.findViewById(R.id.cancel_button);
            TextView messageText = (TextView) this.findViewById(R.id.txt_dis);
            messageText.setText(message);
            final EditText mobileNumberInput = (EditText) this.findViewById(R.id.Mobilenoin);
            openButton = (Button) this.findViewById(R.id.open_app);
            // Takes the input hint from the same languageIndex as the activity, so the dialog
            // matches the screen language.
            mobileNumberInput.setHint(BilingualMessages.mobileNumberLabel2[languageIndex]);

            // Loads the bold asset font on each onCreate of the dialog and applies it to the
            // message only.
            Typeface montserratBold1 = Typeface.createFromAsset(ownerActivity.getAssets(), "fonts/baarsb_.TTF");
            messageText.setTypeface(montserratBold1);

            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: empty, length other than 10, then equal to the current
                    // code preference. For example, 98765 fails the length check, and the number
                    // already stored under code fails the last check.
                    if (mobileNumberInput.getText().toString().equals("")) {
                        showAlertDialog(BilingualMessages.mobileNumberPrompt[languageIndex], ownerActivity);
                    } else if (mobileNumberInput.getText().toString().length() != 10) {
                        showAlertDialog(BilingualMessages.validMobileNumberPrompt[languageIndex], ownerActivity);
                    } else if (prefs.getString("code", "0").trim().equals(mobileNumberInput.getText().toString().trim())) {
                        showAlertDialog(BilingualMessages.newMobileNumberPrompt[languageIndex], ownerActivity);
                    } else {
                        // The number is saved before the request so that a retry through
                        // pendingAction 3 can reuse it.
                        pendingNumber = mobileNumberInput.getText().toString().trim();
                        ChangeNumberDialog.this.dismiss();
                        requestChangeNumber(pendingNumber);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangeNumberDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Called by CountDownView when the countdown ends. It hides the timer and enables the resend
     * row, whose click calls requestResendOtp.
     */
    @Override
    public void onTimerFinished() {
        this.countDownView.stop();
        this.countDownView.setVisibility(8);
        this.timerLayout.setVisibility(8);
        this.resendLayout.setVisibility(0);
        this.resendLayout.setEnabled(true);
        this.resendLabel.setEnabled(true);
        this.resendText.setEnabled(true);
    }

    /**
     * While the countdown runs, back (including the header back button, which routes here) only
     * shows a short toast, since 0 is Toast.LENGTH_SHORT. Leaving is allowed once the timer has
     * stopped or finished.
     */
    @Override
    public void onBackPressed() {
        if (this.countDownView.isRunning()) {
            Toast.makeText(this, "Otp has been sent on your mobile number enter it...", 0).show();
        } else {
            super.onBackPressed();
            this.finish();
        }

    }

    /**
     * Binds views, sets otpauth to 1, applies fonts and text, and then starts based on the come
     * extra. Values 2, 3 and 4 show the back button and ask the server to send an OTP. Any other
     * value assumes an OTP was just sent, starts the countdown locally and hides back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_otp);
        // Mode 0 is MODE_PRIVATE. The CashOn store is read for code, id and languageindex, and
        // written for otpauth, code, mobileno and Login.
        this.prefs = this.getSharedPreferences("CashOn", 0);
        this.languageIndex = this.prefs.getInt("languageindex", 0);
        this.submitButton = (LiveButton) this.findViewById(R.id.submit_otp);
        this.titleText = (TextView) this.findViewById(R.id.title_otp);
        this.resendText = (TextView) this.findViewById(R.id.resend_otp);
        this.resendLabel = (TextView) this.findViewById(R.id.resend_otp_d);
        this.descText = (TextView) this.findViewById(R.id.desc_otp);
        this.resendDescText = (TextView) this.findViewById(R.id.desc_resend);
        this.changeNumberText = (TextView) this.findViewById(R.id.desc_changeno);
        this.otpInput = (EditText) this.findViewById(R.id.enter_otp);
        this.resendLayout = (LinearLayout) this.findViewById(R.id.resend_layout);
        this.timerLayout = (LinearLayout) this.findViewById(R.id.timer_layout);
        this.backButton = (ImageButton) this.findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtpActivity.this.onBackPressed();
            }
        });
        SharedPreferences.Editor editor = this.prefs.edit();
        // otpauth 1 marks verification as started; verifyOtp raises it to 2 on success.
        editor.putInt("otpauth", 1);
        editor.commit();
        Typeface montserratBold = Typeface.createFromAsset(this.getAssets(), "fonts/baarsb_.TTF");
        this.titleText.setTypeface(montserratBold);
        this.resendText.setTypeface(montserratBold);
        this.changeNumberText.setTypeface(montserratBold);
        Typeface montserratRegular = Typeface.createFromAsset(this.getAssets(), "fonts/baarsrg_0.TTF");
        this.descText.setTypeface(montserratRegular);
        this.resendLabel.setTypeface(montserratRegular);
        // Must run after the views above are bound, because it writes text into them.
        this.applyLocalizedText();
        this.countDownView = (CountDownView) this.findViewById(R.id.countdownview);
        // The listener is set before any start call, here and in the request callbacks, so
        // onTimerFinished fires when the countdown ends.
        this.countDownView.setListener(this);
        int intExtra = this.getIntent().getIntExtra("come", 0);
        if (intExtra == 2) {
            this.backButton.setVisibility(0);
            this.requestResendOtp();
        } else if (intExtra == 3) {
            this.backButton.setVisibility(0);
            this.requestResendOtp();
        } else if (intExtra == 4) {
            this.backButton.setVisibility(0);
            this.requestResendOtp();
        } else {
            this.backButton.setVisibility(8);
            this.countDownView.setInitialTime(300000);
            this.countDownView.start();
            this.resendLayout.setVisibility(8);
            this.timerLayout.setVisibility(0);
            this.resendLayout.setEnabled(false);
            this.resendLabel.setEnabled(false);
            this.resendText.setEnabled(false);
        }

        // The row is disabled while the timer runs, so a click only requests a new OTP after
        // onTimerFinished enables it.
        this.resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtpActivity.this.requestResendOtp();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtpActivity.hideKeyboard(OtpActivity.this);
                // An empty OTP shows the cancelable prompt dialog instead of calling verifyOtp.
                if (OtpActivity.this.otpInput.getText().toString().trim().equals("")) {
                    OtpActivity.this.showInfoDialog(BilingualMessages.enterOtpPrompt[languageIndex], OtpActivity.this);
                } else {
                    OtpActivity.this.verifyOtp();
                }

            }
        });
        this.changeNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtpActivity.this.showChangeNumberDialog(BilingualMessages.changeMobileButton[languageIndex], OtpActivity.this);
            }
        });
        // Accepts only the RewardApp action. The message extra is taken as the whole OTP, written
        // into the input and verified without a submit tap.
        this.otpReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                if (i.getAction().equalsIgnoreCase("RewardApp")) {
                    String sms = i.getStringExtra("message");
                    OtpActivity.this.otpInput.setText(sms);
                    OtpActivity.this.verifyOtp();
                }

            }
        };
    }

    @Override
    protected void onDestroy() {
        // Dismisses the first showing dialog found in this order before the window goes away.
        if (this.errorDialog != null && this.errorDialog.isShowing()) {
            this.errorDialog.dismiss();
        } else if (this.messageDialog != null && this.messageDialog.isShowing()) {
            this.messageDialog.dismiss();
        } else if (this.actionDialog != null && this.actionDialog.isShowing()) {
            this.actionDialog.dismiss();
        } else if (this.changeNumberDialog != null && this.changeNumberDialog.isShowing()) {
            this.changeNumberDialog.dismiss();
        }
        // Unregisters the receiver on the application context's local broadcast manager, the same
        // singleton it was registered on.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(this.otpReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Dismisses the first showing dialog in this order. Only the network-error dialog is
        // remembered for onResume; alert, info and change-number dialogs are not restored.
        if (this.errorDialog != null && this.errorDialog.isShowing()) {
            this.errorDialog.dismiss();
        } else if (this.messageDialog != null && this.messageDialog.isShowing()) {
            this.messageDialog.dismiss();
        } else if (this.actionDialog != null && this.actionDialog.isShowing()) {
            this.actionDialog.dismiss();
            this.reshowActionDialog = true;
        } else if (this.changeNumberDialog != null && this.changeNumberDialog.isShowing()) {
            this.changeNumberDialog.dismiss();
        }
        // Unregistering here pairs with the registration in onResume, so no OTP is auto-verified
        // while the screen is paused.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(this.otpReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registers the receiver before anything else. If onPause hid the network-error dialog,
        // the same instance is shown again, and pendingAction still names the call to retry.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.otpReceiver, new IntentFilter("RewardApp"));
        super.onResume();
        if (this.reshowActionDialog) {
            this.reshowActionDialog = false;
            this.actionDialog.show();
        }
    }
}
