/*
 * Confirmation dialog that shows a caller-supplied message. One button finishes the owning
 * activity and closes the dialog; the other only closes the dialog.
 */
package com.galleno.freerecharge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galleno.freerecharge.R;

public class ExitDialog extends Dialog {
    /**
     * Kept so the exit button can finish this activity and so the font can be loaded from its
     * assets.
     */
    public Activity activity;
    String message;
    Button exitButton,cancelButton;

    public ExitDialog(Activity activity, String mes) {
        super(activity);
        this.activity = activity;
        this.message = mes;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // RateDialog uses this same layout, so the view ids below must stay in step with it.
        setContentView(R.layout.dilogprofile);

        TextView header = (TextView) findViewById(R.id.hader);

        TextView text = (TextView) findViewById(R.id.textView);
        text.setText(message);

        // The font is read from the APK assets again each time the dialog is created.
        text.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/baarsb_.TTF"));

        exitButton = (Button) findViewById(R.id.button1);
        cancelButton = (Button) findViewById(R.id.button);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished first and the dialog is cancelled afterwards, so the
                // dialog is not left attached to a closing window.
                activity.finish();
                ExitDialog.this.cancel();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitDialog.this.cancel();
            }
        });

    }
}
