package app.events;

import com.evsanor.dravino.android.core.Service;

/**
 * Posted on the EventBus after a service's loaded subscription status was stored in the
 * ServiceStateCache; service names that service, or is null when the poster leaves it out.
 */
public final class SubscriptionRefreshEvent {
    public final Service service;

    public SubscriptionRefreshEvent(Service service) {
        this.service = service;
    }
}
