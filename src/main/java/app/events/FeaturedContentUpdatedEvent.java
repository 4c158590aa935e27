package app.events;

/**
 * Posted on the EventBus when the featured titles of a service have been stored anew.
 */
public final class FeaturedContentUpdatedEvent {
}
