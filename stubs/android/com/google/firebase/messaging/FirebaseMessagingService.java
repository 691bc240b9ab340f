// Stand-in for Firebase's FirebaseMessagingService (Google's servers and a host program on the phone, not served here): the
// service base class an app extends to receive push messages and new tokens; it is not bound to.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
