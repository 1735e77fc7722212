/*
 * Error dialog with Retry and Cancel buttons whose actions depend on errorType. On Retry, types 1,
 * 2 and 3 all close the dialog and call the RetryListener. On Cancel, type 1 also finishes the
 * owning activity, type 3 calls the exit callback, and other types just close. Callers set the
 * type and listeners through a constructor before show, and onCreate wires the buttons from those
 * fields.
 */
package com.galleno.freerecharge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.listeners.DialogCallback;
import com.galleno.freerecharge.listeners.RetryListener;

public class NetworkErrorDialog extends Dialog {
    public Activity activity;
    String message;
    Button retryButton;
    /**
     * 1 labels Cancel "Exit" and finishes the activity when it is tapped; 3 reports Cancel to
     * exitListener; 2 only retries.
     */
    int errorType = 0;
    int attempts = 0;
    SharedPreferences prefs;
    RetryListener retryListener;
    DialogCallback exitListener;

    public NetworkErrorDialog(Activity activity, String message, int type, RetryListener listener) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.errorType = type;
        this.retryListener = listener;
        attempts = 0;
    }

    /**
     * This is the only constructor that sets exitListener, so type 3 must be built with it.
     */
    public NetworkErrorDialog(Activity activity, String message, int type, RetryListener listener, DialogCallback listener2) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.errorType = type;
        this.retryListener = listener;
        this.exitListener = listener2;
        attempts = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dilog_internet);

        TextView header = (TextView) findViewById(R.id.hader);
        Button buttonCancel = (Button) findViewById(R.id.cancel_button);
        TextView txt_dis = (TextView) findViewById(R.id.txt_dis);
        txt_dis.setText(message);
        prefs = activity.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        // Only type 1 relabels the Cancel button; other types keep the layout's text.
        if (errorType == 1) {
            buttonCancel.setText("Exit");
        }
        txt_dis.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/baarsb_.TTF"));

        retryButton = (Button) findViewById(R.id.open_app);
        retryButton.setText("Retry");
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than 1, 2 or 3 makes Retry do nothing, leaving the dialog open.
                if (errorType == 1) {
                    NetworkErrorDialog.this.dismiss();
                    retryListener.onRetry();
                } else if (errorType == 2) {
                    NetworkErrorDialog.this.dismiss();
                    retryListener.onRetry();
                } else if (errorType == 3) {
                    NetworkErrorDialog.this.dismiss();
                    retryListener.onRetry();
                }
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorType == 1) {
                    // The activity is finished before the dialog is dismissed; the dismiss in the
                    // else branch below still runs for type 1.
                    activity.finish();
                }
                if (errorType == 3) {
                    NetworkErrorDialog.this.dismiss();
                    exitListener.onConfirm();
                } else {
                    NetworkErrorDialog.this.dismiss();
                }
            }
        });
    }
}
