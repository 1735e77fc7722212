/*
 * First step of the leaderboard flow: two buttons, each opening Option_performers with
 * "performers" set to "user" or "group". The button labels and font are set from the stored
 * language index, the same way as on the option screen. That string is carried through
 * Option_performers to Performers, where it picks the endpoint URL and the score field.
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

public class Top_performersActivity extends AppCompatActivity {

    /**
     * Lets the click listeners name this activity as the Intent's context.
     */
    AppCompatActivity context = this;

    SharedPreferences prefs;
    int languageindex;
    LiveButton individualUserButton;
    LiveButton groupLeaderButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_performers);

        prefs = getSharedPreferences("CashOn" ,MODE_PRIVATE);
        // Language index for the BilingualMessages arrays; 0 when never stored.
        languageindex = prefs.getInt("languageindex", 0);

        ImageButton imgBtn = (ImageButton)findViewById(R.id.btn_header_drawe);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Typeface.createFromAsset throws if the font file is absent from assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/baarsb_.TTF");
        individualUserButton = (LiveButton)findViewById(R.id.indiv_user_btn);
        groupLeaderButton = (LiveButton)findViewById(R.id.group_leader_btn);

        individualUserButton.setTypeface(typeface);
        groupLeaderButton.setTypeface(typeface);

        individualUserButton.setText(BilingualMessages.individualMember[languageindex]);
        groupLeaderButton.setText(BilingualMessages.groupLeaders[languageindex]);

        individualUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, Option_performers.class);
                // Performers compares this string exactly; any other value leaves its URL null.
                i.putExtra("performers", "user");
                startActivity(i);
            }
        });

        groupLeaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, Option_performers.class);
                // "group" makes Performers read "invite" as each entry's score.
                i.putExtra("performers", "group");
                startActivity(i);
            }
        });


    }

}
