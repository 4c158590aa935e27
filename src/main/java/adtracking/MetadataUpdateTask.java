/*
 * Runnable that sends a local "UPDATE_METADATA" broadcast on each run and cancels the looper's
 * metadata future once the looper has no metadata trackers left.
 */
package adtracking;

import android.content.Context;
import android.content.Intent;

import broadcast.LocalBroadcaster;

public class MetadataUpdateTask implements Runnable {

    public final JsUpdateLooper looper;
    public final Context context;

    @Override
    public void run() {
        try {
            Intent intent = new Intent("UPDATE_METADATA");
            LocalBroadcaster.getInstance(context.getApplicationContext()).send(intent);
            // The check comes after the broadcast, so the run that finds the tracker set empty
            // still broadcasts once before cancelling.
            if (looper.metadataTrackers.isEmpty()) {
                looper.metadataFuture.cancel(true);
            }
        } catch (Exception ex) {
            // Failures are logged, so run always returns normally.
            AnalyticsException.log(ex);
        }
    }

    public MetadataUpdateTask(JsUpdateLooper looper, Context context) {
        this.looper = looper;
        this.context = context;
    }
}
