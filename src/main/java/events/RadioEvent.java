package events;

/**
 * An event of the radio posted on the app's EventBus for the radio screen.
 */
public abstract class RadioEvent {
}
