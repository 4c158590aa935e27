package selection;

import java.util.Set;

import comments.CommentsTarget;

/**
 * Posted on the event bus when pages of a page set are selected; buttons are the selected ones.
 */
public final class SelectionEvent {
    public final CommentsTarget pageSet;
    public final Set buttons;

    public SelectionEvent(CommentsTarget pageSet, Set buttons) {
        this.pageSet = pageSet;
        this.buttons = buttons;
    }
}
