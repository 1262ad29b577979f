/*
 * Builds and posts tray notifications from a NotificationVO and plays a bundled sound.
 * displayNotification first resolves the tap target: an external URL, a mapped activity, or
 * MainActivity. It then downloads the optional image over HTTP. A null bitmap produces an
 * inbox-style notification on the first channel, and a decoded image produces a big-picture
 * notification on the second channel. On Android O and later each call recreates its channel
 * before posting.
 */
package com.lorrotec.fleetmanager.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.lorrotec.fleetmanager.MainActivity;
import com.lorrotec.fleetmanager.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtils {
    private Context mContext;
    private static final int NOTIFICATION_ID = 200;

    /**
     * Keys are matched against actionDestination when the action is "activity". A destination with
     * no entry falls back to MainActivity.
     */
    Map<String, Class> activityMap = new HashMap<>();
    private static final String URL = "url";
    private static final String ACTIVITY = "activity";
    private static final String PUSH_NOTIFICATION = "pushNotification";

    /**
     * Each layout posts to its own channel, so users can mute image and text notifications
     * separately on Android O and later.
     */
    private static String CHANNEL_ID_ONE = "com.lorrotec.fleetmanager.ONE";
    private static String CHANNEL_ID_TWO ="com.lorrotec.fleetmanager.TWO";

    String CHANNEL_NAME_ONE = "Channel One";
    String CHANNEL_NAME_TWO = "Channel Two";

    /**
     * Channel importance only takes effect when the channel is first created. Later edits here do
     * not change an already-installed channel.
     */
    int importance = NotificationManager.IMPORTANCE_HIGH;



    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    public void displayNotification(NotificationVO notificationVO) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // These flags are only kept if the URL and activity branches are skipped. The fallback
        // branch replaces them entirely through setFlags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        String message = notificationVO.getMessage();
        String title = notificationVO.getTitle();
        String imageUrl = notificationVO.getImageUrl();
        String action = notificationVO.getAction();
        String actionDestination = notificationVO.getActionDestination();

        Bitmap bitmap = null;
        // The download runs synchronously, so this call blocks until the image is fetched or
        // fails. A failure yields null and the text-only layout.
        if (imageUrl != null) {
            bitmap = getBitmapFromURL(imageUrl);
        }
        PendingIntent pendingIntent;
        // If action is not given GO to Main activity
        if (URL.equals(action)) {
            // Go to URL in external app
            Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionDestination));
            // Apps targeting Android 12 or later must declare PendingIntent mutability, so every
            // branch passes FLAG_IMMUTABLE. All branches use request code 0.
            pendingIntent = PendingIntent.getActivity(mContext, 0, actionIntent, PendingIntent.FLAG_IMMUTABLE);
        } else if (ACTIVITY.equals(action) && activityMap.containsKey(actionDestination)) {
            // If the activity is defined in application, open it.
            Intent actionIntent = new Intent(mContext, activityMap.get(actionDestination));
            pendingIntent = PendingIntent.getActivity(mContext, 0, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // In other conditions open Main Activity & its default screen
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        if (bitmap == null) {
            NotificationManager mNotifyManager=(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext,CHANNEL_ID_ONE);
            // createNotificationChannel with an existing ID does not reset it, so repeating this
            // on every notification is harmless.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_ONE,
                        CHANNEL_NAME_ONE,
                        importance);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                mNotifyManager.createNotificationChannel(channel);
            }

            // The inbox style holds a single line, the message, so the expanded view shows the
            // same text as the collapsed one.
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(message);

            Notification notification = mBuilder.setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(inboxStyle)
                    .setChannelId(CHANNEL_ID_ONE)
                    .setSmallIcon(R.drawable.new_icon_noti)
                    .setContentText(message)
                    .setColor(Color.parseColor("#3F51B5"))
                    .build();
            // The ID is the current time cast to int, so each notification gets its own slot. Two
            // posted in the same millisecond replace each other.
            mNotifyManager.notify((int) System.currentTimeMillis(), notification);

        } else {
            // If Bitmap is not null, show Big Picture Style
            NotificationManager mNotifyManager=(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext,CHANNEL_ID_TWO);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_TWO,
                        CHANNEL_NAME_TWO,
                        importance);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setLightColor(Color.RED);
                mNotifyManager.createNotificationChannel(channel);
            }
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            // The summary line is the message with HTML markup stripped through Html.fromHtml. The
            // collapsed text from setContentText stays the raw message.
            bigPictureStyle.setSummaryText(message == null ? null : Html.fromHtml(message).toString());
            bigPictureStyle.bigPicture(bitmap);

            Notification notification = mBuilder
                    .setSmallIcon(R.drawable.new_icon_noti)
                    .setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(bigPictureStyle)
                    .setSmallIcon(R.drawable.new_icon_noti)
                    .setChannelId(CHANNEL_ID_TWO)
                    .setLargeIcon(bitmap)
                    .setContentText(message)
                    .setColor(Color.parseColor("#3F51B5"))
                    .build();
            mNotifyManager.notify((int) System.currentTimeMillis(), notification);
        }
    }

    /**
     * Downloading push notification image before displaying it in
     * the notification tray
     */
    private Bitmap getBitmapFromURL(String strURL) {
        // Returns null both when any exception is thrown and when BitmapFactory cannot decode the
        // bytes. Either case selects the text-only layout in displayNotification.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects, so both
            // are released even when decoding fails.
            try (InputStream input = connection.getInputStream()) {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    // Playing notification sound
    public void playNotificationSound() {
        // The sound is the raw resource named "notification" in this app's own package. Any
        // failure, such as a missing resource or no ringtone, is printed and swallowed so it
        // cannot break notification handling.
        try {
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + mContext.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
