/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a tray notification plus a
 * sound. A message carrying a data map takes priority. Its keys are copied into a NotificationVO,
 * so it can carry an image and a tap action. A notification-only message supplies just a title and
 * body. In both paths a fresh NotificationUtils shows the notification and then plays the sound.
 */
package com.lorrotec.fleetmanager.notification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgingService";

    /**
     * The keys read from the data payload. A push that omits any of them yields null for that
     * property.
     */
    private static final String MESSAGE = "messageBody";
    private static final String TITLE = "title";
    private static final String IMAGE = "imageUrl";
    private static final String ACTION = "page";
    private static final String ACTION_DESTINATION = "action_destination";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Checking the data map first means a message that has both data and a notification block
        // is handled only through handleData, and the notification block is ignored.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            handleData(remoteMessage.getData());
        } else if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification());
        }
    }

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only logged; it is neither stored nor sent anywhere.
        Log.d(TAG, "Refreshed token");
    }

    /**
     * Handle Notification
     */
    private void handleNotification(RemoteMessage.Notification RemoteMsgNotification) {
        // Image, action and destination stay null on this path, so NotificationUtils always falls
        // through to its no-image, main-activity branch.
        String message = RemoteMsgNotification.getBody();
        String title = RemoteMsgNotification.getTitle();

        NotificationVO notificationVO = new NotificationVO();
        notificationVO.setTitle(title);
        notificationVO.setMessage(message);
        NotificationUtils notificationUtils=new NotificationUtils(getApplicationContext());
        notificationUtils.displayNotification(notificationVO);
        notificationUtils.playNotificationSound();
    }

    /**
     * Handle data
     */
    private void handleData(Map<String,String> data){
        String title = data.get(TITLE);
        String message = data.get(MESSAGE);
        // A null imageUrl makes NotificationUtils skip the download and use the plain inbox-style
        // notification.
        String imageUrl = data.get(IMAGE);
        // The "page" value picks the tap behaviour in NotificationUtils: "url" opens
        // actionDestination externally, and "activity" looks actionDestination up in its activity
        // map.
        String action = data.get(ACTION);
        String actionDestination = data.get(ACTION_DESTINATION);

        NotificationVO notificationVO = new NotificationVO();
        notificationVO.setTitle(title);
        notificationVO.setMessage(message);
        notificationVO.setImageUrl(imageUrl);
        notificationVO.setAction(action);
        notificationVO.setActionDestination(actionDestination);

        NotificationUtils notificationUtils=new NotificationUtils(getApplicationContext());

        // Display happens before the sound, so an exception swallowed inside playNotificationSound
        // cannot stop the notification from appearing.
        notificationUtils.displayNotification(notificationVO);
        notificationUtils.playNotificationSound();

    }
}
