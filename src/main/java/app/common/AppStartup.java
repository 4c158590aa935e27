/*
 * Runs one-time app startup steps. It logs the running version, turns on WebView cookies,
 * schedules file cleanup on the main thread and registers the notification channels. Channel setup
 * needs API 26, and each channel is created only when its id is not yet registered, so repeated
 * starts leave existing user settings alone. From API 26 on, the default channel is also handed to
 * Play services for its own notifications.
 */
package app.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent2;
import logging.Logger2;
import threading.MainThreadHandler;

public class AppStartup {
    public static void initialize(AppComponent2 component) {

        String msg = "Started version " + component.appSettings.version;
        // The log tag is the app's display name and the message carries the version from app
        // settings.
        Logger2.d(component.appContext.getString(R.string.app_name), msg);
        // Any failure while enabling cookies, including one raised when getting the cookie
        // manager, is dropped so that startup continues.
        try {
            CookieManager.getInstance().setAcceptCookie(true);
            // Also accepts cookies for file: URLs, which CookieManager refuses by default.
            CookieManager.setAcceptFileSchemeCookies(true);
        } catch (Throwable t) {
            // ignored
        }

        // Cleanup waits 10000 ms, ten seconds, after startup and runs on the main thread handler.
        MainThreadHandler.getHandler().postDelayed(CleanupTask.FILES_CLEANUP, 10000);

        Context context = component.appContext;
        createChannels(context);
    }

    private static void createChannels(Context context) {
        // NotificationChannel exists only from API 26. Below that, no channels are made and Play
        // services keeps its own default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // create android channel
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If no notification manager is returned, no channels are created, but the Play
            // services default is still set.
            if (notificationManager != null) {

                if (notificationManager.getNotificationChannel(
                        "com.evsanor.dravino.android.channel") == null) {
                    // The general channel uses default importance, with lights in the main green
                    // color.
                    NotificationChannel defaultChannel = new NotificationChannel(
                            "com.evsanor.dravino.android.channel",
                            context.getString(R.string.general),
                            NotificationManager.IMPORTANCE_DEFAULT);
                    defaultChannel.enableLights(true);
                    defaultChannel.setLightColor(context.getColor(R.color.dravino_main_green));
                    notificationManager.createNotificationChannel(defaultChannel);
                }

                if (notificationManager.getNotificationChannel(
                        "com.evsanor.dravino.android.channel_radio") == null) {
                    // The listening and download channels use low importance, so they post without
                    // sound.
                    notificationManager.createNotificationChannel(
                            new NotificationChannel(
                                    "com.evsanor.dravino.android.channel_radio",
                                    context.getString(R.string.btn_listen),
                                    NotificationManager.IMPORTANCE_LOW));
                }

                if (notificationManager.getNotificationChannel(
                        "com.evsanor.dravino.android.channel_download") == null) {
                    notificationManager.createNotificationChannel(
                            new NotificationChannel(
                                    "com.evsanor.dravino.android.channel_download",
                                    context.getString(R.string.btn_downloading),
                                    NotificationManager.IMPORTANCE_LOW));
                }

                if (notificationManager.getNotificationChannel(
                        "com.evsanor.dravino.android.channel_breaking_news") == null) {
                    // Breaking news uses high importance, so its notifications can pop up on
                    // screen.
                    NotificationChannel importantChannel = new NotificationChannel(
                            "com.evsanor.dravino.android.channel_breaking_news",
                            context.getString(R.string.breaking_news),
                            NotificationManager.IMPORTANCE_HIGH);
                    importantChannel.setLightColor(context.getColor(R.color.dravino_main_green));
                    notificationManager.createNotificationChannel(importantChannel);
                }
            }
            // use the default channel for Play services notifications
            GoogleApiAvailability.getInstance().setDefaultNotificationChannelId(context,
                    "com.evsanor.dravino.android.channel");

        }
    }

}
