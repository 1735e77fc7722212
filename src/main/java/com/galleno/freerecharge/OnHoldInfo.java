/*
 * Shows the on-hold message saved in the "CashOn" preferences under "onhold_message", and its
 * header button goes back. The text is read only once in onCreate, so a change to the stored value
 * appears only when the screen is created again.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class OnHoldInfo extends AppCompatActivity {
    SharedPreferences prefs;
    Activity activity;
    TextView onHoldMessageText;
    int languageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_hold_info);
        activity = this;
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);
        ImageButton headerbackbtn = (ImageButton) findViewById(R.id.btn_header_drawer);
        headerbackbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        onHoldMessageText = (TextView) findViewById(R.id.onhold_msg);
        // When no message has been stored, the literal "onhold" is shown instead.
        String onhold_message = prefs.getString("onhold_message", "onhold");
        onHoldMessageText.setText(onhold_message);
    }
}
