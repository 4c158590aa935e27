package common.app.shared.core.model.events;

/**
 * Posted on the EventBus when the store's sections should load their titles again.
 */
public final class ReloadEvent {
}
