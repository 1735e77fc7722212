/*
 * Dialog that shows an HTML-formatted message with a single button. Depending on exitMode, the
 * button either just closes the dialog or also finishes every activity in MainActivity.activities
 * and then the owning activity.
 */
package com.galleno.freerecharge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.R;

public class RedeemDialog2 extends Dialog {
    public Activity activity;
    String message;
    Button openAppButton;
    /**
     * 0 means only close the dialog. Any other value also finishes the activities.
     */
    int exitMode = 0;

    public RedeemDialog2(Activity activity, String message, int exitMode) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.exitMode = exitMode;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dilog_redeem);

        TextView header = (TextView) findViewById(R.id.hader);

        TextView text = (TextView) findViewById(R.id.txt_dis);
        // API 24 added the flags overload. Flag 0 gives legacy HTML parsing, the same as the older
        // single-argument call used below.
        if (Build.VERSION.SDK_INT >= 24) {
            text.setText(Html.fromHtml(message, 0));
        } else {
            text.setText(Html.fromHtml(message));
        }
        text.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/baarsb_.TTF"));

        openAppButton = (Button) findViewById(R.id.open_app);

        openAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches cancel the dialog. Only a non-zero exitMode goes on to close
                // activities.
                if (exitMode == 0) {
                    RedeemDialog2.this.cancel();
                } else {
                    RedeemDialog2.this.cancel();
                    // The list is walked by index and each entry is finished, then the dialog's
                    // own activity is finished in case it is not in the list.
                    for (int i = 0; i < MainActivity.activities.size(); i++) {
                        MainActivity.activities.get(i).finish();
                    }
                    activity.finish();

                }

            }
        });

    }
}
