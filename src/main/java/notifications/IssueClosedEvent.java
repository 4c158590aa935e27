package notifications;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * Posted on the event bus when the reader closes an issue; carries the issue that was open.
 */
public final class IssueClosedEvent {
    public final MyLibraryItem issue;

    public IssueClosedEvent(MyLibraryItem issue) {
        this.issue = issue;
    }
}
