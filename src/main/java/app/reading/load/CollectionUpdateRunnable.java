/*
 * Runs as the completion step after ServiceCollectionSource.applySelection changes the server's
 * collections, keeping the account's collection ids in step. Action 0 follows removal from all
 * collections; any other action follows an add.
 */
package app.reading.load;

import io.reactivex.Single;

import app.di3.AppComponent2;
import app.events.ArticleTask;
import app.rx.EventBus;

import com.google.gson.JsonArray;

import io.reactivex.functions.Action;

import java.util.Objects;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public final class CollectionUpdateRunnable implements Action {
    public final int action;
    public final ServiceCollectionSource owner;

    public CollectionUpdateRunnable(ServiceCollectionSource owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ServiceCollectionSource serviceCollectionSource = this.owner;
                // Clearing with an empty array before posting means subscribers to the ArticleTask
                // see the account in no collection.
                serviceCollectionSource.account.setIdsFromJson(new JsonArray());
                EventBus.instance.events.onNext(new ArticleTask(serviceCollectionSource.account));
                return;
            default:
                ServiceCollectionSource updatedSource = this.owner;
                Objects.requireNonNull(updatedSource);
                AppComponent2.current().analyticsTracker.trackCollectionEvent(updatedSource.account, "added");
                // The fresh list is requested by the account's display name. On success,
                // UiEventHandler kind 0 stores its "collections" array on the account and posts an
                // ArticleTask. subscribe() with no arguments starts the request without waiting
                // for it.
                io.reactivex.Single collections = updatedSource.fetcher.fetchArticleCollections(updatedSource.service, updatedSource.account.getDisplayName());
                UiEventHandler onCollectionsLoaded = new UiEventHandler(updatedSource);
                new SingleDoOnSuccess<>(collections, onCollectionsLoaded).subscribe();
                return;
        }
    }
}
