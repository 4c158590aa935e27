package app.events;

/**
 * Posted on the EventBus when the pages picked for a page set change (a page toggled in the
 * collections dialog's page picker, or the picker opened on an issue).
 */
public final class PageSelectionEvent {
}
