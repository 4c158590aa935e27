package events;

import com.evsanor.dravino.android.core.Service;

/**
 * Posted on the event bus when a server command concerns a service (for example a migrated service
 * that the user must sign in to again).
 */
public final class ServerCommandEvent {
    public final Service service;

    public ServerCommandEvent(Service service) {
        this.service = service;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServerCommandEvent && service == ((ServerCommandEvent) o).service;
    }

    @Override
    public int hashCode() {
        return service == null ? 0 : service.hashCode();
    }
}
