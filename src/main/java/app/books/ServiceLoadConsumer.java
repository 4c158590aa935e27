/*
 * Receives the outcome of one subscription-status load started by
 * ServiceStateCache.refreshService: kind 0 handles the loaded state and any other kind handles the
 * failure. Both write into the holder captured for that service, and only while the cache's map
 * still has an entry for it.
 */
package app.books;

import android.content.Context;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import app.common.Resource;
import app.common.SubscriptionState;
import app.events.SubscriptionRefreshEvent;
import app.rx.EventBus;

public final class ServiceLoadConsumer implements io.reactivex.functions.Consumer {
    // 0: handles the loaded state, other: handles the load error.
    public final int kind;
    public final ServiceStateCache owner;
    public final xm.a_2 subject;
    public final Service service;

    @Override
    public final void accept(Object state) {
        switch (kind) {
            case 0:
                {
                    ServiceStateCache cache = this.owner;
                    Service service = this.service;
                    xm.a_2 subject = this.subject;
                    nn.h_2.e(cache, "this$0");
                    nn.h_2.e(service, "$service");
                    nn.h_2.e(subject, "$subject");
                    // A service removed by removeStaleServices while its load ran is skipped, so
                    // no result lands in a holder that has left the map.
                    if (cache.states.containsKey(service)) {
                        nn.h_2.d((SubscriptionState) state, "it");
                        subject.c(new Resource.Success<>((SubscriptionState) state, false, 2));
                        // Only a successful load posts a SubscriptionRefreshEvent to the bus.
                        EventBus.instance.bus.onNext(new SubscriptionRefreshEvent(null));
                    }
                    return;
                }
            default:
                {
                    ServiceStateCache cache = this.owner;
                    Service service = this.service;
                    xm.a_2 subject = this.subject;
                    if (cache.states.containsKey(service)) {
                        Context context = cache.context;
                        // The failure itself is not inspected; every error becomes the same
                        // localized connection-error message.
                        String message = context.getResources().getString(R.string.error_connection);
                        subject.c(new Resource.Error<>(message, true, null, false, 12));
                    }
                    return;
                }
        }
    }

    public ServiceLoadConsumer(ServiceStateCache owner, Service service, xm.a_2 subject, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.service = service;
        this.subject = subject;
    }
}
