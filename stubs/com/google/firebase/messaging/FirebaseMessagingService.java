// Stand-in for Firebase Cloud Messaging's service (it needs Google Play services): the app's
// messaging service extends it and is handed each RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Never called here; real FCM calls it for each incoming message.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
