/*
 * Fetches the signed-in user's question-and-answer history with a Volley GET and shows it in a
 * list, or shows a localized "nothing found" panel instead. onCreate reads the "CashOn"
 * preferences first, because loadQuestions needs prefs for the user id and every message lookup
 * needs languageIndex. It then binds the views, starts the request and fills the empty-state
 * texts. The response parser and the error handler both send failures to showDialog, whose retry
 * calls onRetry and so runs loadQuestions again.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.adapter.QuestionAnswerAdapter;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.KeyValue;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's question-and-answer history from the server. It implements RetryListener so the
 * network error dialog can call onRetry().
 */
public class Question_answer extends AppCompatActivity implements RetryListener
{

    ListView listView;
    LinearLayout noListLayout;
    SharedPreferences prefs;
    TextView noListTitle, noListMessage;
    /**
     * Index into every BilingualMessages array, read once in onCreate from "languageindex" with a
     * default of 0.
     */
    int languageIndex;


    /**
     * Decrypts with the key from Init.getHashKey; any exception is printed and null is returned
     * instead of being thrown, so callers get null when decryption fails.
     */
    private String decrypt(String encrypted) {
        String ddd = null;
        try
        {
            Init Object = new Init(this);
            String key = Object.getHashKey();
            ddd = CryptoUtils.decrypt(key, encrypted);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return ddd;
    }
    /**
     * Must run after setContentView, since every lookup resolves against that layout; the back
     * button just calls onBackPressed.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.qus_ans_list);
        noListLayout = (LinearLayout) findViewById(R.id.linear_layout_No_list);
        noListTitle = (TextView) findViewById(R.id.nolist);
        noListMessage = (TextView) findViewById(R.id.nolist_1);

        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Fills the empty-state panel's title and message in the chosen language; whether the panel is
     * visible is decided separately in loadQuestions.
     */
    private void setNoListTexts() {
        noListMessage.setText(BilingualMessages.historyNotFoundMessage[languageIndex]);
        noListTitle.setText(BilingualMessages.sorryTitle[languageIndex]);
    }

    /**
     * Builds a title-less NetworkErrorDialog on a transparent background and passes this activity
     * as its RetryListener. The dialog is shown only while the activity is not finishing, so a
     * late network callback after the user leaves does not try to open a window.
     */
    public void showDialog(String message, Activity activity) {
        NetworkErrorDialog dialog = new NetworkErrorDialog(activity, message, 1, this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new                                 ColorDrawable(Color.TRANSPARENT));

        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    public void loadQuestions() {
        // The request URL is the decrypted base string followed directly by the decrypted user id
        // stored under "id", which defaults to "0".
        String URL_LOAD_HISTORY =  decrypt(Utils.s) + decrypt(prefs.getString("id", "0"));

        // The spinner cannot be cancelled, so the screen stays blocked until one of the two
        // callbacks dismisses it.
        final SpotsDialog loadingDialog = new SpotsDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                URL_LOAD_HISTORY, (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    loadingDialog.dismiss();
                    String status = response.getString("status");
                    // Only the literal string "true" counts as success; any other status shows the
                    // empty-state panel.
                    if (status.equals("true")) {


                        ArrayList<KeyValue> keyValueList = new ArrayList<>();

                        response.getString("QuesAnsHistory");
                        JSONArray questionAnswerArray = response.getJSONArray("QuesAnsHistory");
                        // Each element becomes one KeyValue, with Question_type as key, Question
                        // as value and Answer as label. A missing field in any element throws
                        // JSONException, which abandons the whole list.
                        for (int i = 0; i < questionAnswerArray.length(); i++) {

                            JSONObject jsonObject = questionAnswerArray.getJSONObject(i);
                            KeyValue keyValue = new KeyValue();
                            keyValue.setKey(jsonObject.getString("Question_type"));
                            keyValue.setValue(jsonObject.getString("Question"));
                            keyValue.setLabel(jsonObject.getString("Answer"));
                            keyValueList.add(keyValue);
                        }

                        // A successful response with an empty array is handled the same as a
                        // failed status: the panel is shown and the list is hidden.
                        if (keyValueList.size () > 0) {

                            noListLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                            QuestionAnswerAdapter qusAnsAdapter = new QuestionAnswerAdapter(Question_answer.this, keyValueList);
                            listView.setAdapter(qusAnsAdapter);

                        } else {
                            noListLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                    else {

                        noListLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    // Malformed JSON is reported with the same no-internet message as a network
                    // failure, and its retry also reruns loadQuestions; the spinner was already
                    // dismissed at the top of the handler.
                    showDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Question_answer.this);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                loadingDialog.dismiss();
                // Retry from this dialog calls onRetry(), which shows a new loading dialog and
                // queues a new request.
                showDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], Question_answer.this);


            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // Every request sends a JSON content type and the device's default HTTP agent
                // string as its User-agent.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // The request is queued on the shared AppController queue under the tag "json_obj_req".
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    @Override
    public void onRetry() {
        // Called by the error dialog's retry; each call shows a fresh loading dialog and queues a
        // new request.
        loadQuestions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer);
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);

        initViews();
        loadQuestions();
        setNoListTexts();
    }

}
