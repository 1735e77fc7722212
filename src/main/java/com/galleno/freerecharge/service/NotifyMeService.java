/*
 * Each time the service is started, it saves the current wall-clock time in milliseconds under
 * "last_timing" in the "CashOn" preferences and then stops itself. Binding is not supported.
 */
package com.galleno.freerecharge.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class NotifyMeService extends Service {
    SharedPreferences sharedPrefs;

    @Override
    public IBinder onBind(Intent intent) {
        // Any bindService attempt gets this exception, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPrefs=getSharedPreferences("CashOn",Context.MODE_PRIVATE);
        long ts= System.currentTimeMillis();
        SharedPreferences.Editor editor=sharedPrefs.edit();
        editor.putLong("last_timing",ts);
        editor.commit();
        // The service does its one write and ends within the same call.
        stopSelf();
        // The system does not recreate the service if it is killed, so a start that is lost never
        // records a time.
        return START_NOT_STICKY;
    }
}
