package configevents;

/**
 * Posted on the event bus once fetched remote config values are active and the feature flags
 * read from them are updated.
 */
public final class RemoteConfigUpdatedEvent {
}
