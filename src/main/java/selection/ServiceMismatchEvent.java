package selection;

import comments.CommentsTarget;

/**
 * Posted on the event bus when a page set does not hold the loaded pages.
 */
public final class ServiceMismatchEvent {
    public final CommentsTarget pageSet;

    public ServiceMismatchEvent(CommentsTarget pageSet) {
        this.pageSet = pageSet;
    }
}
