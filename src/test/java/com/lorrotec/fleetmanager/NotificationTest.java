/*
 * Feeds push messages straight into MyFirebaseMessagingService.onMessageReceived through a
 * Robolectric-built service. The posted notifications are read back from the shadow
 * NotificationManager. One message carries a title and body; the other carries only a title and an
 * image URL on the test server.
 */
package com.lorrotec.fleetmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lorrotec.fleetmanager.notification.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends AppTestCase {

    @Test
    public void aPushMessagePostsANotificationThatOpensTheApp() throws Exception {
        Bundle data = new Bundle();
        data.putString("title", "Plan approved");
        data.putString("messageBody", "Your journey plan for today is approved.");
        // The RemoteMessage is built from a plain Bundle of string data. create() runs the
        // service's onCreate before the message is handed over.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first posted notification. If nothing was posted, it throws instead of
        // failing an assertion.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Plan approved", notification.extras.getString(Notification.EXTRA_TITLE));
        // Firing the content intent and then expecting MainActivity shows that the notification
        // opens the app.
        notification.contentIntent.send();
        next(MainActivity.class);
    }

    @Test
    public void aPushMessageWithOnlyAPicturePostsANotification() {
        Bundle data = new Bundle();
        data.putString("title", "Tower photo");
        // The picture URL is built from the server's baseUrl, and the message has no messageBody.
        data.putString("imageUrl", server.baseUrl() + "images/visits/B0901.jpg");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Tower photo", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
