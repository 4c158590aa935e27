/*
 * Action wrapper used by HotspotManager.refresh: kind 0 runs the status fetch on the background
 * thread, and any other kind clears requestPending once that fetch completes or fails, which lets
 * the next refresh start.
 */
package app.feed2;

public final class HotspotTask implements io.reactivex.functions.Action {

    public final int kind;
    public final HotspotManager owner;

    public HotspotTask(HotspotManager manager, int kind) {
        this.kind = kind;
        this.owner = manager;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.fetchStatus();
                return;
            default:
                owner.requestPending = false;
        }
    }
}
