/*
 * Activity whose only job is to show a non-cancelable congratulation dialog, with its text and
 * target package read from the "CashOn" preferences. The single Open button launches that package
 * when it has a launch intent and then finishes this activity.
 */
package com.galleno.freerecharge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class App_Data_AlertDialog extends Activity {
    String packageName,message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sh = getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        // Missing keys read as empty strings.
        packageName = sh.getString("packageName", "");
        message = sh.getString("msg", "");

        showAlert(packageName,message);
    }

    private void showAlert(final String packageName, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(App_Data_AlertDialog.this);
        builder.setTitle("Congratulations");
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // The intent is null when the package is not installed or has no launcher
                        // entry. The activity finishes in every case, so nothing is left on screen
                        // after the click.
                        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                        dialog.cancel();
                        if (intent != null) {
                            startActivity(intent);
                        }
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
