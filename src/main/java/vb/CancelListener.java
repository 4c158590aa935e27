package vb;

import android.content.DialogInterface;

import app.feed2.HotspotManager;

/**
 * Cancelling the location permission dialog still runs the action that waited for it.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {

    public final HotspotManager manager;

    public CancelListener(HotspotManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        manager.runPendingAction();
    }
}
