package filters;

import app.events.ServiceAddedEvent;

import io.reactivex.functions.Predicate;

/**
 * Lets through only the ServiceAddedEvents that carry a service, so a listener waiting for the
 * first service can start from it.
 */
public final class ServiceEventFilter implements Predicate<ServiceAddedEvent> {
    public static final ServiceEventFilter INSTANCE = new ServiceEventFilter();

    private ServiceEventFilter() {
    }

    @Override
    public boolean test(ServiceAddedEvent event) {
        return event.service != null;
    }
}
