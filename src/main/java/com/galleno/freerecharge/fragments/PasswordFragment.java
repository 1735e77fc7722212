/*
 * Lets the user set, change or remove a password that is kept on a server and in the "CashOn"
 * preferences. onCreateView reads the stored password to choose which form shows, wires the
 * validators and buttons, and decrypts the server URL. Each submit path checks its fields, then
 * posts a JSON body with the decrypted user id, the password and the Init hash key through the
 * shared Volley queue. On success the value is written to "user_password" and the app restarts at
 * StartScreen. On failure the state field records which action failed, so onRetry can repeat it
 * when NetworkErrorDialog, given this fragment as its RetryListener, calls back.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

/**
 * The class implements RetryListener so that showMessageDialog can pass this fragment to
 * NetworkErrorDialog, which routes a retry back into onRetry.
 */
public class PasswordFragment extends Fragment implements RetryListener {

    /**
     * This is set only at the end of onCreateView by decrypting Utils.PASSWORD_URL. It is null if
     * that decryption throws. All three requests post to this same URL and differ only in the
     * password they send.
     */
    String serverUrl;

    View rootView;
    LinearLayout setPassLayout, setPassUpdateLayout, changePassLayout, removePassLayout;
    /**
     * This is null when the fragment was built with the no-argument constructor. In that case the
     * drawer button finishes the activity and opens StartScreen instead of opening a drawer.
     */
    NavigationListener listener;
    private EditText passwordEdit, confirmEdit, updatePasswordEdit, updateConfirmEdit, oldPasswordEdit;
    private TextInputLayout passwordLayout, confirmLayout, updatePasswordLayout, confirmUpdateLayout, oldPasswordLayout;
    LiveButton setButton, updateButton, changeButton, removeButton;
    /**
     * cashPrefs is the "CashOn" file, which holds "id", "user_password" and "languageindex".
     * appPrefs is "MyPrefs", which is read here only for the ad unit id.
     */
    SharedPreferences cashPrefs, appPrefs;
    /**
     * This indexes every BilingualMessages array used in this class. It defaults to 0 when
     * "languageindex" is not stored.
     */
    int languageIndex;
    TextView titleLabel;
    String userPassword;
    /**
     * This records which request failed so onRetry can repeat it: 10 is set password, 20 is change
     * password and 30 is remove password. The initial 0 makes onRetry do nothing.
     */
    int state = 0;
    AdView adView;



    /**
     * Android recreates fragments through the no-argument constructor, so the listener given here
     * is lost after such a recreation. That is why every use of the listener is guarded by a null
     * check.
     */
    @SuppressLint("ValidFragment")
    public PasswordFragment(NavigationListener listener) {
        this.listener = listener;
    }

    public PasswordFragment() {
    }

    /**
     * Builds an Init from the current activity, takes its hash key, and decrypts param with
     * CryptoUtils. Any exception, including one from a detached fragment, is printed and yields
     * null. Callers then pass that null on, for example as the user_id value.
     */
    private String decryptValue(String param) {
        String encryptedValue = null;
        try {
            Activity activity = getActivity();
            Init init = new Init(activity);
            String key = init.getHashKey();
            encryptedValue = CryptoUtils.decrypt(key, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedValue;
    }

    /**
     * The context must be an Activity, because the cast below needs it. If no view has focus there
     * is no window token to use, so the method returns without doing anything.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The soft input mode is changed only when the view actually accepts focus.
     * SOFT_INPUT_STATE_ALWAYS_VISIBLE stays set on the activity window after this call, not just
     * for this field.
     */
    private void requestFocusWithKeyboard(View view) {
        if (view.requestFocus())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The five validators share one pattern. The text is trimmed, so a field of only spaces counts
     * as empty. An empty field shows the localized error and moves focus and the keyboard to that
     * field. A non-empty field has its error disabled, which also removes the space the error line
     * took. The TextWatchers call these validators on every edit, so an error clears as soon as
     * the user types a non-blank character.
     */
    private boolean validatePassword() {
        if (passwordEdit.getText().toString().trim().isEmpty()) {
            passwordLayout.setError(BilingualMessages.enterValidPassword[languageIndex]);
            requestFocusWithKeyboard(passwordEdit);
            return false;
        } else {
            passwordLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateConfirm() {
        if (confirmEdit.getText().toString().trim().isEmpty()) {
            confirmLayout.setError(BilingualMessages.enterValidConfirmPassword[languageIndex]);
            requestFocusWithKeyboard(confirmEdit);
            return false;
        } else {
            confirmLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateOldPassword() {
        if (oldPasswordEdit.getText().toString().trim().isEmpty()) {
            oldPasswordLayout.setError(BilingualMessages.enterValidPassword[languageIndex]);
            requestFocusWithKeyboard(oldPasswordEdit);
            return false;
        } else {
            oldPasswordLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateUpdatePassword() {
        if (updatePasswordEdit.getText().toString().trim().isEmpty()) {
            updatePasswordLayout.setError(BilingualMessages.enterValidPassword[languageIndex]);
            requestFocusWithKeyboard(updatePasswordEdit);
            return false;
        } else {
            updatePasswordLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateUpdateConfirm() {
        if (updateConfirmEdit.getText().toString().trim().isEmpty()) {
            confirmUpdateLayout.setError(BilingualMessages.enterValidConfirmPassword[languageIndex]);
            requestFocusWithKeyboard(updateConfirmEdit);
            return false;
        } else {
            confirmUpdateLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The checks run in screen order and stop at the first failure, so only one error is shown and
     * focus lands on the topmost empty field. The match between password and confirmation is
     * checked later, in sendSetPasswordRequest.
     */
    private void submitSetPassword() {
        if (!validatePassword()) {
            return;
        }

        if (!validateConfirm()) {
            return;
        }

        sendSetPasswordRequest();
    }

    /**
     * The old, new and confirm fields are checked in that order, each returning early. The
     * comparison against the stored password and the new-versus-confirm check happen in
     * sendChangePasswordRequest.
     */
    private void submitChangePassword() {

        if (!validateOldPassword()) {
            return;
        }
        if (!validateUpdatePassword()) {
            return;
        }
        if (!validateUpdateConfirm()) {
            return;
        }

        sendChangePasswordRequest();
    }

    /**
     * This returns the same Init hash key that decryptValue uses as its key, not a value read from
     * the package manager. It is sent under "packagename". It is null if Init throws.
     */
    private String getPackageName() {
        String packageName = null;
        try {
            Activity activity = getActivity();
            Init init = new Init(activity);
            packageName = init.getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Both values are trimmed before comparing, so " abc" and "abc " match, and the trimmed text
     * is what gets sent and stored. A mismatch flags the confirm field and sends nothing.
     */
    public void sendSetPasswordRequest() {
        final String password = passwordEdit.getText().toString().trim();
        final String passwordConf = confirmEdit.getText().toString().trim();

        if (!password.equals(passwordConf)) {
            confirmLayout.setError(BilingualMessages.confirmPasswordMismatch[languageIndex]);
            requestFocusWithKeyboard(confirmEdit);
            return;
        }

        // The progress dialog cannot be cancelled by the user. It is closed only by the response
        // or error callback, which stops a second submit while a request is in flight.
        final SpotsDialog dialog = new SpotsDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        HashMap<String, String> jsonReqParams = new HashMap<>();
        // The stored "id" is encrypted and is decrypted before sending. If "id" is missing, the
        // literal "0" is passed to decryption instead.
        jsonReqParams.put("user_id", decryptValue(cashPrefs.getString("id", "0")));
        jsonReqParams.put("password", password);
        jsonReqParams.put("packagename", getPackageName());

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, serverUrl, new JSONObject(jsonReqParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    // The dialog is dismissed before reading "status", so it also closes when the
                    // key is missing. In that case a JSONException leads to the retry dialog. Any
                    // status other than the string "true" closes the dialog and leaves the screen
                    // as it is, with no message shown.
                    dialog.dismiss();
                    final String status = response.getString("status");

                    if (status.equals("true")) {
                        // Kept for the drawer's label, the old-password check and Password_activity.
                        cashPrefs.edit().putString("user_password", password).commit();
                        Intent i = new Intent(getActivity(), StartScreen.class);
                        startActivity(i);
                        // Finishing the activity after starting StartScreen restarts the app flow,
                        // so the next password screen is rebuilt from the newly stored value.
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Setting state before showing the dialog makes sure a retry tapped in that
                    // dialog re-runs submitSetPassword. That path validates the fields again
                    // before posting.
                    state = 10;
                    showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                state = 10;
                showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // The request is queued on the app-wide AppController queue under the tag "json_obj_req".
        // The response and error listeners run later on the main thread, after this method has
        // already returned.
        AppController.getInstance().addToRequestQueue(jsonRequest, "json_obj_req");
    }

    /**
     * The NetworkErrorDialog is given this fragment as its RetryListener. The title bar is removed
     * and the window background is made transparent so that only the dialog's own layout shows.
     * The dialog is not shown if the fragment is being removed, which avoids showing it over a
     * screen that is going away.
     */
    public void showMessageDialog(String msg, Activity activity) {
        Dialog errorDialog = null;

        NetworkErrorDialog alertDialogBuilder = new NetworkErrorDialog(activity, msg, 2, this);
        errorDialog = alertDialogBuilder;
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (!isRemoving())
            errorDialog.show();
    }


    public void sendChangePasswordRequest() {
        final String oldPassword = oldPasswordEdit.getText().toString().trim();
        final String newPassword = updatePasswordEdit.getText().toString().trim();
        final String confirmPassword = updateConfirmEdit.getText().toString().trim();

        // The old password is checked only against the copy saved in "CashOn", and it is not sent
        // to the server. For example, a stored "1234" and a typed "1235" flag the old-password
        // field and stop. If nothing is stored, the stored value is "", and no non-blank input can
        // match it.
        String oldSavedPassword = cashPrefs.getString("user_password", "");

        if (!oldSavedPassword.equals(oldPassword)) {
            oldPasswordLayout.setError(BilingualMessages.oldPasswordMismatch[languageIndex]);
            requestFocusWithKeyboard(oldPasswordEdit);
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            confirmUpdateLayout.setError(BilingualMessages.confirmPasswordMismatch[languageIndex]);
            requestFocusWithKeyboard(updateConfirmEdit);
            return;
        }

        final SpotsDialog dialog = new SpotsDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        HashMap<String, String> jsonReqParams = new HashMap<>();
        jsonReqParams.put("user_id", decryptValue(cashPrefs.getString("id", "0")));
        // Only the new password goes in the body. The request has the same shape as the set
        // request, so the server sees no difference between setting and changing.
        jsonReqParams.put("password", newPassword);
        jsonReqParams.put("packagename", getPackageName());

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, serverUrl, new JSONObject(jsonReqParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    dialog.dismiss();
                    final String status = response.getString("status");

                    if (status.equals("true")) {
                        cashPrefs.edit().putString("user_password", newPassword).commit();
                        Intent i = new Intent(getActivity(), StartScreen.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // State 20 makes a retry go back through submitChangePassword. That path
                    // re-runs the empty-field checks and the old-password comparison before
                    // posting again.
                    state = 20;
                    showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                state = 20;
                showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonRequest, "json_obj_req");
    }

    /**
     * This has no field checks because it is reached only through the confirmation dialog or a
     * retry. An empty "password" value is what asks the server to remove the password.
     */
    public void sendRemovePasswordRequest() {

        final SpotsDialog dialog = new SpotsDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        HashMap<String, String> jsonReqParams = new HashMap<>();
        jsonReqParams.put("user_id", decryptValue(cashPrefs.getString("id", "0")));
        jsonReqParams.put("password", "");
        jsonReqParams.put("packagename", getPackageName());

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, serverUrl, new JSONObject(jsonReqParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    dialog.dismiss();
                    final String status = response.getString("status");

                    if (status.equals("true")) {
                        // Storing "" means that the next time onCreateView runs, userPassword has
                        // length 0. The layouts are then left at their XML defaults instead of
                        // being switched to the change/remove buttons.
                        cashPrefs.edit().putString("user_password", "").commit();
                        Intent i = new Intent(getActivity(), StartScreen.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // State 30 makes onRetry call sendRemovePasswordRequest directly, skipping the
                    // confirmation dialog on retry.
                    state = 30;
                    showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                state = 30;
                showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonRequest, "json_obj_req");
    }

    /**
     * Any state other than 10, 20 or 30 is ignored, including the initial 0.
     */
    @Override
    public void onRetry() {

        if (state == 10) {
            submitSetPassword();
        } else if (state == 20) {
            submitChangePassword();
        } else if (state == 30) {
            sendRemovePasswordRequest();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout holds four sections, whose visibility is switched below: the set form, the
        // update form, the change button and the remove button.
        rootView = inflater.inflate(R.layout.password, container, false);

        cashPrefs = getActivity().getSharedPreferences(
                "CashOn", Context.MODE_PRIVATE);

        languageIndex = cashPrefs.getInt("languageindex", 0);

        final LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.adView_wa);

        adView = new AdView(getActivity()); //dynamically creating the ad view

        appPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The ad unit id is read from "MyPrefs" under "RewardApp_AdMob_Id", falling back to "1"
        // when it is absent. It is applied to a banner that is created in code and added to the
        // adView_wa layout.
        String adUnitId = appPrefs.getString("RewardApp_AdMob_Id", "1");

        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        // This runs on every layout pass. It treats the gap between the root view's height and the
        // visible window frame as the keyboard height. For example, a 1920-pixel root with a
        // visible frame from 63 to 1920 gives 63, which keeps the ad visible because a status bar
        // alone falls under 100. A visible frame from 0 to 1100 gives 820, which hides the ad.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - (r.bottom - r.top);

                if (keypadHeight > 100)
                    adLayout.setVisibility(View.GONE);

                else
                    adLayout.setVisibility(View.VISIBLE);

            }

        });


        // An empty string means no password is set. This read decides which sections show below.
        userPassword = cashPrefs.getString("user_password", "");

        //hamburger button
        final ImageButton drawerButton = (ImageButton) rootView
                .findViewById(R.id.btn_header_drawer);

        // With a listener present, the button opens the navigation drawer. Without one, the
        // activity finishes and StartScreen is launched in its place.
        drawerButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                if (listener != null) {
                    listener.openDrawer();
                } else {
                    getActivity().finish();
                    Intent i = new Intent(getActivity(), StartScreen.class);
                    startActivity(i);
                }
            }
        });

        setPassLayout = (LinearLayout) rootView.findViewById(R.id.set_pass_linear);
        setPassUpdateLayout = (LinearLayout) rootView.findViewById(R.id.set_pass_linear_update);
        changePassLayout = (LinearLayout) rootView.findViewById(R.id.change_pass_linear);
        removePassLayout = (LinearLayout) rootView.findViewById(R.id.remove_pass_linear);

        oldPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_old_password);
        confirmLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_password_confirm);
        passwordLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_password);
        confirmUpdateLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_password_confirm_update);
        updatePasswordLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_password_update);

        oldPasswordEdit = (EditText) rootView.findViewById(R.id.etxt_old_setPass);
        passwordEdit = (EditText) rootView.findViewById(R.id.etxt_setPass);
        confirmEdit = (EditText) rootView.findViewById(R.id.etxt_setPass_conf);
        updatePasswordEdit = (EditText) rootView.findViewById(R.id.etxt_setPass_update);
        updateConfirmEdit = (EditText) rootView.findViewById(R.id.etxt_setPass_conf_update);

        setButton = (LiveButton) rootView.findViewById(R.id.button_set);
        updateButton = (LiveButton) rootView.findViewById(R.id.button_set_update);
        changeButton = (LiveButton) rootView.findViewById(R.id.button_change);
        removeButton = (LiveButton) rootView.findViewById(R.id.button_remove);

        titleLabel = (TextView) rootView.findViewById(R.id.tv_lable_set_password);

        setButton.setText(BilingualMessages.setLabel[languageIndex]);
        changeButton.setText(BilingualMessages.changePasswordTitle[languageIndex]);
        removeButton.setText(BilingualMessages.removePasswordTitle[languageIndex]);

        passwordEdit.setHint(BilingualMessages.enterPassword[languageIndex]);
        confirmEdit.setHint(BilingualMessages.reenterPassword[languageIndex]);
        oldPasswordEdit.setHint(BilingualMessages.enterOldPassword[languageIndex]);
        updatePasswordEdit.setHint(BilingualMessages.enterPassword[languageIndex]);
        updateConfirmEdit.setHint(BilingualMessages.reenterPassword[languageIndex]);
        updateButton.setText(BilingualMessages.updateLabel[languageIndex]);
        titleLabel.setText(BilingualMessages.setPasswordTitle[languageIndex]);

        // When a password exists, only the change and remove sections stay visible. Otherwise the
        // visibility defined in the layout XML is left unchanged.
        if (userPassword.length() > 0) {
            setPassLayout.setVisibility(View.GONE);
            changePassLayout.setVisibility(View.VISIBLE);
            removePassLayout.setVisibility(View.VISIBLE);
            setPassUpdateLayout.setVisibility(View.GONE);
        }

        passwordEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                validatePassword();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        confirmEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                validateConfirm();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        updatePasswordEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                validateUpdatePassword();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        updateConfirmEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                validateUpdateConfirm();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        oldPasswordEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                validateOldPassword();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        setButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitSetPassword();
            }
        });

        // Removing asks for confirmation first. Only the positive button sends the request, and
        // the cancel handler is empty, so the dialog just closes.
        removeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(R.string.app_name);

                builder.setMessage(BilingualMessages.removePasswordConfirm[languageIndex]);
                builder.setPositiveButton(BilingualMessages.yesLabel[languageIndex],
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                sendRemovePasswordRequest();
                            }
                        });
                builder.setNegativeButton(BilingualMessages.cancelLabel[languageIndex],
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
                builder.show();
            }
        });

        // This only swaps the visible section to the update form, with its old, new and confirm
        // fields. Nothing is sent until updateButton is tapped.
        changeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setPassUpdateLayout.setVisibility(View.VISIBLE);
                setPassLayout.setVisibility(View.GONE);
                changePassLayout.setVisibility(View.GONE);
                removePassLayout.setVisibility(View.GONE);
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitChangePassword();
            }
        });

        // The URL is decrypted after all views are wired. No request can start before the user
        // taps a button, so serverUrl is set by the time any request is sent.
        serverUrl = decryptValue(Utils.PASSWORD_URL);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden on destroy, pause and resume so that it does not stay open over
        // the next screen or pop up when the screen returns.
        hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard(getActivity());
        // Clearing focus from the two set-password fields on resume keeps them from taking focus,
        // and raising the keyboard, when the screen is shown again.
        confirmEdit.clearFocus();
        passwordEdit.clearFocus();
    }
}
