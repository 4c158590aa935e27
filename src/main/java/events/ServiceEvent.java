package events;

import com.evsanor.dravino.android.core.Service;

/**
 * Posted on the EventBus when the server answers 204 for a device account's request: what the
 * service offers changed, so screens that show it load it again.
 */
public final class ServiceEvent {
    public final Service service;

    public ServiceEvent(Service service) {
        this.service = service;
    }
}
