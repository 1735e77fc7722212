/*
 * Takes a mobile number and posts it with the Init key to a password recovery endpoint, then shows
 * the server's reply as a localized message. Typing runs validateMobileNumber, which only rejects
 * empty input. The Get button and the retry callback both go through attemptSubmit, which
 * validates, hides the keyboard and calls submitMobile. submitMobile then applies the stricter
 * ten-character check before anything is sent. The response's message code is mapped through
 * MessageTable, and a flag of 1 or 0 chosen from the status is passed to the message dialog.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

public class Forgot_password extends AppCompatActivity implements RetryListener{
    SharedPreferences sharedPreferences;
    LiveButton buttonGetPassword;
    TextView descriptionTextView;
    TextInputLayout inputLayoutMobile;
    int languageIndex;
    EditText editTextMobile;
    /**
     * Returns null and prints the exception if decryption with the Init key fails.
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
     * Forces the soft keyboard visible only when the view actually took focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Shows the error and focuses the field when the trimmed text is empty; any non-empty value
     * clears the error, whatever its length.
     */
    private boolean validateMobileNumber() {
        if (editTextMobile.getText().toString().trim().isEmpty()) {
            inputLayoutMobile.setError(BilingualMessages.enterValidMobileNumber[languageIndex]);
            focusView(editTextMobile);
            return false;
        } else {
            inputLayoutMobile.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Hides the keyboard, when some view has focus, before submitting.
     */
    private void attemptSubmit() {
        if (validateMobileNumber()) {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            submitMobile();
        }
    }

    /**
     * Returns the Init hash key, sent as packagename, or null if Init throws.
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

    public void showActionDialog(String message, Activity activity) {
        // This activity is both the dialog's owner and its RetryListener, so a retry reaches
        // onRetry.
        NetworkErrorDialog myDialog = new NetworkErrorDialog(activity, message, 2,this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        if (!isFinishing()) {
            myDialog.show();
        }
    }
    /**
     * flag is passed to MessageDialog unchanged; submitMobile passes 1 for a true status and 0
     * otherwise.
     */
    public void showTypedMessageDialog(String message, Activity activity, int flag) {
        MessageDialog myDialog = new MessageDialog(activity, message, flag);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        if (!isFinishing()) {
            myDialog.show();
        }
    }
    public void submitMobile() {
        // Checks the untrimmed length: "9876543210" passes, while nine digits, or ten digits
        // followed by a space, show the validation error and send nothing.
        if (editTextMobile.getText().toString().length() != 10) {
            inputLayoutMobile.setError(BilingualMessages.enterValidMobileNumber[languageIndex]);
            focusView(editTextMobile);
        }
        else
        {
            String passwordUrl = decrypt(Utils.FORGOT_PASSWORD_URL);
            // The trimmed number is what gets sent.
            String mobileNo = editTextMobile.getText().toString().trim();

            final SpotsDialog dialog = new SpotsDialog(Forgot_password.this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile_no", mobileNo);
            params.put("packagename", getAppPackage());

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    passwordUrl, new JSONObject(params),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                dialog.dismiss();
                                // The message code is resolved before the status is read, so both
                                // outcomes show text from MessageTable in the current language.
                                String message = new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex];
                                String status = response.getString("status");
                                if (status.equals("true")) {
                                    showTypedMessageDialog(message, Forgot_password.this, 1);
                                } else {
                                    showTypedMessageDialog(message, Forgot_password.this, 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing status or message key is reported with the same retry
                                // dialog as a network failure.
                                showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Forgot_password.this);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    String message = BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex];
                    showActionDialog(message, Forgot_password.this);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("User-agent", System.getProperty("http.agent"));
                    return headers;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq,
                    "json_obj_req");
        }
    }

    @Override
    public void onRetry() {
        // A retry goes through validation again, so a field emptied in the meantime is caught
        // before resending.
        attemptSubmit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        sharedPreferences = Forgot_password.this.getSharedPreferences("CashOn", MODE_PRIVATE);
        // The language index must be read before the localized hint and labels below are set.
        languageIndex = sharedPreferences.getInt("languageindex", 0);
        ImageButton ib_back=(ImageButton) findViewById(R.id.btn_back);

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Forgot_password.this.onBackPressed();
            }
        });

        buttonGetPassword = (LiveButton)findViewById(R.id.button_get_pass);
        inputLayoutMobile = (TextInputLayout) findViewById(R.id.input_layout_mobile_no);
        editTextMobile = (EditText)findViewById(R.id.etxt_mobile);
        descriptionTextView = (TextView) findViewById(R.id.descreption_forgotpass);

        editTextMobile.setHint(BilingualMessages.enterMobileNumber[languageIndex]);
        descriptionTextView.setText(BilingualMessages.passwordRecoveryHint[languageIndex]);
        buttonGetPassword.setText(BilingualMessages.getLabel[languageIndex]);

        editTextMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the empty-field error appears or clears as the user
                // types.
                validateMobileNumber();
            }
        });

        buttonGetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSubmit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard after super.onDestroy when a view still has focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard each time the screen resumes, including when it is first shown.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
