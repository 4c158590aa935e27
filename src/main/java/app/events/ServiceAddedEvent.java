package app.events;

import com.evsanor.dravino.android.core.Service;

/**
 * Posted on the EventBus when a service joins the registry.
 */
public final class ServiceAddedEvent {
    public final Service service;

    public ServiceAddedEvent(Service service) {
        this.service = service;
    }
}
