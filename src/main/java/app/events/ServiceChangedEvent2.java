package app.events;

import com.evsanor.dravino.android.core.Service;

/**
 * Posted on the EventBus when a service changes; removed is set when it left the registry.
 */
public final class ServiceChangedEvent2 {
    public final Service service;
    public final boolean removed;
    /** The same flag under the name MultiCallback (kind 22) reads it by. */
    public final boolean changed;

    public ServiceChangedEvent2(Service service, boolean removed) {
        this.service = service;
        this.removed = removed;
        this.changed = removed;
    }
}
