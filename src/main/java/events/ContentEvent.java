package events;

/**
 * Posted on the event bus when content changed; carries the data that came with the change. The
 * publications hub rebuilds its items on it.
 */
public final class ContentEvent {
    public final String data;

    public ContentEvent(String data) {
        this.data = data;
    }
}
