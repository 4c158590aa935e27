/*
 * Runnable that starts catalog work on a CatalogUpdater: kind 0 schedules an update and any other
 * kind starts one at once. CatalogUpdateCallback posts kind 1 one minute after a failed update.
 */
package app.catalog3;

import com.evsanor.dravino.android.core.catalog.CatalogUpdater;

public final class CatalogRefreshTask implements Runnable {

    public final int kind;
    public final CatalogUpdater catalog;


    public CatalogRefreshTask(CatalogUpdater catalogUpdater, int i) {
        this.kind = i;
        this.catalog = catalogUpdater;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.catalog.scheduleUpdate();
                return;
            default:
                this.catalog.startUpdate();
                return;
        }
    }
}
