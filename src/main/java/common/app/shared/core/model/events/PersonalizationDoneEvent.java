package common.app.shared.core.model.events;

/**
 * Posted on the EventBus once the user finished personalization, so the store drops its banner.
 */
public final class PersonalizationDoneEvent {
}
