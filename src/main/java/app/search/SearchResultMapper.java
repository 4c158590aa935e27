/*
 * Converts a search resource into a resource of search result state for the hub, passing the
 * mapped state to the resource's withData.
 */
package app.search;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;
import com.evsanor.dravino.android.publications.model.RegionsInfo;

import app.catalog3.Category;
import app.catalog3.CategoryList;
import app.catalog3.Country;
import app.common.Resource;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class SearchResultMapper<I, O> implements androidx.arch.core.util.Function {
    public final NewspaperFilter $filter;
    public final HubViewModel this$0;

    public SearchResultMapper(NewspaperFilter newspaperFilter, HubViewModel hubViewModel) {
        this.this$0 = hubViewModel;
        this.$filter = newspaperFilter;
    }

    /**
     * A null resource maps to null, and a resource without data yields withData(null).
     */
    @Override
    public final Object apply(Object obj) {
        Resource<? extends PublicationsSearchResult> result = (Resource) obj;
        Object mapped = null;
        if (result != null) {
            PublicationsSearchResult it = (PublicationsSearchResult) result.getData();
            if (it != null) {
                Country country = this.$filter.country;
                // The country comes from the filter captured at construction. When that filter has
                // one, the state lists only that country, so a filter set to one country gives a
                // one-element list; otherwise the countries from the search result are used.
                List simpleImpl = country == null ? null : CollectionsKt.listOf(country);
                // The state carries the filter reported by the result; only the country override
                // comes from the captured filter.
                NewspaperFilter filter = it.getFilter();
                // Newspapers are turned into hub views with dates shown, through the hub view
                // model.
                List viewModels = this.this$0.makeItems(it.getNewspapers(), true);
                List list = simpleImpl;
                if (simpleImpl == null) {
                    list = it.getCountries();
                }
                List list2 = list;
                List<Category> categories = it.getCategories();
                List<CategoryList> languages = it.getLanguages();
                RegionsInfo regions = it.getRegions();
                List<Category> customCategories = it.getCustomCategories();
                SearchResultState searchResultState = new SearchResultState(filter, viewModels, list2, categories, languages, regions, customCategories, null, 0, 384);
                mapped = searchResultState;
            }
        }
        return result == null ? null : result.withData(mapped);
    }
}
