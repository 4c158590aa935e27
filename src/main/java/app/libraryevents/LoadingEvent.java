package app.libraryevents;

/**
 * Posted on the EventBus to put My Library into edit mode, where taps select items.
 */
public final class LoadingEvent {
}
