package app.callbacks;

public final class BookItemKey extends LabeledItem {

    public final String bookId;
    public final boolean sample;

    /**
     * The event id becomes the label key.
     */
    public BookItemKey(String eventId, String bookId, boolean sample) {
        super(eventId);
        this.bookId = bookId;
        this.sample = sample;
    }
}
