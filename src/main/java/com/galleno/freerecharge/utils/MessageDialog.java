/*
 * Custom dialog that shows a message in the bundled font with one button. In the default mode the
 * button just closes the dialog. Any other finishMode also finishes every activity listed in
 * MainActivity.activities and then the activity that owns the dialog.
 */
package com.galleno.freerecharge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.R;

public class MessageDialog extends Dialog{
    public Activity activity;
    String message;
    Button button;
    /**
     * 0 means close only; any other value closes the dialog and finishes activities.
     */
    int finishMode = 0;

    public MessageDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        this.message = message;
    }
    public MessageDialog(Activity activity, String message, int finishMode) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.finishMode = finishMode;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dilog);

        TextView header = (TextView) findViewById(R.id.hader);
        TextView txt_dis = (TextView) findViewById(R.id.txt_dis);
        txt_dis.setText(message);
        // The font is loaded from assets each time the dialog is created, and createFromAsset
        // throws if the file is absent.
        txt_dis.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/baarsb_.TTF"));

        button = (Button) findViewById(R.id.open_app);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishMode == 0) {
                    cancel();
                } else {
                    cancel();
                    // The list is walked by index and each entry is finished. The owning activity
                    // is finished afterwards, whether or not it is in the list.
                    for (int i = 0; i < MainActivity.activities.size(); i++) {
                        MainActivity.activities.get(i).finish();
                    }
                    activity.finish();
                }
            }
        });
    }
}
