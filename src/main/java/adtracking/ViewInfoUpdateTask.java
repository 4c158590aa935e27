/*
 * Runnable that sends a local "UPDATE_VIEW_INFO" broadcast on each run, then cancels the looper's
 * view-info future once no view-info trackers remain; it reads the looper's state but never
 * changes the tracker set.
 */
package adtracking;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import broadcast.LocalBroadcaster;
import app.ui3.AppUtils;

public class ViewInfoUpdateTask implements Runnable {

    public final JsUpdateLooper looper;
    public final Context context;

    @Override
    public void run() {
        try {
            Intent intent = new Intent("UPDATE_VIEW_INFO");
            LocalBroadcaster.getInstance(context.getApplicationContext()).send(intent);
            // Checked after the broadcast, so the run that finds the set empty still sends one
            // last update.
            if (looper.viewInfoTrackers.isEmpty()) {
                AppUtils.logPrintln(Log.DEBUG, "JSUpdateLooper", looper, "No more active trackers");
                looper.viewInfoFuture.cancel(true);
            }
        } catch (Exception ex) {
            // Any failure, such as a null looper future, is logged here, so run always returns
            // normally.
            AnalyticsException.log(ex);
        }
    }

    public ViewInfoUpdateTask(JsUpdateLooper looper, Context context) {
        this.looper = looper;
        this.context = context;
    }
}
