/*
 * Shows the update_activity layout and closes itself when its update button is pressed, which
 * returns to whatever activity launched it.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import ru.katso.livebutton.LiveButton;

public class Terms_service extends Activity {

    LiveButton updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity);
        updateButton = (LiveButton) findViewById(R.id.update_btn);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
