/*
 * Shows one notification in full: the date, title and message come from the launching Intent's
 * extras, and the message is rendered from HTML. Each field falls back to a dash when its extra is
 * missing or empty. All work happens once in onCreate, and the header button leaves through normal
 * back navigation.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class NotificationDetailActivity extends AppCompatActivity {
    SharedPreferences prefs;
    Activity activity;
    TextView notificationText;
    TextView dateText;
    int languageIndex ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        activity = this;
        // The "CashOn" preferences file is also used by the other screens; the stored language
        // index defaults to 0 when it was never set.
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);

        ImageButton headerbackbtn = (ImageButton) findViewById(R.id.btn_header_drawer);
        headerbackbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.tv_lable);
        notificationText = (TextView) findViewById(R.id.textView_notification);
        dateText = (TextView) findViewById(R.id.textDate);
        // One bold font is loaded once from the app's assets and shared by all three text views.
        Typeface fontbold = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
        notificationText.setTypeface(fontbold);
        dateText.setTypeface(fontbold);
        titleText.setTypeface(fontbold);
        String date = getIntent().getStringExtra("date");
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");

        // A null extra and an empty one are both treated as absent, so the date line reads "Sent
        // on : -" rather than showing the word null.
        if (date != null && !date.equals("")) {
            dateText.setText("Sent on : "+date);
        } else {
            dateText.setText("Sent on : -");
        }
        if (title != null && !title.equals("")) {
            titleText.setText(title);
        } else {
            titleText.setText("-");
        }
        // API 24 added the flags overload of Html.fromHtml and deprecated the one-argument form;
        // flag 0 selects legacy mode, so both branches parse the message the same way.
        if (message != null && !message.equals("")) {
            if (Build.VERSION.SDK_INT >= 24) {
                notificationText.setText(Html.fromHtml(message, 0));
            } else {
                notificationText.setText(Html.fromHtml(message));
            }
        } else {
            notificationText.setText("-");
        }
    }
}
