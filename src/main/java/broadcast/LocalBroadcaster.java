package broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * AndroidX's LocalBroadcastManager under the name the trackers use: each call is handed on to it.
 */
public final class LocalBroadcaster {
    public final LocalBroadcastManager manager;

    private LocalBroadcaster(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static LocalBroadcaster getInstance(Context context) {
        return new LocalBroadcaster(LocalBroadcastManager.getInstance(context));
    }

    public boolean send(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
