/*
 * Stores the current time in milliseconds under "last_timing" in the "CashOn" preferences and
 * closes at once, without showing a layout. commit() writes synchronously, so the value is saved
 * before finish() runs.
 */
package com.galleno.freerecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NotifyMe extends AppCompatActivity {
  SharedPreferences prefs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
    long last_timing = System.currentTimeMillis();
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("last_timing", last_timing);
    editor.commit();
    finish();
  }
}
