/*
 * Lets the user flip a change-device flag on the server and shows which state is current.
 * onCreateView loads the "CashOn" and "MyPrefs" preferences, adds a banner ad and finds the views.
 * setupViews then applies fonts and language-indexed texts and shows the title or the subtitle
 * according to the stored "ChangeDevice" value. Submit calls submitChange, which posts the
 * opposite flag behind a progress dialog; on a "true" status it stores the new flag and swaps the
 * visible text. Any failure opens a NetworkErrorDialog, whose retry comes back through onRetry and
 * sends the request again.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.galleno.freerecharge.messages.MessageTable;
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
 * Lint's ValidFragment check is silenced because of the listener-taking constructor; a system
 * re-created instance has a null host.
 */
@SuppressLint("ValidFragment")
public class ChangePhoneFragment extends Fragment implements RetryListener {
    SharedPreferences myPrefs, cashOnPrefs;
    AdView adView;
    /**
     * Index into every BilingualMessages array and into MessageTable entries, read from
     * "languageindex" with 0 when unset.
     */
    int languageIndex;
    TextView titleView, subtitleView;
    LiveButton submitButton;
    /**
     * Holds the status sent by the most recent submitChange; the response listener reads this
     * field, not a copy, to decide which state to store.
     */
    int changeFlag = 0;
    NavigationListener host;

    public ChangePhoneFragment() {

    }

    public ChangePhoneFragment(NavigationListener currentNavigationHost) {
        super();
        host = currentNavigationHost;
    }

    /**
     * Deciphers an address or the stored id under Init's key. Returns null if that throws, and
     * callers send that null on as the URL or user_id.
     */
    private String decryptValue(String value){
        String encryptedValue = null;
        try {
            encryptedValue = CryptoUtils.decrypt(new Init(getActivity()).getHashKey(), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedValue;
    }

    private void setupViews() {
        Typeface typeface;
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        titleView.setTypeface(typeface);
        subtitleView.setTypeface(typeface);
        submitButton.setTypeface(typeface);
        titleView.setText(BilingualMessages.changePhoneInfo[languageIndex]);
        subtitleView.setText(BilingualMessages.changePhoneAccepted[languageIndex]);
        submitButton.setText(BilingualMessages.submitLabel[languageIndex]);

        // A stored 0, or no value, shows the info title; 1 shows the accepted subtitle; any other
        // value leaves both views as the layout set them.
        if (cashOnPrefs.getInt("ChangeDevice", 0) == 0) {
            titleView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.GONE);
        } else if (cashOnPrefs.getInt("ChangeDevice", 0) == 1) {
            titleView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChange();
            }
        });
    }

    private void submitChange() {

        // Request the opposite of the stored change-device state
        if (cashOnPrefs.getInt("ChangeDevice", 0) == 0) {

            // For example, with ChangeDevice unset or 0 the request asks for 1; with 1 or any
            // other stored value it asks for 0.
            changeFlag = 1;

        } else
            changeFlag = 0;

        // The endpoint comes from Utils.u through decryptValue, so a failed decipher leaves url
        // null.
        String url = decryptValue(Utils.u);
        // The dialog cannot be cancelled by the user, so it stays up until one of the listeners
        // below closes it.
        final SpotsDialog dialog = new SpotsDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("status", String.valueOf(changeFlag));
        params.put("packagename", getPackageName());
        // The stored id defaults to "0" when absent and is deciphered under the same key as the
        // URL.
        params.put("user_id", decryptValue(cashOnPrefs.getString("id", "0")));

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.mydismiss();
                    // Only the exact string "true" counts as success; any other status is treated
                    // as a message code.
                    if (response.getString("status").equals("true")) {

                        // commit writes the flag synchronously, so the next submitChange already
                        // reads the state the server just confirmed.
                        if (changeFlag == 0) {
                            titleView.setVisibility(View.VISIBLE);
                            subtitleView.setVisibility(View.GONE);
                            SharedPreferences.Editor editorIndex = cashOnPrefs.edit();
                            editorIndex.putInt("ChangeDevice", 0);
                            editorIndex.commit();


                        } else {
                            titleView.setVisibility(View.GONE);
                            subtitleView.setVisibility(View.VISIBLE);
                            SharedPreferences.Editor editorIndex = cashOnPrefs.edit();
                            editorIndex.putInt("ChangeDevice", 1);
                            editorIndex.commit();

                        }


                        if (cashOnPrefs.getInt("ChangeDevice", 0) == 0) {
                        }
                    } else {
                        // The server's message code picks an entry in MessageTable's map, then
                        // languageIndex picks the language within it.
                        showMessageDialog(new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex],getActivity());

                    }
                } catch (JSONException e) {
                    // A response missing "status" or "message" ends here and is shown as the
                    // connectivity message.
                    e.printStackTrace();
                    showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],getActivity());

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and server errors close the progress dialog and show the same
                // connectivity message, leaving the stored flag unchanged.
                dialog.dismiss();
                showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],getActivity());

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // Sends the platform's default "http.agent" property as the user agent.
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().setLongTimeoutPolicy(jsonObjReq);
        // The long timeout policy is set before queuing so that it governs this request.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    private String getPackageName(){
        String packageName = null;
        try {
            packageName = new Init(getActivity()).getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  packageName;
    }

    /**
     * Returns early when the activity is gone, and builds the dialog but skips showing it while
     * the fragment is being removed; the dialog gets this fragment as its RetryListener.
     */
    public void showMessageDialog(String message, Activity activity) {
        if (activity == null)
            return;
        NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(activity, message,2,this);
        networkErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkErrorDialog.setCanceledOnTouchOutside(false);
        networkErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(!isRemoving())
            networkErrorDialog.show();
    }

    /**
     * Repeats the whole submit; because a failure stores nothing, ChangeDevice is unchanged and
     * the retry asks for the same flag again.
     */
    @Override
    public void onRetry() {
        submitChange();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View rootView = inflater.inflate(R.layout.fragment_change_phone, container, false);
        // These preferences must be loaded before setupViews, which reads both "languageindex" and
        // "ChangeDevice".
        cashOnPrefs = getActivity().getSharedPreferences("CashOn", 0);
        languageIndex = cashOnPrefs.getInt("languageindex", 0);
        
        LinearLayout lin_wa_adView = (LinearLayout) rootView.findViewById(R.id.adView_wa);
        adView = new AdView(getActivity());
        myPrefs = getActivity().getSharedPreferences("MyPrefs", 0);
        String add_id = myPrefs.getString("RewardApp_AdMob_Id", "1");
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(add_id);

        lin_wa_adView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        titleView = (TextView) rootView.findViewById(R.id.txt_1);
        subtitleView = (TextView) rootView.findViewById(R.id.txt_2);


        submitButton =(LiveButton) rootView.findViewById(R.id.btn_cph_submit);
        ImageButton header_drawer = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);
        header_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(host != null)
                    host.openDrawer();
                else {
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), StartScreen.class);
                    startActivity(intent);
                }
            }
        });
        // setupViews runs last because it uses cashOnPrefs, languageIndex and the three view
        // fields set above.
        setupViews();
        return rootView;
    }
}
