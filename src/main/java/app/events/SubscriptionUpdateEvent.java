package app.events;

import app.common.SubscriptionState;
import com.evsanor.dravino.android.core.Service;

/**
 * Posted on the EventBus with a service's new subscription status; the ServiceStateCache stores it
 * for a service it already holds.
 */
public final class SubscriptionUpdateEvent {
    public final Service service;
    public final SubscriptionState state;

    public SubscriptionUpdateEvent(Service service, SubscriptionState state) {
        this.service = service;
        this.state = state;
    }
}
