/*
 * Rx consumer whose kind, fixed at construction, selects which view-model update it performs on
 * each emitted value. Depending on kind it toggles the loading flag, applies a selection change,
 * starts a reload, publishes an item list, checks a newly added service, or resolves a pending
 * issue against the loaded items. Each branch casts the value to the type its kind expects, so a
 * handler must only be subscribed to a stream of that type.
 */
package app.mylibrary;

import io.reactivex.Single;

import app.callbacks.BookItemKey;
import app.callbacks.LabeledItem;
import app.callbacks.MyLibraryItemKey;
import app.common.SmartSettings;
import app.libraryevents.ItemSelectionEvent;
import app.events.ServiceAddedEvent;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Iterator;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public final class LibraryEventHandler implements io.reactivex.functions.Consumer {
    public final int kind;
    public final MyLibraryViewModel viewModel;

    @Override
    public final void accept(Object t) {
        switch (this.kind) {
            case 0: {
                MyLibraryViewModel viewModel = this.viewModel;
                viewModel.loading = true;
                viewModel.loadingSubject.c(Boolean.TRUE);
                return;
            }
            case 1: {
                MyLibraryViewModel viewModel = this.viewModel;
                ItemSelectionEvent it = (ItemSelectionEvent) t;
                // Selection is a set, so selecting an item already selected or deselecting one
                // that is absent changes nothing; the whole set, not the single change, is then
                // passed to selectedSubject.
                if (it.selected) {
                    viewModel.selectedItems.add(it.item);
                } else {
                    viewModel.selectedItems.remove(it.item);
                }
                viewModel.selectedSubject.c(viewModel.selectedItems);
                return;
            }
            case 2: {
                MyLibraryViewModel viewModel = this.viewModel;
                // Reloads after library or catalog changes; the list arrives on the main thread
                // and goes to a kind 5 handler, which only publishes it.
                Single itemsSingle = viewModel.createItemsObservable().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                itemsSingle.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(new LibraryEventHandler(viewModel, 5), Functions.ON_ERROR_MISSING));
                return;
            }
            case 3: {
                MyLibraryViewModel viewModel = this.viewModel;
                List items = (List) t;
                viewModel.itemsSubject.c(items);
                return;
            }
            case 4: {
                MyLibraryViewModel viewModel = this.viewModel;
                ServiceAddedEvent it = (ServiceAddedEvent) t;
                viewModel.loadService(it.service);
                return;
            }
            case 5: {
                MyLibraryViewModel viewModel = this.viewModel;
                List items = (List) t;
                viewModel.itemsSubject.c(items);
                return;
            }
            case 6: {
                MyLibraryViewModel viewModel = this.viewModel;
                List items = (List) t;
                viewModel.loading = false;
                viewModel.loadingSubject.c(Boolean.FALSE);
                viewModel.itemsSubject.c(items);
                return;
            }
            case 7: {
                MyLibraryViewModel viewModel = this.viewModel;
                List items = (List) t;
                viewModel.itemsSubject.c(items);
                String pendingCid = viewModel.pendingCid;
                String pendingIssueId = viewModel.pendingIssueId;
                // Opens the pending issue once the items are loaded
                if (pendingCid != null && pendingIssueId != null) {
                    // The first entry whose cid and catalog id both match under nn.h_2.a is
                    // chosen, and the cast to MyLibraryItem runs only once the cid has matched.
                    // For example, pending cid A with issue 42 picks the item with cid A and
                    // catalog id 42.
                    SmartSettings item = null;
                    Iterator iterator = items.iterator();

                    while (iterator.hasNext()) {
                        SmartSettings entry = (SmartSettings) iterator.next();
                        if (nn.h_2.a(entry.getCid(), pendingCid)
                                && nn.h_2.a(((MyLibraryItem) entry).getCatalogId(), pendingIssueId)) {
                            item = entry;
                            break;
                        }
                    }

                    // Without a loaded match the request is still opened from the pending ids
                    // through a BookItemKey, so a pending issue absent from the library is not
                    // dropped.
                    LabeledItem result = item != null
                            ? new MyLibraryItemKey((MyLibraryItem) item)
                            : new BookItemKey(pendingCid, pendingIssueId, true);
                    viewModel.openBookResult.c(result);
                    // Clearing both ids means a later list emission does not reopen the issue;
                    // while either id is null no lookup happens and the other id is kept.
                    viewModel.pendingCid = null;
                    viewModel.pendingIssueId = null;
                    return;
                }

                return;
            }
            // Kind 6 and any kind not listed end a load: the flag drops to false before the list
            // is published, so observers see loading finish first.
            default: {
                MyLibraryViewModel viewModel = this.viewModel;
                List items = (List) t;
                viewModel.loading = false;
                viewModel.loadingSubject.c(Boolean.FALSE);
                viewModel.itemsSubject.c(items);
                return;
            }
        }
    }

    public LibraryEventHandler(MyLibraryViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }
}
