// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): not the real SDK, written for this project.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service a push message is handed to. No push service exists here: a test (the device's
 * part) builds a RemoteMessage and passes it to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
