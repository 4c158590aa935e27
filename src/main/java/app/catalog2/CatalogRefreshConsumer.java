/*
 * Event handler for LatestIssuesRepository: mode 0 takes a ServiceChangedEvent2, any other mode a
 * ServiceAddedEvent, and both only call removeStaleEntries on the owner.
 */
package app.catalog2;

import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import io.reactivex.functions.Consumer;
import nn.Intrinsics;

public final class CatalogRefreshConsumer implements Consumer<Object> {

    public final int mode;

    public final LatestIssuesRepository owner;

    public CatalogRefreshConsumer(LatestIssuesRepository owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        switch (mode) {
            case 0:
                LatestIssuesRepository owner = this.owner;
                // The cast is kept for its check: an event of the other type throws
                // ClassCastException before anything is removed.
                ServiceChangedEvent2 event = (ServiceChangedEvent2) o;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.removeStaleEntries();
                return;

            default:

                owner                 = this.owner;
                ServiceAddedEvent addedEvent = (ServiceAddedEvent)o;

                Intrinsics.checkNotNullParameter(owner, "this$0");

                owner.removeStaleEntries();
                return;
        }
    }
}
