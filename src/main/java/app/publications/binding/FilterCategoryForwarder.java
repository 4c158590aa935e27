/*
 * Forwards a category click from the custom category adapter to the publications filter view's
 * listener. It passes the clicked category together with a new NewspaperFilter built from the
 * fields of the filter the adapter supplied. The copy is shallow: lists such as cids, columns and
 * services, and objects such as newspaper, are the same instances as in the source filter. Only
 * field assignments made on the copy stay separate from the source.
 */
package app.publications.binding;

import app.catalog3.Category;
import app.catalog3.CategoryList;
import app.catalog3.Country;
import app.hub.adapters.CustomCategoryAdapter;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.view.PublicationsFilterView;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FilterCategoryForwarder implements CustomCategoryAdapter.CustomCategoryClickListener {
    /**
     * Holds the filter view only to read its listener at click time, so a listener set or replaced
     * after construction is still used.
     */
    public final PublicationsFilterView view;

    public FilterCategoryForwarder(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onCategoryClick(Category category, NewspaperFilter filter) {
        // Both arguments are checked before anything is read, so a null category or filter throws
        // without building a copy.
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(filter, "filter");
        // Copy every field of the filter into a new instance before forwarding it
        Category currentCategory = filter.category;
        NewspaperFilter.Mode mode = filter.mode;
        String title = filter.title;
        NewspaperFilter.SortType sort = filter.sortType;
        String path = filter.path;
        int position = filter.position;
        CatalogItem.PublicationType publicationType = filter.publicationType;
        Country country = filter.country;
        Category baseCategory = filter.region;
        CategoryList categoryList = filter.language;
        String searchKey = filter.query;
        boolean searchFlag = filter.exactMatch;
        String sourceKey = filter.parentQuery;
        String sourceTitle = filter.cid;
        CatalogItem catalogItem = filter.newspaper;
        boolean itemFlag = filter.mainCidsOnly;
        boolean extraItemFlag = filter.mainCategoriesOnly;
        boolean lastItemFlag = filter.withSupplements;
        int firstNumber = filter.offset;
        int secondNumber = filter.count;
        boolean numberFlag = filter.withNewspapers;
        String label = filter.label;
        boolean labelFlag = filter.strictMode;
        boolean trailingFlag = filter.latestOnly;
        Integer optionalNumber = filter.limit;
        List<String> cidList = filter.cids;

        List<String> columns = filter.columns;
        List<Service> services = filter.services;

        List<String> hotSpotCids = filter.hotSpotCids;
        CatalogItem featuredItem = filter.regionalEditionsOf;
        NewspaperFilter.BookParams extra = filter.bookParams;
        // These fields feed non-null constructor parameters; a null in any of them throws here and
        // no listener is called.
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(sort, "sort");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(cidList, "cidList");
        Intrinsics.checkNotNullParameter(columns, "columns");
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(hotSpotCids, "featuredByHotSpotCidList");
        // Arguments follow the constructor's order, not the read order above. filter.category
        // fills two slots, after categoryList and after hotSpotCids, and the clicked category is
        // not written into the copy.
        NewspaperFilter copiedFilter = new NewspaperFilter(mode, title, sort, path, position, publicationType, country,
                baseCategory, categoryList, currentCategory, searchKey, searchFlag, sourceKey, sourceTitle, catalogItem,
                itemFlag, extraItemFlag, lastItemFlag, firstNumber, secondNumber, numberFlag, label, labelFlag,
                trailingFlag, optionalNumber, cidList, columns, services, hotSpotCids, currentCategory, featuredItem,
                extra);
        // With no listener set, the click is dropped and the copy is discarded.
        PublicationsFilterView.FilterListener listener = view.getListener();
        if (listener != null) {
            listener.onPublicationSelected(category, copiedFilter);
        }
    }
}
