/*
 * Turns a resource holding a publications search result into a resource holding a
 * SearchResultState, for use as a LiveData mapping function. Newspapers become publication hub
 * items shaped by the view model's restricted flag. Countries, categories, languages, regions and
 * custom categories are copied across unchanged. The resource keeps its own state, and only its
 * data is replaced.
 */
package app.search;

import app.catalog3.Category;
import app.catalog3.CategoryList;
import app.catalog3.Country;
import app.common.Resource;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;
import com.evsanor.dravino.android.publications.model.RegionsInfo;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultMapper3<I, O> implements androidx.arch.core.util.Function {
    public final SearchFilterViewModel viewModel;

    public SearchResultMapper3(SearchFilterViewModel searchFilterViewModel) {
        this.viewModel = searchFilterViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        Resource resource = (Resource) obj;
        List list = null;
        Object searchResultState = null;
        // With no result data, the returned resource carries null data.
        if (resource != null) {
            PublicationsSearchResult result = (PublicationsSearchResult) resource.getData();
            if (result != null) {
                NewspaperFilter filter = result.getFilter();
                SearchFilterViewModel filterViewModel = this.viewModel;
                Resource<List<CatalogItem>> newspapers = result.getNewspapers();
                // Only the data of the nested newspapers resource is used; its own state is not
                // checked.
                Iterable iterable = newspapers.getData();
                if (iterable != null) {
                    ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    list = items;
                    searchResultState = list;
                    for (CatalogItem item : (Iterable<CatalogItem>) iterable) {
                        // restricted must be set whenever there is at least one item. Its inverse
                        // fills both flags, the same mapping as toHubItems in
                        // BooksSearchViewModel.
                        Boolean bool = filterViewModel.restricted;
                        Intrinsics.checkNotNull(bool);
                        boolean showRestricted = !bool.booleanValue();
                        Boolean bool2 = filterViewModel.restricted;
                        Intrinsics.checkNotNull(bool2);
                        items.add(new HubItemView.Publication(new HubItem.Newspaper(item, false, showRestricted, !bool2.booleanValue(), false)));
                    }
                }
                // Null newspaper data leaves this null, so the state gets an empty list instead.
                if (searchResultState == null) {
                    list = EmptyList.INSTANCE;
                    searchResultState = list;
                }
                List<Country> countries = result.getCountries();
                List<Category> categories = result.getCategories();
                List<CategoryList> languages = result.getLanguages();
                RegionsInfo regions = result.getRegions();
                List<Category> customCategories = result.getCustomCategories();
                // Mask 384 is 0x100 plus 0x80. The 0x100 bit resets the offset to 0, and because
                // 0x20 and 0x40 are clear, regions and custom categories are kept. Book categories
                // are passed as null.
                searchResultState = new SearchResultState(filter, list, countries, categories, languages, regions, customCategories, null, 0, 384);
            }
        }
        return resource.withData(searchResultState);
    }
}
