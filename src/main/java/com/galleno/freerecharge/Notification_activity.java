/*
 * Displays a notification message rendered from HTML, along with the date it was sent. Both values
 * come from the launching Intent's extras under "msg" and "ndate". Tapping the update button opens
 * MainActivity and closes this screen.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Notification_activity extends Activity {
    TextView TvMessage, TvSign, Tvndate;
    Button btUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blockactivity_n);
        TvMessage = (TextView) findViewById(R.id.textViewblock);
        TvSign = (TextView) findViewById(R.id.tv_sign2);
        Tvndate = (TextView) findViewById(R.id.textDate);
        Tvndate.setVisibility(android.view.View.VISIBLE);
        btUpdate = (Button) findViewById(R.id.update_btn);

        // Unlike the detail screen, this screen has no dash fallback, so the launching Intent must
        // carry an extras bundle with "msg". A missing "ndate" is printed as the text null after
        // the label.
        Bundle b = getIntent().getExtras();
        final String msg = b.getString("msg");
        final String ndate = b.getString("ndate");

        Typeface fontbold = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
        TvMessage.setTypeface(fontbold);
        Tvndate.setTypeface(fontbold);
        TvSign.setTypeface(fontbold);
        if (Build.VERSION.SDK_INT >= 24) {
            TvMessage.setText(Html.fromHtml(msg, 0));
        } else {
            TvMessage.setText(Html.fromHtml(msg));
        }
        Tvndate.setText("Sent on :" + ndate);
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Notification_activity.this, MainActivity.class);
                startActivity(i);
                // finish() removes this screen from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }
        });
    }
}
