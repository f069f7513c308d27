/*
 * Posts a status-bar notification whose tap broadcasts the caller's intent. A static counter gives
 * each call a new request code and notification id. Notifications therefore stack rather than
 * replace each other, and each keeps its own PendingIntent.
 */
package cn.galnotro.cloud.d002;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * 通知栏消息，点击时广播传入的 intent
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "d002_message";
    private static int notificationId = 0;

    public static void showNotification(Context context, String title, String content, String sound, Intent intent) {
        // The counter goes up first, so the first id is 1. Using it as the request code keeps one
        // call's intent from overwriting another's extras under FLAG_UPDATE_CURRENT.
        notificationId++;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8.0 and later require a channel. Creating a channel that already exists again
        // leaves it unchanged, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.applogo)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // A given sound URI sets only the sound. Without one, DEFAULT_ALL turns on the default
        // sound, vibration and lights.
        if (sound != null) {
            builder.setSound(Uri.parse(sound));
        } else {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        manager.notify(notificationId, builder.build());
    }
}
