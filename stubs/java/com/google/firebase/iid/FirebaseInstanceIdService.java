// Stand-in for Firebase Instance ID (com.google.firebase.iid): not the real SDK, written for this project.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service told when the device's token changes. No push service exists here: a test (the
 * device's part) calls onTokenRefresh after setting a token on FirebaseInstanceId.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
