package selection;

/**
 * Posted on the event bus after a page set's selection changed.
 */
public final class RefreshEvent {
}
