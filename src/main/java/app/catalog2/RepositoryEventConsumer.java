package app.catalog2;

import io.reactivex.functions.Consumer;

/**
 * Service events of a LatestIssuesRepository: kind 0 takes a ServiceChangedEvent2 and kind 1 a
 * ServiceAddedEvent. Either way, cached issues of services no longer available are dropped.
 */
public final class RepositoryEventConsumer implements Consumer<Object> {
    public final LatestIssuesRepository owner;
    public final int kind;

    public RepositoryEventConsumer(LatestIssuesRepository owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        owner.removeStaleEntries();
    }
}
