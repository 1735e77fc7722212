/*
 * Message dialog with one button. In mode 0 the button just closes the dialog; otherwise it also
 * reloads a RateOurAppsFragment if one sits in frame_container. The constructor stores the
 * activity, text and mode before show, because onCreate reads them.
 */
package com.galleno.freerecharge.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.fragments.RateOurAppsFragment;

public class RefreshDialog extends Dialog {
    public Activity activity;
    String message;
    Button button;
    /**
     * 0 closes only, and 1 also labels the button "Refresh" at creation. Any other nonzero value
     * keeps the layout's label until the click but reloads like 1.
     */
    int mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dilog);

        TextView header = (TextView) findViewById(R.id.hader);
        TextView txt_dis = (TextView) findViewById(R.id.txt_dis);
        txt_dis.setText(message);
        txt_dis.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/baarsb_.TTF"));

        button = (Button) findViewById(R.id.open_app);
        if (mode == 1) {
            button.setText("Refresh");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    cancel();
                } else {
                    // Relabels the button just before the dialog is cancelled.
                    button.setText("Refresh");
                    cancel();
                    // Detaching and reattaching the fragment destroys and recreates its view; any
                    // other fragment in the container is left alone.
                    final Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.frame_container);
                    if (fragment instanceof RateOurAppsFragment) {
                        final FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                        ft.detach(fragment);
                        ft.attach(fragment);
                        ft.commit();
                    }
                }
            }
        });
    }

    public RefreshDialog(Activity activity, String message, int mode) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.mode = mode;
    }

}
