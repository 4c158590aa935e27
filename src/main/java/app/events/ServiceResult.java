package app.events;

import com.evsanor.dravino.android.core.Service;

/**
 * Posted on the EventBus when a sign-in that leads on to the trial offer is complete; carries the
 * service that was signed in to.
 */
public final class ServiceResult {
    public final Service service;

    public ServiceResult(Service service) {
        this.service = service;
    }
}
