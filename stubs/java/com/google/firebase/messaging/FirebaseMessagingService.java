/*
 * Stand-in for Firebase's FirebaseMessagingService: started by an intent with the action
 * com.google.firebase.MESSAGING_EVENT and the extras from, title and body, as Google's push service
 * would, it delivers that message; one with neither title nor body carries data only, and no
 * notification.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean shown = intent.hasExtra("title") || intent.hasExtra("body");
        onMessageReceived(new RemoteMessage(intent.getStringExtra("from"), shown
                ? new RemoteMessage.Notification(intent.getStringExtra("title"), intent.getStringExtra("body")) : null));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
