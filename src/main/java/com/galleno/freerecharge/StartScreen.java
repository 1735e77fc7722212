/*
 * Splash activity that loads the native library "my-lib" when the class is first used, then
 * forwards to one of three screens based on the "CashOn" preferences. It finishes itself on every
 * path, so it does not stay on the back stack.
 */
package com.galleno.freerecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.c.a.v;

public class StartScreen extends AppCompatActivity
{
    static
    {
        System.loadLibrary("my-lib");
    }

    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_screen);


        v.a("Staging");
        v.a(this.getApplication(), "YOUR_APP_TOKEN");
        v.a(true);
        v.a(100);
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        // A "Login_chnge" value of "1" takes priority over the login state and sends the user to
        // the phone-change OTP screen.
        String update = prefs.getString("Login_chnge", "0");
        if (update.equals("1"))
        {
            Intent intent_login = new Intent(StartScreen.this, Otp_phonechangeActivity.class);
            startActivity(intent_login);
            finish();
        }else {
            String login = prefs.getString("Login", "NotLogin");
            // Any stored "Login" value other than the default "NotLogin" counts as logged in and
            // opens Home; a missing key leads to FirstScrenn.
            if (login.equals("NotLogin")) {

                Intent intent = new Intent(StartScreen.this, FirstScrenn.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(StartScreen.this, Home.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
