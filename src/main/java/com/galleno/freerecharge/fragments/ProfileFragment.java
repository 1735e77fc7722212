/*
 * Shows the user's profile and the referring user's details from the "CashOn" preferences, with a
 * banner ad, and lets the user change their name. onCreateView finds the views, applies fonts and
 * stored values, and wires the click handlers, then bindLabels fills the fixed texts for the
 * stored language index. The edit button reveals the edit row, and done calls updateProfile, which
 * POSTs the id, the name and Init's key through Volley to a deciphered address. On a "true" status
 * the returned name is saved under "FullName" and the fragment is detached and re-attached so its
 * view is rebuilt; on failure a dialog appears and the edit row collapses. The network error
 * dialog can call onRetry, which sends the request again.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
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

public class ProfileFragment extends Fragment implements RetryListener {
  View rootView;
  /**
   * "CashOn" preferences: source of the language index, name, mobile and referral values, and
   * where a saved name is written.
   */
  SharedPreferences cashPrefs;
  TextView descriptionProfile, myMobile, myName, invitesMobile, invitesName, registerMobileLabel,
      myNameLabel, invitesNameLabel, invitesRegisterMobileLabel, profileLabel, inviteLabel;
  EditText profileNameEdit;
  LinearLayout myNameLayout, editLayout, invLayout;
  ImageButton editButton, cancelButton;
  LiveButton doneButton;
  /**
   * Index into every BilingualMessages array and MessageTable entry, read from "languageindex"
   * with default 0.
   */
  int languageIndex;
  private CoordinatorLayout coordinatorLayout;
  /**
   * Null when the no-argument constructor was used; the drawer button then restarts StartScreen
   * instead of opening a drawer.
   */
  NavigationListener callback;
  AdView adView;
  SharedPreferences myPrefs;

  public ProfileFragment() { }

  /**
   * When Android re-creates a fragment it calls the no-argument constructor, so a re-created
   * instance has a null callback.
   */
  @SuppressLint("ValidFragment")
  public ProfileFragment(NavigationListener callback) {
    this.callback = callback;
  }

  /**
   * Deciphers an address or the stored id under Init's key. Returns null if that throws, so
   * callers may pass a null URL or parameter on.
   */
  private String decryptValue(String value) {
    String dcryptUrl = null;
    try {
      Activity activity = getActivity();
      Init init = new Init(activity);
      dcryptUrl = CryptoUtils.decrypt(init.getHashKey(), value);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    return dcryptUrl;
  }

  /**
   * The context is cast to Activity, so it must be one; with no focused view nothing is hidden.
   */
  public static void hideKeyboard(Context context) {
    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    View view = ((Activity) context).getCurrentFocus();
    if (view != null) {
      inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Must run after the views are found and languageIndex is read; languageIndex must be within
   * each array's bounds.
   */
  private void bindLabels() {
    descriptionProfile.setText(BilingualMessages.joinedGroupNotice[languageIndex]);
    profileLabel.setText(BilingualMessages.myProfileTitle[languageIndex]);
    myNameLabel.setText(BilingualMessages.nameLabel[languageIndex]);
    registerMobileLabel.setText(BilingualMessages.registeredMobileLabel[languageIndex]);
    invitesNameLabel.setText(BilingualMessages.nameLabel[languageIndex]);
    invitesRegisterMobileLabel.setText(BilingualMessages.registeredMobileLabel[languageIndex]);
    inviteLabel.setText(BilingualMessages.myInvitesTitle[languageIndex]);
    doneButton.setText(BilingualMessages.doneText[languageIndex]);
    profileNameEdit.setHint(BilingualMessages.nameLabel[languageIndex]);
  }

  /**
   * Returns Init's hash key as it is, not deciphered; it is sent as "packagename", and null is
   * sent if Init throws.
   */
  private String getAppPackageName() {
    String dcryptIDToReturn = null;
    try {
      Activity activity = getActivity();
      Init init = new Init(activity);
      dcryptIDToReturn = init.getHashKey();
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    return dcryptIDToReturn;
  }

  public void updateProfile() {
    String userName = profileNameEdit.getText().toString().trim();
    // The address is deciphered even when the name turns out to be empty.
    String url = decryptValue(Utils.UPDATE_PROFILE_URL);

    // Whitespace-only input such as "   " trims to length 0, so it takes the snackbar branch and
    // no request is sent.
    if (profileNameEdit.getText().toString().trim().length() > 0) {
      // Non-cancelable progress dialog; both listeners dismiss it, so it closes on success and on
      // error.
      final SpotsDialog dialog = new SpotsDialog(getActivity());
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
      Map<String, String> params = new HashMap<String, String>();
      // The user id defaults to "0" when none is stored. It is deciphered before sending, while
      // user_name is sent as typed.
      params.put("user_id", decryptValue(cashPrefs.getString("id", "0")));
      params.put("user_name", userName);
      params.put("packagename", getAppPackageName());
      // Method 1 is Volley's POST; the params map becomes the JSON body, and a null address or
      // value from a failed decipher is passed on.
      com.android.volley.toolbox.JsonObjectRequest jsonObjReq = new com.android.volley.toolbox.JsonObjectRequest(1, url, new JSONObject(params), new com.android.volley.Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          dialog.dismiss();
          if (!response.toString().isEmpty()) {
            try {
              // Only the exact string "true" counts as success; any other status goes to the
              // message lookup.
              if (response.getString("status").equals("true")) {
                SharedPreferences.Editor editor = cashPrefs.edit();
                // The stored name is the one the server returns, not the typed text.
                editor.putString("FullName", response.getString("name"));
                // commit() writes before returning, so the rebuilt view reads the new FullName.
                editor.commit();
                // Re-attach this fragment so it shows the saved name
                Activity activity = getActivity();
                // The reply can arrive after the fragment has left its activity, hence the null
                // check; the re-attach happens only if frame_container still holds a
                // ProfileFragment.
                Fragment currentFragment = activity == null ? null : activity.getFragmentManager().findFragmentById(R.id.frame_container);
                if (currentFragment instanceof ProfileFragment) {
                  FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                  fragmentTransaction.detach(currentFragment);
                  fragmentTransaction.attach(currentFragment);
                  fragmentTransaction.commit();
                }
              } else {
                MessageTable messages = new MessageTable();
                // The server's message code selects a localized text from MessageTable.
                showMessageDialog(messages.messagesByCode.get(response.getString("message"))[languageIndex], getActivity());
                // Returns to view mode, as the cancel button does.
                editLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
              }
            } catch (JSONException e1) {
              e1.printStackTrace();
              if (getActivity() != null) showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
            }
          }
        }
      }, new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
          dialog.dismiss();
          // The activity may be gone by the time the error arrives, so the dialog is shown only
          // while attached.
          if (getActivity() != null) {
            showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
          }
          editLayout.setVisibility(View.GONE);
          cancelButton.setVisibility(View.GONE);
          editButton.setVisibility(View.VISIBLE);
        }
      }) {
        @Override
        public Map<String, String> getHeaders() {
          Map<String, String> headers = new HashMap<String, String>();
          headers.put("Content-Type", "application/json; charset=utf-8");
          headers.put("User-agent", System.getProperty("http.agent"));
          return headers;
        }
      };
      // Queued on the app-wide request queue under the tag "json_obj_req".
      AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    } else {
      hideKeyboard(getActivity());
      // Empty name: the keyboard is hidden first so the long snackbar, yellow text on the
      // action-bar colour, stays visible.
      Snackbar snakebar = Snackbar.make(coordinatorLayout, BilingualMessages.nameEmptyError[languageIndex], Snackbar.LENGTH_LONG);
      View sbView = snakebar.getView();
      TextView tv = (TextView) sbView.findViewById(R.id.snackbar_text);
      tv.setTextColor(Color.YELLOW);
      sbView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.actionbar_color));
      snakebar.show();
    }
  }

  public void showMessageDialog(String message, Activity activity) {
    MessageDialog dialogComplete = new MessageDialog(activity, message);
    dialogComplete.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialogComplete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // The dialog is skipped while the fragment is being removed.
    if (!isRemoving()) {
      dialogComplete.show();
    }
  }

  public void showActionDialog(String message, Activity activity) {
    // This fragment is passed as the RetryListener, so a retry calls onRetry(), which reruns
    // updateProfile() with the field's current text.
    NetworkErrorDialog dialogError = new NetworkErrorDialog(activity, message, 2, this);
    dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialogError.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    if (!isRemoving()) {
      dialogError.show();
    }
  }

  @Override
  public void onRetry() {
    updateProfile();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Keeps the keyboard hidden when the screen opens, even though the form holds an EditText.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    rootView = inflater.inflate(R.layout.fragment_myprofile, container, false);
    // Mode 0 is MODE_PRIVATE.
    cashPrefs = getActivity().getSharedPreferences("CashOn", 0);
    languageIndex = cashPrefs.getInt("languageindex", 0);
    LinearLayout l1 = (LinearLayout) rootView.findViewById(R.id.adView_wa);
    adView = new AdView(getActivity());
    myPrefs = getActivity().getSharedPreferences("MyPrefs", 0);
    // The ad unit id comes from the "MyPrefs" key; size and id are set before loadAd, as AdView
    // requires.
    String AdMobId = myPrefs.getString("RewardApp_AdMob_Id", "1");
    adView.setAdSize(AdSize.BANNER);
    adView.setAdUnitId(AdMobId);
    l1.addView(adView);
    adView.loadAd(new AdRequest.Builder().build());
    this.coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
    ImageButton drawerBtn = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);
    descriptionProfile = (TextView) rootView.findViewById(R.id.descreption_profile);
    myMobile = (TextView) rootView.findViewById(R.id.my_mobile);
    myName = (TextView) rootView.findViewById(R.id.my_name);
    invitesMobile = (TextView) rootView.findViewById(R.id.invities_mobile);
    invitesName = (TextView) rootView.findViewById(R.id.invities_name);
    registerMobileLabel = (TextView) rootView.findViewById(R.id.register_mobile_lable);
    myNameLabel = (TextView) rootView.findViewById(R.id.my_name_lable);
    invitesNameLabel = (TextView) rootView.findViewById(R.id.invities_name_lable);
    invitesRegisterMobileLabel = (TextView) rootView.findViewById(R.id.invities_register_mobile_lable);
    profileLabel = (TextView) rootView.findViewById(R.id.tv_lable_profile);
    inviteLabel = (TextView) rootView.findViewById(R.id.tv_lable_invite);
    profileNameEdit = (EditText) rootView.findViewById(R.id.etxt_profileName);
    doneButton = (LiveButton) rootView.findViewById(R.id.button_done);
    editButton = (ImageButton) rootView.findViewById(R.id.imgbtn_edit);
    cancelButton = (ImageButton) rootView.findViewById(R.id.imgbtn_cancel);
    myNameLayout = (LinearLayout) rootView.findViewById(R.id.my_name_layout);
    editLayout = (LinearLayout) rootView.findViewById(R.id.edit_layout);
    invLayout = (LinearLayout) rootView.findViewById(R.id.inv_layout);
    // With a listener the drawer opens; otherwise this activity finishes and StartScreen starts.
    drawerBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (callback != null) {
          callback.openDrawer();
        } else {
          getActivity().finish();
          Intent in = new Intent(getActivity(), StartScreen.class);
          startActivity(in);
        }
      }
    });
    // One asset font styles the four labels and another the four value fields.
    Typeface tf3 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/baarsb_.TTF");
    registerMobileLabel.setTypeface(tf3);
    myNameLabel.setTypeface(tf3);
    invitesNameLabel.setTypeface(tf3);
    invitesRegisterMobileLabel.setTypeface(tf3);
    Typeface tf4 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/baarsrg_0.TTF");
    invitesName.setTypeface(tf4);
    invitesMobile.setTypeface(tf4);
    myName.setTypeface(tf4);
    myMobile.setTypeface(tf4);
    cashPrefs.getString("whichusers_value", "0");
    // The invites section is hidden when "rearral_done" is "0" or "9999999999", and shown for any
    // other value, including the default "1" when the key is missing.
    if (cashPrefs.getString("rearral_done", "1").equals("0")) {
      invLayout.setVisibility(View.GONE);
    } else if (cashPrefs.getString("rearral_done", "1").equals("9999999999")) {
      invLayout.setVisibility(View.GONE);
    } else {
      invLayout.setVisibility(View.VISIBLE);
    }

    // "User" is the default, so without a saved name both the name text and the edit field keep
    // their layout values.
    if (!cashPrefs.getString("FullName", "User").equals("User")) {
      myName.setText(cashPrefs.getString("FullName", "User"));
      profileNameEdit.setText(cashPrefs.getString("FullName", "User"));
    }

    // The referrer's mobile is taken from "rearral_done", but only when "isreferraldone" is "1".
    if (cashPrefs.getString("isreferraldone", "0").equals("1")) {
      invitesMobile.setText(cashPrefs.getString("rearral_done", ""));
    }

    // A missing or "0" mobile number leaves the layout's text unchanged.
    if (!cashPrefs.getString("mobileno", "0").equals("0")) {
      myMobile.setText(cashPrefs.getString("mobileno", "0"));
    }

    // Without a completed referral the invite name is cleared to an empty string.
    if (cashPrefs.getString("isreferraldone", "0").equals("1")) {
      invitesName.setText(cashPrefs.getString("Referral_name", " "));
    } else {
      invitesName.setText("");
    }

    // Enters edit mode: shows the edit row with the scale animation and swaps the edit button for
    // cancel.
    editButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        editLayout.setVisibility(View.VISIBLE);
        editLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale));
        editButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
      }
    });

    // Discards edits by restoring the saved name; with no saved name the typed text stays in the
    // field.
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        editLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        if (!cashPrefs.getString("FullName", "User").equals("User")) {
          profileNameEdit.setText(cashPrefs.getString("FullName", "User"));
        }
        hideKeyboard(getActivity());
      }
    });

    // Hides the keyboard after starting the request; the empty-name path has already hidden it
    // too.
    doneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updateProfile();
        hideKeyboard(getActivity());
      }
    });

    // Runs last because it writes into the views found above.
    bindLabels();
    return rootView;
  }
}
