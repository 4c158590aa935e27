package selection;

import comments.CommentsTarget;

/**
 * Posted on the event bus when the selection of a page set is cleared.
 */
public final class ClearSelectionEvent {
    public final CommentsTarget pageSet;

    public ClearSelectionEvent(CommentsTarget pageSet) {
        this.pageSet = pageSet;
    }
}
