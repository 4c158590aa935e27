package app.events;

import app.library.Filter2;

/**
 * Posted on the EventBus when a book item in My Library changed in the way its type names.
 */
public final class BookItemEvent {
    public enum Type {
        SAMPLE_REMOVED,
        IS_OPENED
    }

    public final Filter2 item;
    public final Type type;

    public BookItemEvent(Filter2 item, Type type) {
        this.item = item;
        this.type = type;
    }
}
