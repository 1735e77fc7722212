/*
 * Lets a user send a support message: it shows a topic spinner and a text box, and posts the
 * trimmed text, the chosen topic's label, a user id and a key as JSON to the URL that decryptValue
 * derives from Utils.contactUsUrl. onCreateView reads the language index and the iseasyoffer flag
 * from the CashOn preferences, picks the topic arrays, wires the buttons and loads a banner ad
 * that is hidden while the keyboard is up. The send button rejects blank text, then sendMessage
 * shows a blocking progress dialog and queues a Volley request whose listeners dismiss it and show
 * either a result dialog or a retry dialog. A retry comes back through RetryListener into
 * sendMessage, so the request is rebuilt from the current input.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.galleno.freerecharge.Question_answer;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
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

/**
 * Implements RetryListener so the network error dialog built in showActionDialog can hand control
 * back to this fragment.
 */
public class ContactUsFragment extends Fragment implements
        RetryListener {
    /**
     * Its selected position indexes whichever of the two topic arrays languageIndex picks.
     */
    private Spinner topicSpinner;
    /**
     * Both topic arrays are filled in onCreateView from the iseasyoffer flag; the adapter and
     * sendMessage read them, so they must be set before the spinner adapter is attached.
     */
    private String[] englishTopics;
    private String[] hindiTopics;
    private LiveButton sendButton;
    EditText messageInput;
    ImageButton questionListButton;
    /**
     * Read once in onCreateView from CashOn's languageindex, default 0; 1 selects hindiTopics and
     * any other value englishTopics, and it also indexes every BilingualMessages array used here.
     */
    int  languageIndex;
    TextView descriptionView;
    AdView adView;
    /**
     * MyPrefs preferences, used here only for the ad unit id.
     */
    SharedPreferences prefs;
    /**
     * Stays null when the no-argument constructor is used, which changes what the drawer button
     * does.
     */
    NavigationListener navigationListener;

    /**
     * Used when the framework re-creates the fragment; navigationListener is then null.
     */
    public ContactUsFragment() {
    }

    /**
     * Non-default constructor, hence the lint suppression; the listener lets the drawer button
     * open a navigation drawer instead of leaving the screen.
     */
    @SuppressLint("ValidFragment")
    public ContactUsFragment(
            NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * Builds an Init from the current activity, takes its hash key and passes the key and the
     * value to CryptoUtils.decrypt. Any exception is printed and turns into a null result, so
     * callers can receive null.
     */
    private String decryptValue(String value) {
        String finalValue = null;
        try {
            Activity activity=getActivity();
            Init objects = new Init(activity);
            String key = objects.getHashKey();
            finalValue = CryptoUtils.decrypt(key, value);
        } catch (Exception e) {
           e.printStackTrace();
        }
        return finalValue;
    }

    /**
     * Returns the same hash key decryptValue uses, unchanged; sendMessage sends it as the
     * packagename field. Any exception gives null.
     */
    private String getAppKey() {
        String finalValue = null;
        try{
            Activity activity=getActivity();
            Init objects = new Init(activity);
            finalValue = objects.getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalValue;
    }

    /**
     * Must run after onCreateView has found sendButton and messageInput, since the listener reads
     * messageInput on every click.
     */
    public void setupSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Surrounding whitespace of any kind is trimmed for the emptiness check, the same
                // way sendMessage trims the text it sends.
                String Massge= messageInput.getText().toString().trim();
                if (Massge.equals("")) {
                    // Blank text stops here, so this click starts no progress dialog and no
                    // request.
                    showMessageDialog("Massege Is Empty !!",getActivity());
                } else {
                    sendMessage();
                }
            }
        });
    }
    /**
     * Builds a message dialog with no title bar and a transparent window background, so only the
     * dialog's own layout is visible. requestWindowFeature has to come before the dialog's content
     * is set up, so it stays ahead of show.
     */
    public void showMessageDialog(String message, Activity activity) {
        final MessageDialog messageDialog = new MessageDialog(activity, message);
        messageDialog.requestWindowFeature(
                Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // No dialog is shown once the fragment is being removed.
        if (!isRemoving()) {
            messageDialog.show();
        }
    }
    /**
     * Reads the input and the spinner afresh on each call, which is what lets onRetry resend the
     * current text. The progress dialog cannot be cancelled by back or outside touches, so it
     * stays up until one of the two Volley listeners dismisses it.
     */
    public void sendMessage() {
        String URL = decryptValue(Utils.contactUsUrl);
        final SpotsDialog progressDialog;
        progressDialog = new SpotsDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        String message = messageInput.getText().toString().trim();
        String topic = "";
        // The label text is sent, not the position. For English with iseasyoffer set to 1,
        // position 9 sends "Offers wall [ Install Task ] Issue"; without the flag the same
        // position sends "Daily Offers [ Video Task ] Issue".
        if (languageIndex == 1) {
            topic = String.valueOf(hindiTopics[topicSpinner.getSelectedItemPosition()]);
        } else {
            topic = String.valueOf(englishTopics[topicSpinner.getSelectedItemPosition()]);
        }
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CashOn",
                Context.MODE_PRIVATE);
        // The map becomes the JSON request body.
        Map<String, String> param = new HashMap<>();
        // The stored id goes through decryptValue; when no id is stored the default "0" is passed
        // in instead, and a failed decryption puts null in the map.
        param.put("user_id", decryptValue(sharedPreferences.getString("id", "0")));
        param.put("message", message);
        param.put("type", topic);
        param.put("packagename", getAppKey());
        // POST request
        com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(1, URL, new JSONObject(param),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // The dialog is closed before the detached check, so it goes away even
                            // when the fragment has lost its activity; in that case nothing else
                            // is shown.
                            progressDialog.mydismiss();
                            if (getActivity() == null) {
                                return;
                            }
                            // getString throws JSONException when status is missing, which lands
                            // in the catch and shows the retry dialog; any status whose string
                            // form is not "true" shows the generic error.
                            if (response.getString("status").equals("true")) {
                                // The text is cleared only on success, so a failed or retried send
                                // keeps what the user typed.
                                messageInput.getText().clear();
                                showMessageDialog(BilingualMessages.messageSentSuccess[languageIndex], getActivity());
                            } else {
                                showMessageDialog(BilingualMessages.genericErrorMessage[languageIndex], getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, such as a timeout or an HTTP error status, ends up in this
                // listener.
                progressDialog.dismiss();
                // The error dialog gets this fragment as its RetryListener, and onRetry() calls
                // sendMessage again.
                showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
            }
        }) {

            // Replaces Volley's headers with a JSON content type and the platform's http.agent
            // property as the user agent.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                String User_Agent = System.getProperty("http.agent");
                headers.put("User-agent", User_Agent);
                return headers;
            }

        };
        // Queues the request on the shared AppController queue under the tag json_obj_req; the
        // listeners run later, after this method has returned.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_obj_req");
    }

    /**
     * Same window setup and isRemoving check as showMessageDialog, but the dialog is given this
     * fragment as its RetryListener.
     */
    public void showActionDialog(String message, Activity activity) {
        NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(activity, message, 2, this);

        networkErrorDialog.requestWindowFeature(
                Window.FEATURE_NO_TITLE);
        networkErrorDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        if (!isRemoving()) {
            networkErrorDialog.show();
        }

    }

    /**
     * Runs a complete new send, with a new progress dialog and a new request, rather than
     * replaying the old one.
     */
    @Override
    public void onRetry() {
        sendMessage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.
                LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView profileDescription;
        SharedPreferences cashOnPrefs = getActivity().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        // Read before any view text is set, because the hint, help text, button label and topic
        // choice below all depend on it.
        languageIndex = cashOnPrefs.getInt("languageindex", 0);
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_contactus, container,
                false);

        LinearLayout adViewcontainer = (LinearLayout) rootView.findViewById(R.id.adView_wa);
        // The banner is built in code and added to the adView_wa container; its size and the unit
        // id from MyPrefs (default "1") are set before loadAd, as AdView needs both before it can
        // load.
        adView = new AdView(getActivity());
        prefs = getActivity().getSharedPreferences("MyPrefs", 0);
        String receivedString = prefs.getString("RewardApp_AdMob_Id", "1");
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(receivedString);
        adViewcontainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        // A final copy so the anonymous layout listener can use the container.
        final LinearLayout finalAdViewcontainer = adViewcontainer;

        // Runs on every layout pass and toggles the ad container depending on how much of the
        // window the visible frame leaves uncovered.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // Example: root height 1920 with a visible frame from 0 to 1100 gives 820, above
                // 100, so the ad is hidden; a frame ending at 1900 gives 20 and the ad shows
                // again.
                int keypadHeight = screenHeight - (r.bottom - r.top);
                if (keypadHeight > 100) {
                    // keyboard is opened
                    finalAdViewcontainer.setVisibility(View.GONE);
                } else {
                    finalAdViewcontainer.setVisibility(View.VISIBLE);
                }
            }
        });
        ImageButton drawer = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);
        questionListButton = (ImageButton) rootView.findViewById(R.id.btn_qulist);

        messageInput = (EditText) rootView.findViewById(R.id.message);
        drawer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With a listener the drawer opens; without one, as after re-creation through the
                // no-argument constructor, the activity finishes and StartScreen is started in its
                // place.
                if (navigationListener != null) {
                    navigationListener.openDrawer();
                } else {
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), StartScreen.class);
                    startActivity(intent);
                }
            }
        });

        messageInput = (EditText) rootView.findViewById(R.id.message);

        questionListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the Question_answer activity on top of this screen.
                Intent intent = new Intent(getActivity(), Question_answer.class);
                startActivity(intent);
            }
        });
        // Hint, help text and button label all come from BilingualMessages arrays indexed by
        // languageIndex.
        messageInput.setHint(BilingualMessages.queryInputHint[languageIndex]);

        sendButton = (LiveButton) rootView.findViewById(R.id.button1);
        profileDescription = (TextView) rootView.findViewById(R.id.descreption_profile);
        descriptionView = profileDescription;
        descriptionView.setText(BilingualMessages.queryHelpText[languageIndex]);
        sendButton.setText(BilingualMessages.submitLabel[languageIndex]);
        // An iseasyoffer of "1" adds "Daily Offers [ Easy Task ] Issue" at position 8, giving 19
        // topics instead of 18 and shifting every later entry by one; in each branch the Hindi
        // array has the same count as the English one.
        String iseasyoffer = cashOnPrefs.getString("iseasyoffer", "0");
        if (iseasyoffer.equals("1")) {
            englishTopics = new String[]{"Weekly offers Instalation Issue",
                    "Weekly offers Screenshot upload Issue", "Weekly offers Instalation Points not added",
                    "Weekly offers Review Points not added", "Weekly offers Completed Task Issue",
                    "Weekly offers Rejected Task Issue", "Weekly offers Ongoing Task Issue",
                    "Can't use it in my device",
                    "Daily Offers [ Easy Task ] Issue",
                    "Offers wall [ Install Task ] Issue",
                    "Daily Offers [ Video Task ] Issue", "My Wallet Refresh(Balance Update) Issue",
                    "Language change Issue", "Set Password Issue", "Change Password Issue",
                    "Remove Password Issue", "Redeem Issue", "Feedback/Suggestion", "Others"};
            hindiTopics = new String[]{"\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0907\u0902\u0938\u094d\u091f\u093e\u0932\u0947\u0936\u0928 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0938\u094d\u0915\u094d\u0930\u0940\u0928\u0936\u0949\u091f \u0905\u092a\u0932\u094b\u0921 \u0938\u092e\u0938\u094d\u092f\u093e ",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0907\u0902\u0938\u094d\u091f\u093e\u0932\u0947\u0936\u0928 \u092a\u0949\u0907\u0902\u091f\u094d\u0938 \u0928\u0939\u0940\u0902 \u092e\u093f\u0932\u0947 ",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0930\u093f\u0935\u094d\u092f\u0941 \u092a\u0949\u0907\u0902\u091f\u094d\u0938 \u0928\u0939\u0940\u0902 \u092e\u093f\u0932\u0947 ",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u092a\u0942\u0930\u094d\u0923 \u0915\u093e\u0930\u094d\u092f \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0905\u092a\u0942\u0930\u094d\u0923 \u0915\u093e\u0930\u094d\u092f \u0938\u092e\u0938\u094d\u092f\u093e ",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0906\u0917\u093e\u092e\u0940 \u0915\u093e\u0930\u094d\u092f \u0938\u092e\u0938\u094d\u092f\u093e ",
                    "\u092e\u0947\u0930\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0928 \u091a\u0932\u0928\u0947 \u0915\u0940 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u0926\u0948\u0928\u093f\u0915 \u0911\u092b\u0930\u094d\u0938  [ \u0907\u091c\u0940 \u091f\u093e\u0938\u094d\u0915 ] \u0938\u092e\u0938\u094d\u092f\u093e ",
                    "\u0911\u092b\u0930\u094d\u0938 \u0935\u0949\u0932 [ \u0907\u0902\u0938\u094d\u091f\u0949\u0932 \u091f\u093e\u0938\u094d\u0915 ] \u0938\u092e\u0938\u094d\u092f\u093e ",
                    "\u0926\u0948\u0928\u093f\u0915 \u0911\u092b\u0930\u094d\u0938  [ \u0935\u093f\u0921\u093f\u092f\u094b \u091f\u093e\u0938\u094d\u0915 ] \u0938\u092e\u0938\u094d\u092f\u093e ",
                    "My Wallet Refresh (\u092c\u0948\u0932\u0947\u0902\u0938 \u0905\u092a\u0921\u0947\u091f) \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u092d\u093e\u0937\u093e \u092a\u0930\u093f\u0935\u0930\u094d\u0924\u0928 \u092e\u0947\u0902 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u0938\u0947\u091f \u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u092e\u0947\u0902 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u092c\u0926\u0932\u0928\u0947 \u092e\u0947\u0902 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u0926\u0942\u0930 \u0915\u0930\u0928\u0947 \u092e\u0947\u0902 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u0930\u093f\u0921\u0940\u092e \u092e\u0947\u0902 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u092b\u0940\u0921\u092c\u0948\u0915 / \u0938\u0941\u091d\u093e\u0935",
                    "\u0905\u0928\u094d\u092f \u0938\u092e\u0938\u094d\u092f\u093e"};
        } else {
            englishTopics = new String[]{"Weekly offers Instalation Issue",
                    "Weekly offers Screenshot upload Issue", "Weekly offers Instalation Points not added",
                    "Weekly offers Review Points not added", "Weekly offers Completed Task Issue",
                    "Weekly offers Rejected Task Issue", "Weekly offers Ongoing Task Issue",
                    "Can't use it in my device",
                    "Offers wall [ Install Task ] Issue",
                    "Daily Offers [ Video Task ] Issue", "My Wallet Refresh(Balance Update) Issue",
                    "Language change Issue", "Set Password Issue", "Change Password Issue",
                    "Remove Password Issue", "Redeem Issue", "Feedback/Suggestion", "Others"};
            hindiTopics = new String[]{"\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0907\u0902\u0938\u094d\u091f\u093e\u0932\u0947\u0936\u0928 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0938\u094d\u0915\u094d\u0930\u0940\u0928\u0936\u0949\u091f \u0905\u092a\u0932\u094b\u0921 \u0938\u092e\u0938\u094d\u092f\u093e ",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0907\u0902\u0938\u094d\u091f\u093e\u0932\u0947\u0936\u0928 \u092a\u0949\u0907\u0902\u091f\u094d\u0938 \u0928\u0939\u0940\u0902 \u092e\u093f\u0932\u0947 ",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0930\u093f\u0935\u094d\u092f\u0941 \u092a\u0949\u0907\u0902\u091f\u094d\u0938 \u0928\u0939\u0940\u0902 \u092e\u093f\u0932\u0947 ",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u092a\u0942\u0930\u094d\u0923 \u0915\u093e\u0930\u094d\u092f \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0905\u092a\u0942\u0930\u094d\u0923 \u0915\u093e\u0930\u094d\u092f \u0938\u092e\u0938\u094d\u092f\u093e ",
                    "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938 \u092e\u0947\u0902 \u0906\u0917\u093e\u092e\u0940 \u0915\u093e\u0930\u094d\u092f \u0938\u092e\u0938\u094d\u092f\u093e ",
                    "\u092e\u0947\u0930\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0928 \u091a\u0932\u0928\u0947 \u0915\u0940 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u0911\u092b\u0930\u094d\u0938 \u0935\u0949\u0932 [ \u0907\u0902\u0938\u094d\u091f\u0949\u0932 \u091f\u093e\u0938\u094d\u0915 ] \u0938\u092e\u0938\u094d\u092f\u093e ",
                    "\u0926\u0948\u0928\u093f\u0915 \u0911\u092b\u0930\u094d\u0938  [ \u0935\u093f\u0921\u093f\u092f\u094b \u091f\u093e\u0938\u094d\u0915 ] \u0938\u092e\u0938\u094d\u092f\u093e ",
                    "My Wallet Refresh (\u092c\u0948\u0932\u0947\u0902\u0938 \u0905\u092a\u0921\u0947\u091f) \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u092d\u093e\u0937\u093e \u092a\u0930\u093f\u0935\u0930\u094d\u0924\u0928 \u092e\u0947\u0902 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u0938\u0947\u091f \u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u092e\u0947\u0902 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u092c\u0926\u0932\u0928\u0947 \u092e\u0947\u0902 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u0926\u0942\u0930 \u0915\u0930\u0928\u0947 \u092e\u0947\u0902 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u0930\u093f\u0921\u0940\u092e \u092e\u0947\u0902 \u0938\u092e\u0938\u094d\u092f\u093e",
                    "\u092b\u0940\u0921\u092c\u0948\u0915 / \u0938\u0941\u091d\u093e\u0935",
                    "\u0905\u0928\u094d\u092f \u0938\u092e\u0938\u094d\u092f\u093e"};
        }
        // The adapter is attached only after the arrays are set, since its getCount and getView
        // read them.
        topicSpinner = (Spinner) rootView.findViewById(R.id.spinner1);
        TopicSpinnerAdapter topicSpinnerAdapter = new TopicSpinnerAdapter(
                getActivity());
        topicSpinner.setAdapter(topicSpinnerAdapter);
        // Wired only now that sendButton, messageInput and topicSpinner have all been found.
        setupSendButton();
        getActivity().getSharedPreferences("Click", Context.MODE_PRIVATE);
        View tView = inflater.inflate(R.layout.new_banner_templet, null);
        TextView tv = (TextView) tView.findViewWithTag("text");
        tv.setVisibility(View.GONE);
        LinearLayout cl = (LinearLayout) tView.findViewWithTag("overlap");
        cl.setVisibility(View.VISIBLE);
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return rootView;
    }

    /**
     * Feeds the spinner from whichever topic array languageIndex picks; it reads the fragment's
     * fields directly, so they must not be null when the spinner lays out.
     */
    private class TopicSpinnerAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TopicSpinnerAdapter(Activity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return languageIndex == 1 ? hindiTopics.length
                    : englishTopics.length;
        }

        /**
         * Returns the position, not the label; sendMessage looks up the label itself from the
         * selected position.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * BaseAdapter's getDropDownView falls back to getView, so this builds both the closed
         * spinner and its drop-down rows. Each row is inflated from my_spinner_style and given the
         * font loaded from the baarsb_.TTF asset.
         */
        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            View v = inflater.inflate(R.layout.my_spinner_style, null);
            Typeface myTypeface = Typeface.createFromAsset(
                    getActivity().getAssets(), "fonts/baarsb_.TTF");
            TextView tv = (TextView) v.findViewById(R.id.textView1);
            tv.setTypeface(myTypeface);

            // Uses the same languageIndex test as getCount, so the position stays within the array
            // the count came from.
            if (languageIndex == 1) {
                tv.setText(hindiTopics[position]);
            } else {
                tv.setText(englishTopics[position]);
            }
            return v;
        }
    }
}
