/*
 * Reacts to service events from the bus. Both kinds prune the presenter's subjects for services
 * that are no longer listed, and the added-service kind then restarts the eligibility load for the
 * current service.
 */
package app.fenmeren;

import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;

import io.reactivex.functions.Consumer;

/**
 * Event-bus handler for the presenter. Kind 0 expects a ServiceChangedEvent2; any other kind
 * expects a ServiceAddedEvent.
 */
public final class ReloadConsumer implements Consumer {
    public final int kind;
    public final FenmeRenPresenter owner;

    public ReloadConsumer(FenmeRenPresenter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                FenmeRenPresenter fenmeRenPresenter = owner;
                ServiceChangedEvent2 serviceChangedEvent = (ServiceChangedEvent2) obj;
                fenmeRenPresenter.removeStaleSubjects();
                return;
            }
            default: {
                FenmeRenPresenter fenmeRenPresenter = owner;
                ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent) obj;
                fenmeRenPresenter.removeStaleSubjects();
                // No callback is passed, so the reloaded result only reaches the subject and
                // whoever observes it.
                fenmeRenPresenter.observeResult(null);
                return;
            }
        }
    }
}
