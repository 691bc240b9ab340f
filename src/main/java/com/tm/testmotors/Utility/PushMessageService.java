package com.tm.testmotors.Utility;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push messages of an alert (data "message" and "FSI", the part's health index
 * 0-10, possibly with a decimal) and hands them to LeftMenuActivity as the
 * "firebaseNotificationBroadcast" with extras "notificationData" and "FSI" (-1 when absent).
 */
public class PushMessageService extends FirebaseMessagingService {

    private static final String TAG = "PushMessageService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.i(TAG, "message: " + data);
        int fsi = -1;
        try {
            // 4.9 is still red: the colour ranges are whole numbers and the index counts down
            fsi = (int) Math.floor(Double.parseDouble(data.get("FSI")));
        } catch (NullPointerException | NumberFormatException e) {
            Log.i(TAG, "no FSI in the message");
        }
        Intent intent = new Intent("firebaseNotificationBroadcast");
        intent.putExtra("notificationData", data.get("message"));
        intent.putExtra("FSI", fsi);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
