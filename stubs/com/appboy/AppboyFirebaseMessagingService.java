// Stand-in for Braze's (Appboy) push receiver: recognises a Braze push and shows its title and text as a notification.
package com.appboy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * A plain class here, unlike Braze's, which extends Firebase's messaging service.
 */
public class AppboyFirebaseMessagingService {
    static final String CHANNEL_ID = "com_appboy_default_notification_channel";

    public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage == null ? null : remoteMessage.getData();
        if (data == null || !"true".equals(data.get("_ab"))) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return true;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // No tap action is set; Braze's notifications open the app or the deep link when tapped.
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(data.get("t"))
                .setContentText(data.get("a"))
                .setAutoCancel(true);
        manager.notify(data.hashCode(), builder.build());
        return true;
    }
}
