/*
 * Runs radio playback as a bound media browser service. onCreate builds a media session, publishes
 * its token to browsers and hands the session to a MediaPlaybackController with four callbacks:
 * skip to the next article, build and post the notification, enter the foreground with a
 * notification, and leave the foreground. The service keeps a foreground flag so that leaving the
 * foreground happens once for each time it was entered. Media button intents from the notification
 * and from headsets arrive through onStartCommand and go to the session. Removing the task or
 * destroying the service stops playback, and destruction also unregisters the controller's noisy
 * receiver, cancels the notification and releases the session.
 */
package com.evsanor.dravino.android.radio.v2.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.evsanor.dravino.android.china.R;

import java.util.ArrayList;
import java.util.List;

import app.di3.AppComponent2;
import app.di3.FactoryHolder;
import app.di3.ReaderComponentImpl;
import app.player.session.MediaPlaybackController;
import app.radio.PagePosition;
import app.radio.model.Article;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Plays the articles read aloud (radio) in the background. The screen connects to it through a
 * media browser (RadioServiceConnection) and drives the session that MediaPlaybackController
 * runs; while it plays, the service stays in the foreground with a media notification.
 */
public class RadioService extends MediaBrowserServiceCompat {
    /**
     * The same id is used to post, to go foreground and to cancel, so every call replaces the one
     * notification.
     */
    public static final int NOTIFICATION_ID = 0x7261;
    /**
     * showNotification builds on this channel id; nothing in this class creates the channel.
     */
    public static final String CHANNEL_ID = "com.evsanor.dravino.android.channel_radio";

    public MediaSessionCompat mediaSession;
    public MediaPlaybackController controller;
    /**
     * True from the start-foreground callback until the leave-foreground callback, so
     * stopForeground(false) runs only once for each foreground period.
     */
    public boolean foreground;

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before FactoryHolder.Instances.factory is read below, where the cast expects a
        // ReaderComponentImpl.
        AppComponent2.getOrCreate(getApplicationContext());
        mediaSession = new MediaSessionCompat(this, "RadioService");
        // Publishing the token lets a connected browser build a controller for this session.
        setSessionToken(mediaSession.getSessionToken());
        ReaderComponentImpl component = (ReaderComponentImpl) FactoryHolder.Instances.factory;
        // The four callbacks give the controller this service's skipToNext, showNotification,
        // startForeground and stopForeground, in that order; the controller decides when each of
        // them runs.
        controller = new MediaPlaybackController(this, mediaSession, component.readerRequestProvider.get(),
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        skipToNext();
                        return Unit.INSTANCE;
                    }
                },
                new Function0<Notification>() {
                    @Override
                    public Notification invoke() {
                        return showNotification();
                    }
                },
                new Function1<Notification, Unit>() {
                    @Override
                    public Unit invoke(Notification notification) {
                        // startForeground shows the notification under NOTIFICATION_ID and keeps
                        // the service running as foreground work while playback continues.
                        startForeground(NOTIFICATION_ID, notification);
                        foreground = true;
                        return Unit.INSTANCE;
                    }
                },
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // The notification stays while paused, so playback can be taken up again.
                        if (foreground) {
                            stopForeground(false);
                            // Clearing the flag lets the next start callback enter the foreground
                            // again.
                            foreground = false;
                        }
                        return Unit.INSTANCE;
                    }
                });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Play and pause from the notification and from headset buttons.
        MediaButtonReceiver.handleIntent(mediaSession, intent);
        // If the system kills the service, it is not recreated to replay a null intent.
        return START_NOT_STICKY;
    }

    /** The source goes on with its next article, as when an article has been read to its end. */
    public final void skipToNext() {
        // When the controller has no source, skipping does nothing.
        PagePosition source = controller.playbackSource;
        if (source != null) {
            source.refresh();
        }
    }

    /** Builds the media notification of the article playing and shows it. */
    public final Notification showNotification() {
        Article track = controller.currentTrack;
        // This decides the single action: pause while the engine plays, and play otherwise; a
        // missing engine counts as not playing.
        boolean playing = controller.playerEngine != null && controller.playerEngine.isPlaying();
        // With no track, the title falls back to the listen label and the text stays empty.
        // OnlyAlertOnce keeps later notify calls on the same id silent, and swiping the
        // notification away sends ACTION_STOP through the media button receiver.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo_statusbar)
                .setContentTitle(track != null ? track.title : getString(R.string.btn_listen))
                .setContentText(track != null ? track.artist : null)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP));
        // A tap opens the app's launch activity; if the package has none, the notification gets no
        // content intent.
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (open != null) {
            // FLAG_IMMUTABLE exists from API 23, so earlier versions pass no flags.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, open,
                    Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        }
        if (playing) {
            builder.addAction(new NotificationCompat.Action(R.drawable.ic_media_pause, getString(R.string.radio_pause),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PAUSE)));
        } else {
            builder.addAction(new NotificationCompat.Action(R.drawable.ic_media_play, getString(R.string.btn_listen),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PLAY)));
        }
        // MediaStyle ties the notification to the session, and the compact view shows action 0,
        // which is the only action added above.
        builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.getSessionToken())
                .setShowActionsInCompactView(0));
        // The notification is both posted here and returned, so the foreground callback can pass
        // the same object to startForeground.
        Notification notification = builder.build();
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification);
        return notification;
    }

    /** Only the app itself browses the radio. */
    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Any other package gets null, which refuses its connection.
        return getPackageName().equals(clientPackageName) ? new BrowserRoot("radio", null) : null;
    }

    /** The radio plays what the screen sends it by command: there is no tree of items to browse. */
    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the app from recents stops playback and the service instead of leaving it to
        // play on.
        controller.stopPlayback();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        // Playback stops first. The receiver is then unregistered and set to null, so a later
        // teardown skips that step.
        controller.stopPlayback();
        if (controller.noisyReceiver != null) {
            unregisterReceiver(controller.noisyReceiver);
            controller.noisyReceiver = null;
        }
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
        // The session is released after the controller has stopped using it and before the base
        // class tears down.
        mediaSession.release();
        super.onDestroy();
    }
}
