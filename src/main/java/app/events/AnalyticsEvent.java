package app.events;

/**
 * Posted on the EventBus when an opinion sync has ended (or had nothing left to send); open
 * comment threads listen for it.
 */
public final class AnalyticsEvent {
}
