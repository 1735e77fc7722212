/*
 * Dialog that asks the user to rate the app. It shares the exit dialog's layout but relabels the
 * two buttons. The rate button opens the app's store page and then closes the dialog; the other
 * button only closes it.
 */
package com.galleno.freerecharge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galleno.freerecharge.R;

public class RateDialog extends Dialog {
    public Activity activity;
    String message, rateText,cancelText;
    Button rateButton,cancelButton;

    /**
     * The argument order is cancel text before rate text, the reverse of the field order, so
     * callers must pass them in that order.
     */
    public RateDialog(Activity activity, String mes,String ct,String rt) {
        super(activity);
        this.activity = activity;
        this.message = mes;
        this.rateText = rt;
        this.cancelText = ct;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dilogprofile);

        TextView header = (TextView) findViewById(R.id.hader);

        TextView text = (TextView) findViewById(R.id.textView);
        text.setText(message);

        text.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/baarsb_.TTF"));

        rateButton = (Button) findViewById(R.id.button1);
        cancelButton = (Button) findViewById(R.id.button);

        // Caller-supplied labels replace the layout's default button text.
        rateButton.setText(rateText);
        cancelButton.setText(cancelText);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's own package name makes the store link point to this app.
                final String appPackageName = activity.getPackageName();
                try {
                    // The market: scheme is handled by the store app when it is installed. If
                    // nothing handles it, ActivityNotFoundException triggers the web-page fallback
                    // below.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                // Runs after either branch, so the dialog always closes once a store page has been
                // opened. The fallback itself can still throw if no browser is present.
                RateDialog.this.cancel();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateDialog.this.cancel();
            }
        });

    }
}
