package events;

import com.evsanor.dravino.android.core.Service;

/**
 * Posted on the EventBus when the server answers 203, 204 or 206 for a signed-in service's request:
 * the service's sign-in is no longer accepted.
 */
public final class ServiceErrorEvent {
    public final Service service;

    public ServiceErrorEvent(Service service) {
        this.service = service;
    }
}
