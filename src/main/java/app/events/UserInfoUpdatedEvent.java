package app.events;

import com.evsanor.dravino.android.core.Service;

/**
 * Posted on the EventBus after a service's user info was fetched, stored and set on the service.
 */
public final class UserInfoUpdatedEvent {
    public final Service service;

    public UserInfoUpdatedEvent(Service service) {
        this.service = service;
    }
}
