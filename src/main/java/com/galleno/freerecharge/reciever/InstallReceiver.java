/*
 * Saves the install referrer, delivered in the "referrer" extra, into the "CashOn" preferences. A
 * referrer starting with "utm" counts as no referral: "rearral_done" is set to an empty string and
 * "whichusers_value" to "0". Any other referrer is URL-decoded and stored by saveReferrer with
 * users value "1", or "2" if it contains "cu". Nothing is written when the extra is absent.
 */
package com.galleno.freerecharge.reciever;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //pull referrer from intent
        String referrer = intent.getStringExtra("referrer");
        if(referrer!=null){
            if(!referrer.startsWith("utm")) {
                saveReferrer(referrer, context);
            }
            else
            {
                SharedPreferences prefs = context.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                // commit writes synchronously, so the values are on disk before onReceive returns.
                edit.putString("rearral_done", "");
                edit.putString("whichusers_value", "0");
                edit.commit();
            }
        }
    }

    @SuppressLint("ShowToast")
    void saveReferrer(String referrerString,Context context) {
        String referrerName, usersValue;

        SharedPreferences prefs=context.getSharedPreferences("CashOn", Context.MODE_PRIVATE);



        try {
            // UTF-8 is a standard charset, so the outer catch is not reached for this name. A
            // malformed percent escape throws IllegalArgumentException, which neither catch
            // handles.
            referrerString = URLDecoder.decode(referrerString, "UTF-8");
            Uri uri = Uri.parse(referrerString);
            try {
                referrerName = uri.toString();
                // a "cu" marker is stripped from the referrer and stored as users value 2
                if(referrerName.contains("cu")==true)
                {
                    referrerName = referrerName.replace("cu","");
                    usersValue = "2";
                }
                else
                    usersValue = "1";
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("rearral_done", referrerName);
                edit.putString("whichusers_value", usersValue);
                edit.commit();
            } catch (java.lang.UnsupportedOperationException e) {

            }
        } catch (UnsupportedEncodingException e) {

        }
    }
}
