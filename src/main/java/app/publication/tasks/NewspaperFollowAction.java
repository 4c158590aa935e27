package app.publication.tasks;

import app.catalog.db.CatalogQueryBuilder;
import app.events.NewspaperSelectedEvent;
import app.rx.EventBus;
import app.store.TaskDispatcher;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

/**
 * The local half of following or unfollowing a newspaper: marks it in the catalog before the
 * server is asked, and tells the screens. A failed request undoes it (ResultCallback2 kind 1).
 */
public final class NewspaperFollowAction implements io.reactivex.functions.Action {
    public final boolean followState;
    public final TaskDispatcher dispatcher;
    public final CatalogItem newspaper;
    public final Service service;

    public NewspaperFollowAction(boolean followState, TaskDispatcher dispatcher, CatalogItem newspaper, Service service) {
        this.followState = followState;
        this.dispatcher = dispatcher;
        this.newspaper = newspaper;
        this.service = service;
    }

    @Override
    public final void run() {
        ((CatalogQueryBuilder) dispatcher.primary).updateNewspaper(newspaper.cid, service, followState);
        EventBus.instance.subject.onNext(new NewspaperSelectedEvent(newspaper));
    }
}
