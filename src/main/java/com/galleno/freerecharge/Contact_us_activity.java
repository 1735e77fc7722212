/*
 * Shows a contact form where the user picks a subject from a spinner and types a message, then
 * posts both as JSON to a server through the shared Volley queue. onCreate reads the language
 * index and an offer flag from the "CashOn" preferences, builds parallel English and Hindi subject
 * arrays, and only then attaches the spinner adapter and the send button handler. A click with a
 * non-blank message calls sendMessage, which decrypts the endpoint and stored user id with the key
 * from Init, shows a blocking progress dialog and queues the request. Network failure opens a
 * retry dialog that gets this activity as its listener, so onRetry runs sendMessage again.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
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

public class Contact_us_activity extends AppCompatActivity implements RetryListener {

    /**
     * Null until onCreate fills it; its length is the spinner's row count, so hindiSubjects must
     * hold the same number of entries in the same order, since both are read with the same spinner
     * position.
     */
    private String[] englishSubjects;

    /**
     * Decrypts with the key from Init.getHashKey; any exception is printed and null is returned,
     * so the URL or user id built from it can be null.
     */
    private String decryptValue(String encrypted) {
        String decrypted = null;
        String packageName;
        try {
            Init init = new Init(this);
            packageName = init.getHashKey();
            decrypted = CryptoUtils.decrypt(packageName, encrypted);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Same key that decryptValue uses, sent to the server as "packagename"; null if Init throws.
     */
    private String getPackageKey() {
        String packageName = null;
        try {
            Init init = new Init(this);
            packageName = init.getHashKey();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return packageName;
    }

    /**
     * The dialog is skipped while the activity is finishing, so a response that arrives after the
     * user leaves does not open a dialog on a closing activity.
     */
    public void showMessageDialog(String message, Activity activity) {
        MessageDialog alert = new MessageDialog(activity, message);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Passes this activity as the RetryListener, which is the path by which onRetry reaches
     * sendMessage again.
     */
    public void showChoiceDialog(String message, Activity activity) {
        NetworkErrorDialog alert = new NetworkErrorDialog(activity, message, 2, this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Item and id are just the position; the shown text is chosen per row from the array that
     * matches languageIndex.
     */
    private class SubjectAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SubjectAdapter(Activity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return englishSubjects.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView mytext = null;
            View view = inflater.inflate(R.layout.my_spinner_style, null);
            Typeface langFont = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");

            mytext = (TextView) view.findViewById(R.id.textView1);
            mytext.setTypeface(langFont);
            // English text is set first and replaced only when languageIndex is exactly 1; any
            // other value, including the default 0, keeps English, e.g. index 1 at position 0
            // shows the first Hindi entry.
            mytext.setText(englishSubjects[position]);
            if (languageIndex == 1) {
                mytext.setText(hindiSubjects[position]);
            } else mytext.setText(englishSubjects[position]);


            return view;
        }
    }


    /**
     * Must run after sendButton is found in onCreate, or the listener is set on a null field.
     */
    public void setupSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding whitespace is trimmed for this check, the same way sendMessage trims
                // it before sending.
                if (messageField.getText().toString().trim().equals("")) {
                    showMessageDialog("Massege Is Empty !!", Contact_us_activity.this);
                } else sendMessage();
            }
        });

    }

    public void sendMessage() {

        // A decryption failure yields a null URL that is still handed to the request.
        String url = decryptValue(Utils.contactUrl);
        // Not cancellable by back or an outside touch, so it stays up until the response or error
        // callback dismisses it.
        final SpotsDialog progressDialog = new SpotsDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Trimmed again here because onRetry calls this method directly, bypassing the button's
        // empty check.
        final String message = messageField.getText().toString().trim();
        final String subject;
        // The subject is sent in the display language, so the server receives the Hindi text when
        // languageIndex is 1.
        if (languageIndex == 1) {
            subject = hindiSubjects[subjectSpinner.getSelectedItemPosition()] + "";
        } else {

            subject = englishSubjects[subjectSpinner.getSelectedItemPosition()] + "";
        }

        SharedPreferences pref = getSharedPreferences("CashOn", MODE_PRIVATE);
        Map<String, String> jsonParams = new HashMap();
        // The stored id is decrypted before sending; a missing id falls back to "0", which is also
        // passed through decryption.
        jsonParams.put("user_id", decryptValue(pref.getString("id", "0")));
        jsonParams.put("message", message);
        jsonParams.put("type", subject);
        jsonParams.put("packagename", getPackageKey());


        // Method 1 is Volley's POST constant; the params map becomes the JSON body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(1,
                url, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {


                            progressDialog.mydismiss();
                            // A missing "status" key throws JSONException and lands in the catch
                            // below; any value other than "true" counts as failure.
                            if (response.getString("status").equals("true")) {
                                // The text is cleared only on success, so a failed message stays
                                // in the field for another try.
                                messageField.getText().clear();
                                showMessageDialog(BilingualMessages.messageSentSuccess[languageIndex], Contact_us_activity.this);

                            } else {
                                showMessageDialog(BilingualMessages.genericErrorMessage[languageIndex], Contact_us_activity.this);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMessageDialog(BilingualMessages.genericErrorMessage[languageIndex], Contact_us_activity.this);


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismiss comes before the retry dialog so the two dialogs never stack.
                progressDialog.dismiss();
                showChoiceDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Contact_us_activity.this);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap();
                // The body is JSON, so the content type is set explicitly; the user agent is the
                // device's "http.agent" system property.
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // Tagged "json_obj_req" when added to the app-wide queue.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    @Override
    public void onRetry() {
        sendMessage();
    }

    private Spinner subjectSpinner;
    EditText messageField;
    private LiveButton sendButton;
    TextView descriptionView;

    private String[] hindiSubjects;

    /**
     * Read from preferences with default 0; it indexes every BilingualMessages array and picks
     * Hindi subjects when it equals 1.
     */
    int languageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us_activity);
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        SharedPreferences sp = getSharedPreferences("CashOn", MODE_PRIVATE);
        // Must be read before any text is set, since the hint, help text and button label below
        // are all indexed by it.
        languageIndex = sp.getInt("languageindex", 0);

        messageField = (EditText) findViewById(R.id.message);
        messageField.setHint(BilingualMessages.queryInputHint[languageIndex]);
        sendButton = (LiveButton) findViewById(R.id.button1);

        descriptionView = (TextView) findViewById(R.id.descreption_profile);
        descriptionView.setText(BilingualMessages.queryHelpText[languageIndex]);

        sendButton.setText(BilingualMessages.submitLabel[languageIndex]);
        // When "iseasyoffer" is "1" the lists carry an extra "Daily Offers [ Easy Task ]" entry,
        // giving 19 subjects instead of 18 in both languages.
        if(sp.getString("iseasyoffer","0").equals("1")) {
            englishSubjects = new String[]{
                    "Weekly offers Instalation Issue",
                    "Weekly offers Screenshot upload Issue",
                    "Weekly offers Instalation Points not added",
                    "Weekly offers Review Points not added",
                    "Weekly offers Completed Task Issue",
                    "Weekly offers Rejected Task Issue",
                    "Weekly offers Ongoing Task Issue",
                    "Can't use it in my device",
                    "Daily Offers [ Easy Task ] Issue",
                    "Offers wall [ Install Task ] Issue",
                    "Daily Offers [ Video Task ] Issue",
                    "My Wallet Refresh(Balance Update) Issue",
                    "Language change Issue",
                    "Set Password Issue",
                    "Change Password Issue",
                    "Remove Password Issue",
                    "Redeem Issue",
                    "Feedback/Suggestion",
                    "Others"};
            // Same order as the English list above; position 8 in both is the Easy Task entry.
            hindiSubjects = new String[]{
                    "साप्ताहिक ऑफर्स में इंस्टालेशन समस्या",
                    "साप्ताहिक ऑफर्स में स्क्रीनशॉट अपलोड समस्या ",
                    "साप्ताहिक ऑफर्स में इंस्टालेशन पॉइंट्स नहीं मिले ",
                    "साप्ताहिक ऑफर्स में रिव्यु पॉइंट्स नहीं मिले ",
                    "साप्ताहिक ऑफर्स में पूर्ण कार्य समस्या",
                    "साप्ताहिक ऑफर्स में अपूर्ण कार्य समस्या ",
                    "साप्ताहिक ऑफर्स में आगामी कार्य समस्या ",
                    "मेरे \u095eोन में न चलने की समस्या",
                    "दैनिक ऑफर्स  [ इजी टास्क ] समस्या ",
                    "ऑफर्स वॉल [ इंस्टॉल टास्क ] समस्या ",
                    "दैनिक ऑफर्स  [ विडियो टास्क ] समस्या ",
                    "My Wallet Refresh (बैलेंस अपडेट) समस्या",
                    "भाषा परिवर्तन में समस्या",
                    "सेट पासवर्ड में समस्या",
                    "पासवर्ड बदलने में समस्या",
                    "पासवर्ड दूर करने में समस्या",
                    "रिडीम में समस्या",
                    "फीडबैक / सुझाव",
                    "अन्य समस्या"};
        } else {
            englishSubjects = new String[]{
                    "Weekly offers Instalation Issue",
                    "Weekly offers Screenshot upload Issue",
                    "Weekly offers Instalation Points not added",
                    "Weekly offers Review Points not added",
                    "Weekly offers Completed Task Issue",
                    "Weekly offers Rejected Task Issue",
                    "Weekly offers Ongoing Task Issue",
                    "Can't use it in my device",
                    "Offers wall [ Install Task ] Issue",
                    "Daily Offers [ Video Task ] Issue",
                    "My Wallet Refresh(Balance Update) Issue",
                    "Language change Issue",
                    "Set Password Issue",
                    "Change Password Issue",
                    "Remove Password Issue",
                    "Redeem Issue",
                    "Feedback/Suggestion",
                    "Others"};
            // Matches the 18-entry English list line for line; keep both in step when adding a
            // subject.
            hindiSubjects = new String[]{
                    "साप्ताहिक ऑफर्स में इंस्टालेशन समस्या",
                    "साप्ताहिक ऑफर्स में स्क्रीनशॉट अपलोड समस्या ",
                    "साप्ताहिक ऑफर्स में इंस्टालेशन पॉइंट्स नहीं मिले ",
                    "साप्ताहिक ऑफर्स में रिव्यु पॉइंट्स नहीं मिले ",
                    "साप्ताहिक ऑफर्स में पूर्ण कार्य समस्या",
                    "साप्ताहिक ऑफर्स में अपूर्ण कार्य समस्या ",
                    "साप्ताहिक ऑफर्स में आगामी कार्य समस्या ",
                    "मेरे \u095eोन में न चलने की समस्या",
                    "ऑफर्स वॉल [ इंस्टॉल टास्क ] समस्या ",
                    "दैनिक ऑफर्स  [ विडियो टास्क ] समस्या ",
                    "My Wallet Refresh (बैलेंस अपडेट) समस्या",
                    "भाषा परिवर्तन में समस्या",
                    "सेट पासवर्ड में समस्या",
                    "पासवर्ड बदलने में समस्या",
                    "पासवर्ड दूर करने में समस्या",
                    "रिडीम में समस्या",
                    "फीडबैक / सुझाव",
                    "अन्य समस्या"};
        }

        // The adapter is attached only after both arrays exist, because getCount reads
        // englishSubjects.length.
        subjectSpinner = (Spinner) findViewById(R.id.spinner1);

        SubjectAdapter adapter = new SubjectAdapter(this);
        subjectSpinner.setAdapter(adapter);


        // Wired last so a click can never run before the spinner and its arrays are ready.
        setupSendButton();
    }
}
