/*
 * Receives the outcome of an AdManager placement load. With type 0 the value is taken as the new
 * placement map and pushed into the owner's placements; with any other type it is taken as a
 * Throwable and logged under the AdManager class name.
 */
package ads;

import logging.Logger2;

import java.util.List;
import java.util.Map;

import nn.h_2;

public final class CacheConsumer implements io.reactivex.functions.Consumer {
    public final int type;
    public final AdManager owner;

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                AdManager adManager = this.owner;
                Map<Placement, List<AdUnit>> map = (Map) obj;
                h_2.e(adManager, "this$0");
                adManager.placements.c(map);
                return;
            default:
                AdManager manager = this.owner;
                Throwable error = (Throwable) obj;
                h_2.e(manager, "this$0");
                Logger2.error(AdManager.class.getSimpleName(), error);
                return;
        }
    }

    public CacheConsumer(AdManager adManager, int type) {
        this.type = type;
        this.owner = adManager;
    }
}
