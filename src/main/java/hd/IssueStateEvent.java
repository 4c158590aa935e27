package hd;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/** Posted when an issue changes state in the reader, for example when it is opened. */
public final class IssueStateEvent {

    /** The states an issue can be reported in. */
    public enum Type {
        IS_OPENED
    }

    public final MyLibraryItem issue;
    public final Type type;

    public IssueStateEvent(MyLibraryItem issue, Type type) {
        this.issue = issue;
        this.type = type;
    }
}
