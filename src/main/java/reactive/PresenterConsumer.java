/*
 * Serves as one RxJava Consumer with two behaviours chosen by kind. With kind 0, a
 * ServiceAddedEvent makes the presenter drop its subscriptions, take the event's service and
 * refresh. Any other kind passes each Resource on to the presenter's resourceSubject.
 */
package reactive;

import io.reactivex.functions.Consumer;

import app.common.Resource;

import app.events.ServiceAddedEvent;

import presenter.ArticlePresenter;

public final class PresenterConsumer implements Consumer {

    public final int kind;
    public final ArticlePresenter presenter;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ArticlePresenter presenter = this.presenter;
                // The cast assumes kind 0 is only used with ServiceAddedEvent items; any other
                // type throws ClassCastException.
                ServiceAddedEvent event = (ServiceAddedEvent) obj;
                ((io.reactivex.disposables.CompositeDisposable) presenter.disposables).clear();
                // clear() has already disposed every subscription the presenter held, so nothing
                // subscribed before this change keeps running once refresh starts with the new
                // service.
                presenter.service = event.service;
                presenter.refresh();
                return;
            }
            default: {
                ArticlePresenter presenter = this.presenter;
                // Every kind other than 0 ends up here, so the object must be a Resource or the
                // cast throws.
                Resource resource = (Resource) obj;
                ((xm.a_2) presenter.resourceSubject).c(resource);
                return;
            }
        }
    }

    public PresenterConsumer(ArticlePresenter articlepresenter, int i) {
        this.kind = i;
        this.presenter = articlepresenter;
    }
}
