package app.events;

/**
 * Posted on the EventBus when the server gives a new resource path (the books' content url);
 * value is the path now in use.
 */
public final class EnableEvent {
    public final String value;

    public EnableEvent(String value) {
        this.value = value;
    }
}
