/*
 * Bus event handler for NewspaperCatalogRepository, with mode matching the order of the
 * repository's subscriptions. Modes 0 and 1, for a changed or added service, prune entries of
 * unavailable services. Mode 2, on a newspaper selection, drops every Favorites filter and posts
 * FavoritesRemovedEvent. Any other mode, on a featured content update, drops every Featured filter
 * and posts CatalogUpdatedEvent. A dropped filter loses both its cached resource and any pending
 * reload flag, so the next loadFilter call finds no entry.
 */
package app.catalog2;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.rx.EventBus;
import app.events.CatalogUpdatedEvent;
import app.events.FeaturedContentUpdatedEvent;
import app.events.FavoritesRemovedEvent;
import app.events.NewspaperSelectedEvent;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import io.reactivex.functions.Consumer;
import nn.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class NewspaperCleanupConsumer implements Consumer<Object> {

    public final NewspaperCatalogRepository owner;

    public NewspaperCleanupConsumer(NewspaperCatalogRepository owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final int mode;

    @Override
    public void accept(Object o) {
        switch (mode) {
            case 0:
                NewspaperCatalogRepository owner = this.owner;
                // The casts only check the event type; nothing in the events is read.
                ServiceChangedEvent2 event = (ServiceChangedEvent2) o;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.pruneStaleEntries();
                return;

            case 1:
                owner = this.owner;
                ServiceAddedEvent addedEvent = (ServiceAddedEvent) o;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.pruneStaleEntries();
                return;

            case 2:
                owner = this.owner;
                NewspaperSelectedEvent selectedEvent = (NewspaperSelectedEvent) o;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Iterable itr = owner.newspapers.keySet();
                Intrinsics.checkNotNullExpressionValue(itr, "newspapers.keys");
                // Matching keys are collected first and removed afterwards, since removing from
                // newspapers while walking its key set would throw
                // ConcurrentModificationException.
                ArrayList list = new ArrayList();
                Iterator itr3 = itr.iterator();
                while (itr3.hasNext()) {
                    Object element = itr3.next();
                    NewspaperFilter filter = (NewspaperFilter) element;
                    Intrinsics.checkNotNullParameter(filter, "it");
                    if ((filter.mode == NewspaperFilter.Mode.Favorites))
                        list.add(element);
                }

                // An entry dropped while its load is running comes back when that load's
                // CatalogLoadConsumer stores the result.
                for (Object obj : list) {
                    owner.newspapers.remove((NewspaperFilter) obj);
                    owner.refreshFlags.remove((NewspaperFilter) obj);
                }

                // Posted even when no Favorites filter was cached.
                EventBus.INSTANCE.events.onNext(new FavoritesRemovedEvent());
                return;

            default:

                owner               = this.owner;
                FeaturedContentUpdatedEvent updatedEvent = (FeaturedContentUpdatedEvent)o;

                Intrinsics.checkNotNullParameter(owner, "this$0");

                itr = owner.newspapers.keySet();
                Intrinsics.checkNotNullExpressionValue(itr, "newspapers.keys");
                list = new ArrayList();
                itr3 = itr.iterator();
                while (itr3.hasNext()) {
                    Object element = itr3.next();
                    NewspaperFilter newspaperFilter = (NewspaperFilter) element;
                    Intrinsics.checkNotNullParameter(newspaperFilter, "it");
                    if (newspaperFilter.mode == NewspaperFilter.Mode.Featured)
                        list.add(element);
                }

                for (Object obj : list) {
                    owner.newspapers.remove((NewspaperFilter) obj);
                    owner.refreshFlags.remove((NewspaperFilter) obj);
                }

                // Posted after the removal, so a listener that loads again finds no stale Featured
                // entry.
                EventBus.INSTANCE.events.onNext(new CatalogUpdatedEvent());
                return;
        }
    }
}
