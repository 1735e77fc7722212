/*
 * Screen for choosing the time range of a leaderboard, which then opens Performers. The button
 * labels come from BilingualMessages, indexed by the language index stored in the "CashOn"
 * preferences. Each of the two buttons passes on the "performers" extra this screen was started
 * with, unchanged, and adds "options" as 0 for the first button or 1 for the second.
 * Top_performersActivity sets that extra to "user" or "group", and Performers uses both values to
 * pick its endpoint and request body.
 */
package com.galleno.freerecharge.performers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;

import ru.katso.livebutton.LiveButton;

public class Option_performers extends AppCompatActivity {

    /**
     * Kept so the anonymous click listeners can give the activity as the Intent's context, because
     * inside a listener `this` is the listener.
     */
    AppCompatActivity context = this;

    SharedPreferences prefs;
    int languageindex;
    LiveButton lastDayButton;
    LiveButton allTimesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_user);

        prefs = getSharedPreferences("CashOn" ,MODE_PRIVATE);
        // Index into every BilingualMessages array used below. It is 0 when nothing was ever
        // stored, so a stored value must fit those arrays or the setText calls throw.
        languageindex = prefs.getInt("languageindex", 0);

        ImageButton imgBtn = (ImageButton)findViewById(R.id.btn_header_drawe);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/baarsb_.TTF");
        lastDayButton = (LiveButton)findViewById(R.id.last_day_btn);
        allTimesButton = (LiveButton)findViewById(R.id.all_times_btn);

        lastDayButton.setTypeface(typeface);
        allTimesButton.setTypeface(typeface);

        lastDayButton.setText(BilingualMessages.last15Days[languageindex]);
        allTimesButton.setText(BilingualMessages.allTime[languageindex]);

        lastDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, Performers.class);
                // Passes on whatever the caller put under "performers". If the extra is absent
                // this is null, and Performers calls equals on that value.
                i.putExtra("performers", getIntent().getStringExtra("performers"));
                // Performers sends this number to the server as "IsAll": 0 from this button, 1
                // from the other.
                i.putExtra("options", 0);
                startActivity(i);
            }
        });

        allTimesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, Performers.class);
                i.putExtra("performers", getIntent().getStringExtra("performers"));
                i.putExtra("options", 1);
                startActivity(i);
            }
        });


    }

}
