package app.events;

import com.evsanor.dravino.android.core.Service;

/**
 * Posted on the EventBus when a service's subscription has changed (bought, switched or ended), so
 * that its stored subscription status is loaded again.
 */
public final class SubscriptionEvent {
    public final Service service;

    public SubscriptionEvent(Service service) {
        this.service = service;
    }
}
