package events;

/**
 * Posted on the event bus when a setting changed; carries the preference key that changed.
 */
public final class PreferenceChangedEvent {
    public final String key;

    public PreferenceChangedEvent(String key) {
        this.key = key;
    }
}
