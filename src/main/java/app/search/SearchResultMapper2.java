/*
 * Maps a Resource holding a PublicationsSearchResult into one holding a SearchResultState, reading
 * filters from a BooksSearchViewModel. In featured-by-hotspot mode with no category, country,
 * language, region or custom category chosen, the cached featured documents become the leading
 * items. When such items exist and the query is empty, the state holds only them; otherwise the
 * result's newspapers follow them together with the result's country, category, language, region
 * and custom-category lists.
 */
package app.search;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.Document;
import com.evsanor.dravino.android.publications.model.FeaturedDocument;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.model.HubItemViewKt;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;

import androidx.arch.core.util.Function;

import app.common.Resource;
import app.catalog2.CatalogViewModel;
import app.catalog3.Country;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SearchResultMapper2<I, O> implements Function {
    public final BooksSearchViewModel viewModel;

    public SearchResultMapper2(BooksSearchViewModel booksSearchViewModel) {
        this.viewModel = booksSearchViewModel;
    }

    @Override
    public final Object apply(Object input) {
        Resource resource = (Resource) input;
        ArrayList arrayList = new ArrayList();
        NewspaperFilter stateFilter = this.viewModel.searchState.filter;
        boolean z4 = false;
        List list = null;
        Object mapped = null;
        if (stateFilter.mode == NewspaperFilter.Mode.FeaturedByHotSpot) {
            boolean z3;
            // z3 is true when any facet is chosen, and featured documents are added only when it
            // is false.
            if (!(stateFilter.category == null && stateFilter.country == null && stateFilter.language == null && stateFilter.region == null && stateFilter.customCategory == null)) {
                z3 = true;
            } else {
                z3 = false;
            }
            if (!z3) {
                // A null cache adds nothing to the leading items.
                Iterable iterable = CatalogViewModel.documentCache;
                Collection featured;
                if (iterable == null) {
                    featured = null;
                } else {
                    // Capacity is the cache size, or 10 when the cache is not a Collection.
                    featured = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (Document document : (Iterable<Document>) iterable) {
                        FeaturedDocument featuredDocument = HubItemViewKt.toFeaturedDocument(document);
                        HubItem.FeaturedDocumentItem item = new HubItem.FeaturedDocumentItem(featuredDocument);
                        featured.add(new HubItemView.FeaturedContentDocument(item));
                    }
                }
                arrayList.addAll(featured == null ? EmptyList.INSTANCE : featured);
            }
        }
        if (resource != null) {
            PublicationsSearchResult b2 = (PublicationsSearchResult) resource.getData();
            if (b2 != null) {
                NewspaperFilter filter = this.viewModel.filter;
                Intrinsics.checkNotNull(filter);
                // A chosen country narrows the country list to that single entry; the view model's
                // filter must not be null here.
                Country country = filter.country;
                if (country != null) {
                    list = CollectionsKt.listOf(country);
                    mapped = list;
                }
                if (!arrayList.isEmpty()) {
                    BooksSearchViewModel booksSearchViewModel = this.viewModel;
                    NewspaperFilter newspaperFilter = booksSearchViewModel.filter;
                    Intrinsics.checkNotNull(newspaperFilter);
                    boolean z2;
                    // z2 ends up true exactly when the view model's filter query is null or empty.
                    if (newspaperFilter.query == null || newspaperFilter.query.isEmpty()) {
                        NewspaperFilter currentFilter = booksSearchViewModel.filter;
                        Intrinsics.checkNotNull(currentFilter);
                        z2 = currentFilter.query == null || currentFilter.query.isEmpty();
                    } else {
                        z2 = false;
                    }
                    if (z2) {
                        z4 = true;
                    }
                }
                if (z4) {
                    NewspaperFilter newspaperFilter2 = b2.getFilter();
                    EmptyList emptyList = EmptyList.INSTANCE;
                    // Only the featured items, with empty country, category and language lists and
                    // null for the rest.
                    mapped = new SearchResultState(newspaperFilter2, arrayList, emptyList, emptyList, emptyList, null, null, null, 0, 384);
                } else {
                    NewspaperFilter filter2 = b2.getFilter();
                    // Featured items first, then the hub items built from the result's newspapers.
                    List e02 = CollectionsKt.plus(arrayList, this.viewModel.toHubItems(b2.getNewspapers()));
                    // Without a chosen country, the result's own country list is used.
                    if (mapped == null) {
                        list = b2.getCountries();
                        mapped = list;
                    }
                    mapped = new SearchResultState(filter2, e02, list, b2.getCategories(), b2.getLanguages(), b2.getRegions(), b2.getCustomCategories(), null, 0, 384);
                }
            }
        }
        return resource.withData(mapped);
    }
}
