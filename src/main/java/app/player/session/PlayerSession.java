package app.player.session;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.MutableLiveData;

import logging.Logger2;

/**
 * The radio screen's connection to the radio session (RadioService's MediaPlaybackController):
 * whether it is connected, its playback state, the track's metadata and the events it sends; and
 * the commands and transport controls the screen drives it with.
 */
public final class PlayerSession {
    public final Context context;
    public final ComponentName serviceComponent;
    public final MutableLiveData<Boolean> connected = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<PlaybackStateCompat> playbackState = new MutableLiveData<>();
    public final MutableLiveData<MediaMetadataCompat> metadata = new MutableLiveData<>();
    /** The last event the session sent, e.g. SESSION_CHECK_TTS_INSTALLED. */
    public final MutableLiveData<String> sessionEvent = new MutableLiveData<>();
    public MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;

    public final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            playbackState.postValue(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat data) {
            metadata.postValue(data);
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            sessionEvent.postValue(event);
        }

        @Override
        public void onSessionDestroyed() {
            connectionCallback.onConnectionSuspended();
        }
    };

    public final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
                mediaController.registerCallback(controllerCallback);
                playbackState.postValue(mediaController.getPlaybackState());
                metadata.postValue(mediaController.getMetadata());
                connected.postValue(Boolean.TRUE);
            } catch (RuntimeException e) {
                Logger2.error("PlayerSession", e);
                connected.postValue(Boolean.FALSE);
            }
        }

        @Override
        public void onConnectionSuspended() {
            if (mediaController != null) {
                mediaController.unregisterCallback(controllerCallback);
                mediaController = null;
            }
            connected.postValue(Boolean.FALSE);
        }

        @Override
        public void onConnectionFailed() {
            connected.postValue(Boolean.FALSE);
        }
    };

    public PlayerSession(Context context, ComponentName serviceComponent) {
        this.context = context;
        this.serviceComponent = serviceComponent;
    }

    /** Connects to the radio service, starting it when it does not run. */
    public final void connect() {
        if (mediaBrowser == null) {
            mediaBrowser = new MediaBrowserCompat(context, serviceComponent, connectionCallback, null);
        }
        if (!mediaBrowser.isConnected()) {
            try {
                mediaBrowser.connect();
            } catch (IllegalStateException e) {
                // A connection is already under way.
                Logger2.error("PlayerSession", e);
            }
        }
    }

    public final void disconnect() {
        connectionCallback.onConnectionSuspended();
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            mediaBrowser = null;
        }
    }

    /** Sends a command to the session; nothing is sent while not connected. */
    public final void sendCommand(String command, Bundle params) {
        if (mediaController != null) {
            mediaController.sendCommand(command, params, null);
        }
    }

    /** The session's transport controls, or null while not connected. */
    public final MediaControllerCompat.TransportControls getTransportControls() {
        return mediaController != null ? mediaController.getTransportControls() : null;
    }
}
