/*
 * On a true value, stops the promo dialog's current subscription and posts a notification inviting
 * the user to start a trial, which opens the home screen when tapped. A false value does nothing.
 * Strings, the home intent and system services come from the current AppComponent2.
 */
package com.evsanor.dravino.android.view;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent2;
import app.reading.view.PromoDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class TrialNotificationConsumer implements Consumer {
    public final PromoDialog presenter;

    public TrialNotificationConsumer(PromoDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) throws Exception {
        PromoDialog presenter = this.presenter;
        // The emitted value must be a Boolean, or the cast throws; a null value throws on
        // unboxing.
        if ((Boolean) o) {
            // Disposing ends the promo dialog's subscription; a null subscription is skipped.
            Disposable disposable = presenter.subscription;
            if (disposable != null) {
                disposable.dispose();
            }

            String channelId = "com.evsanor.dravino.android.channel";

            String appName = AppComponent2.current().appContext.getString(R.string.app_name);
            String message = AppComponent2.current().appContext.getString(R.string.start_your_dravino_trial, AppComponent2.current().appContext.getString(R.string.app_name));
            Intent intent = AppComponent2.current().getUserSettings().createHomeIntent();
            // SINGLE_TOP with CLEAR_TOP reuses an existing home activity and removes activities
            // above it instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_IMMUTABLE is passed on API 23 and later, where the flag exists; before that no
            // flags are passed.
            PendingIntent contentIntent = PendingIntent.getActivity(AppComponent2.current().appContext.getApplicationContext(), 0x01f4, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

            // Auto-cancel removes the notification on tap, and only-alert-once keeps a repost
            // under the same id from alerting again.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppComponent2.current().appContext, channelId).
                    setContentTitle(appName).
                    setContentText(message).
                    setSmallIcon(R.drawable.logo_statusbar).
                    setColor(presenter.activity.getResources().getColor(R.color.dravino_main_green)).
                    setContentIntent(contentIntent).
                    setAutoCancel(true).
                    setOnlyAlertOnce(true);

            // Same value as the pending intent's request code; notifying with the same id replaces
            // an earlier trial notification rather than adding another.
            int notificationId = 0x01f4;

            NotificationManager notificationManager = (NotificationManager)
                    AppComponent2.current().appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }
}
