package app.common;

import app.events.ServiceAddedEvent;
import io.reactivex.functions.Predicate;

/**
 * Filters for event-bus streams.
 */
public final class EventFilters {
    /** Passes a ServiceAddedEvent only when it carries a service, the one a view then adopts. */
    public static final Predicate<Object> SERVICE_EVENT = event -> ((ServiceAddedEvent) event).service != null;

    private EventFilters() {
    }
}
