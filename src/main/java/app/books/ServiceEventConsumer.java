/*
 * Handles the bus events that ServiceStateCache subscribes to, with one instance per event type
 * chosen by kind. Each event becomes a cache update: pruning services that are gone, starting a
 * status load, or pushing a new state into a service's holder.
 */
package app.books;

import com.evsanor.dravino.android.core.Service;

import app.common.Resource;
import app.common.SubscriptionState;
import app.events.ServiceAddedEvent;
import app.events.SubscriptionEvent;
import app.events.SubscriptionUpdateEvent;

public final class ServiceEventConsumer implements io.reactivex.functions.Consumer {
    // 0: service added, 1: services changed, 2: subscription updated, other: subscription event.
    public final int kind;
    public final ServiceStateCache owner;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    ServiceStateCache cache = this.owner;
                    ServiceAddedEvent it = (ServiceAddedEvent) obj;
                    nn.h_2.e(cache, "this$0");
                    // Stale entries are removed first; the added service then gets a holder and a
                    // status load.
                    cache.removeStaleServices();
                    Service service = it.service;
                    nn.h_2.d(service, "it.service");
                    cache.refreshService(service);
                    return;
                }
            case 1:
                {
                    this.owner.removeStaleServices();
                    return;
                }
            case 2:
                {
                    ServiceStateCache cache = this.owner;
                    SubscriptionUpdateEvent it = (SubscriptionUpdateEvent) obj;
                    nn.h_2.e(cache, "this$0");
                    // Uses findState, not getOrCreateState, so an update for a service the cache
                    // does not track is dropped.
                    xm.a_2<Resource<SubscriptionState>> state = cache.findState(it.service);
                    if (state != null) {
                        state.c(new Resource.Success<>(it.state, false, 2));
                    }
                    return;
                }
            default:
                {
                    ServiceStateCache cache = this.owner;
                    SubscriptionEvent it = (SubscriptionEvent) obj;
                    nn.h_2.e(cache, "this$0");
                    xm.a_2<Resource<SubscriptionState>> value = cache.getOrCreateState(it.service);
                    // The holder receives Idle before refreshService runs, so the check in
                    // refreshService sees Idle rather than the previous value.
                    value.c(new Resource.Idle());
                    cache.refreshService(it.service);
                    return;
                }
        }
    }

    /**
     * ServiceStateCache passes 0 to 3; any value above 2 acts as the subscription-event handler.
     */
    public ServiceEventConsumer(ServiceStateCache owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
