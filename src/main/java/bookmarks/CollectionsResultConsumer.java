/*
 * Receives results for CollectionsDialog, with kind choosing the handler: 0 installs a
 * CollectionListAdapter after the first load, 3 refreshes it, 1 and 4 show errors, and 2 reacts to
 * collection events from the bus. Kind 0 creates the kind 2 subscriber, so events are only handled
 * once the first load has succeeded.
 */
package bookmarks;

import android.view.View;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.flows.BookmarksView;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.articledetails.BindingConsumer;

import app.rx.EventBus;

import app.collections.ui.CollectionsAdapter;

import app.events.CollectionEvent;

import java.util.List;

public final class CollectionsResultConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final CollectionsDialog dialog;

    public CollectionsResultConsumer(CollectionsDialog collectionsDialog, int i) {
        this.kind = i;
        this.dialog = collectionsDialog;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                CollectionsDialog collectionsDialog = this.dialog;
                collectionsDialog.bookmarksList.setVisibility(View.VISIBLE);
                List<Collection> filterCollections = collectionsDialog.filterCollections((List) obj);
                collectionsDialog.adapter = new CollectionListAdapter(collectionsDialog, filterCollections);
                collectionsDialog.bookmarksList.setAdapter(collectionsDialog.adapter);
                collectionsDialog.showContent();
                // Subscribed on each successful first load and held in the dialog's disposables.
                collectionsDialog.disposables.add(EventBus.instance.ofType(CollectionEvent.class).subscribe(new CollectionsResultConsumer(collectionsDialog, 2)));
                return;
            case 1:
                this.dialog.showError((Throwable) obj);
                return;
            case 2:
                CollectionsDialog collectionsDialog2 = this.dialog;
                CollectionEvent collectionEvent = (CollectionEvent) obj;
                // Only event kind 4 is acted on: the dialog is dismissed first, then the target
                // goes to the callback if one is set.
                if (collectionEvent.kind == 4) {
                    collectionsDialog2.dismiss();
                    if (collectionsDialog2.callback != null) {
                        Collection collection = collectionEvent.target;
                        // The callback must be a BindingConsumer whose target is a BookmarksView
                        // and whose extra and payload are a Service and a String; other types fail
                        // these casts.
                        BindingConsumer bindingConsumer = (BindingConsumer) collectionsDialog2.callback;
                        ((BookmarksView) bindingConsumer.target).openBookmarks((Service) bindingConsumer.extra, (String) bindingConsumer.payload, collection);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                CollectionsDialog collectionsDialog3 = this.dialog;
                List<Collection> filterCollections2 = collectionsDialog3.filterCollections((List) obj);
                CollectionsAdapter collectionsAdapter = collectionsDialog3.adapter;
                // Needs the adapter from kind 0; the filtered list replaces its data before
                // notifyDataSetChanged redraws the rows.
                collectionsAdapter.updateCollections(filterCollections2);
                collectionsAdapter.notifyDataSetChanged();
                collectionsDialog3.showContent();
                return;
            default:
                this.dialog.showError((Throwable) obj);
        }
    }
}
