/*
 * Turns one list's Resource into search-screen state for a HubViewModel. An error gets the
 * connection message, and the data becomes a SearchResultState with a trailing loader item when
 * loaded. An error result clears the CompositeDisposable and becomes the overall search result.
 * Any other result updates that list's title slot and LiveData. The overall result is published
 * once, the first time every list's LiveData holds a Success; the shared BooleanRef stops later
 * repeats.
 */
package app.books;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.publications.model.HubItemView;

import app.books2.BookCacheCleaner;

import app.common.Resource;

import app.search.HubViewModel;
import app.search.SearchResultState;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import kotlin.collections.EmptyList;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref.BooleanRef;
import nn.Intrinsics;

/**
 * Consumer whose behaviour is chosen by the constructor: kind 0 for the books repository's page loads, kind 1 for the
 * HubViewModel list at position index.
 */
public final class BookListLoader implements Consumer {

    /**
     * Either 0 or 1, fixed by the chosen constructor; the switch's default branch handles every
     * value other than 0.
     */
    public final int kind;

    /**
     * HubViewModel for kind 1, DefaultBooksRepository for kind 0.
     */
    public final Object owner;

    /**
     * The CompositeDisposable for kind 1, the query String for kind 0.
     */
    public final Object source;

    /**
     * List position for kind 1; for kind 0 it holds the repository's int, which accept never
     * reads.
     */
    public final int index;

    /**
     * BooleanRef for kind 1, NewspaperFilter for kind 0.
     */
    public final Object extra;

    /**
     * Kind 1. wasLoaded guards the one-time publish of the overall result, so loaders that share
     * it publish once between them.
     */
    public BookListLoader(final HubViewModel hubViewModel, final io.reactivex.disposables.CompositeDisposable loader, final int n, final BooleanRef wasLoaded) {
        kind = 1;
        owner = hubViewModel;
        source = loader;
        index = n;
        extra = wasLoaded;
    }

    public BookListLoader(final DefaultBooksRepository owner, final int aInt, final String source, final NewspaperFilter extra) {
        kind = 0;
        this.owner = owner;
        index = aInt;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final void accept(final Object o) {
        switch (kind) {
            case 0: {
                // Only validates its inputs; the result is not used.
                final DefaultBooksRepository reloadObserver = (DefaultBooksRepository) owner;
                final String query = (String) source;
                final NewspaperFilter newspaperFilter = (NewspaperFilter) extra;
                final BookPagedResult result = (BookPagedResult) o;
                Intrinsics.checkNotNullParameter(reloadObserver, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
                final BookCacheCleaner cleaner = reloadObserver.bookSource;
                Intrinsics.checkNotNullExpressionValue(result, "it");
                Objects.requireNonNull(cleaner);
                return;
            }
            default: {
                final HubViewModel hubViewModel = (HubViewModel) owner;
                final io.reactivex.disposables.CompositeDisposable loader = (io.reactivex.disposables.CompositeDisposable) source;
                final int position = index;
                final BooleanRef wasLoaded = (BooleanRef) extra;
                final Resource resource = (Resource) o;
                Intrinsics.checkNotNullParameter(hubViewModel, "this$0");
                Intrinsics.checkNotNullParameter(loader, "$loader");
                Intrinsics.checkNotNullParameter(wasLoaded, "$wasLoaded");
                Resource resultRes;
                // Errors are copied with the connection error string, keeping whether they can be retried.
                if (resource instanceof Resource.Error) {
                    resultRes = Resource.copy$default(resource, hubViewModel.resourcesManager.getString(R.string.error_connection), ((Resource.Error) resource).retryable, null, false, 12, null);
                } else {
                    resultRes = resource;
                }
                Intrinsics.checkNotNullExpressionValue(resultRes, "resultRes");
                // Null data gives a null state, so withData below carries no SearchResultState.
                final List list = (List) resultRes.getData();
                SearchResultState state;
                if (list == null) {
                    state = null;
                }
                else {
                    // A loaded resource gets one HubItemView.Loader appended after the made items;
                    // others get nothing appended. Example: three items with isLoaded true give
                    // four entries.
                    final List items = CollectionsKt.plus(hubViewModel.makeItems(resultRes, false), resultRes.isLoaded ? CollectionsKt.listOf(new HubItemView.Loader()) : EmptyList.INSTANCE);
                    // The filter must already be set on the view model, or checkNotNull throws.
                    final NewspaperFilter filter = hubViewModel.filter;
                    Intrinsics.checkNotNull(filter);
                    final EmptyList empty = EmptyList.INSTANCE;
                    state = new SearchResultState(filter, items, empty, empty, empty, null, null, null, 0, 480);
                }
                final Resource result = resultRes.withData(state);
                // An error stops here: pending work in the CompositeDisposable is cleared and the
                // error becomes the overall result, while the title and per-list LiveData stay as
                // they were.
                if (result instanceof Resource.Error) {
                    loader.clear();
                    ((androidx.lifecycle.MutableLiveData) hubViewModel.getSearchResult()).setValue(result);
                    return;
                }
                final List<String> titles = hubViewModel.titles;
                // titles must be set before any successful result arrives; otherwise this throws
                // an UninitializedPropertyAccessException.
                if (titles == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titles");
                    throw null;
                }
                // Reads the raw resource's data, not the converted state.
                final List data = (List) resource.getData();
                String title;
                CatalogItem item;
                // The title comes from the first item of the raw resource, or "" without one. A
                // non-null empty list also gives "".
                if (data == null || data.isEmpty() || (item = (CatalogItem) data.get(0)) == null || (title = item.title) == null) {
                    title = "";
                }
                // titles must already have at least position+1 entries, because List.set does not
                // grow a list and throws IndexOutOfBoundsException.
                titles.set(position, title);
                ((androidx.lifecycle.MutableLiveData) hubViewModel.getLatestIssuesLiveDataList().get(position)).setValue(result);
                final List<androidx.lifecycle.MutableLiveData<Resource<SearchResultState>>> latestIssuesLiveDataList = hubViewModel.getLatestIssuesLiveDataList();
                // Set when every list has loaded successfully.
                int allLoaded;
                // The list cannot really be empty here, because get(position) above would already
                // have thrown.
                if (latestIssuesLiveDataList.isEmpty()) {
                    allLoaded = 1;
                }
                else {
                    allLoaded = 1;
                    final Iterator<androidx.lifecycle.MutableLiveData<Resource<SearchResultState>>> iterator = latestIssuesLiveDataList.iterator();
                    while (iterator.hasNext()) {
                        // Any value that is not a Success, null included, means the loader keeps
                        // waiting.
                        if (!(iterator.next().getValue() instanceof Resource.Success)) {
                            allLoaded = 0;
                            break;
                        }
                    }
                }
                // Example: with three lists, the third Success to arrive sets wasLoaded and
                // publishes; a later reload of any list updates only its own LiveData.
                if (!wasLoaded.element && allLoaded != 0) {
                    wasLoaded.element = true;
                    ((androidx.lifecycle.MutableLiveData) hubViewModel.getSearchResult()).setValue(result);
                }
                return;
            }
        }
    }
}
