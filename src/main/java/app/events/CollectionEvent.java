package app.events;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;

/**
 * Posted on the EventBus when the user acts on a bookmark collection. kind tells what happened;
 * target is the collection concerned, or null when none is.
 */
public final class CollectionEvent {
    public final int kind;
    public final Collection target;
    public final Object extra;

    public CollectionEvent(int kind, Collection target) {
        this(kind, target, null);
    }

    public CollectionEvent(int kind, Collection target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }
}
