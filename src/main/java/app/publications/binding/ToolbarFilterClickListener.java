/*
 * Handles a click on a publications toolbar filter button by publishing a filter item to the
 * model's favoriteStatus LiveData and then setting it back to null. The kind chosen at
 * construction picks the item: 0 and any unlisted value send a BookCategoryFilterItem with the raw
 * list, 1 wraps each Category in a HubItem.Category for a HubCategoryItem, 2 sends a
 * CountryFilterItem, and 3 a LanguageFilterItem. Kind 4, set by the three-argument constructor,
 * builds a HubCategoryListItem from wrapped categories. Every item carries the filter and the
 * clicked view.
 */
package app.publications.binding;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar;
import com.evsanor.dravino.android.publications.view.PublicationsToolbar;

import java.util.ArrayList;
import java.util.List;

import app.catalog3.Category;
import app.search.FavoriteStatusSource;
import catalog.filters.BookCategoryFilterItem;
import catalog.filters.CountryFilterItem;
import catalog.filters.FilterItemBase;
import catalog.filters.HubCategoryItem;
import catalog.filters.HubCategoryListItem;
import catalog.filters.LanguageFilterItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarFilterClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values other than 0 to 4 behave like 0.
     */
    public final int kind;
    /**
     * Raw list whose element type depends on kind; kinds 1 and 4 iterate it as Category, so
     * elements of any other type there cause a ClassCastException.
     */
    public final List items;
    public final FavoriteStatusSource model;
    public final NewspaperFilter filter;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                FavoriteStatusSource model = this.model;
                NewspaperFilter filter = this.filter;
                List items = this.items;
                int defaultViewMode = PublicationsListToolbar.DEFAULT_VIEW_MODE;
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                Intrinsics.checkNotNullParameter(items, "$bookCategories");
                androidx.lifecycle.MutableLiveData<FilterItemBase> liveData = model.favoriteStatus();
                Intrinsics.checkNotNullExpressionValue(view, "view");
                // setValue delivers the item synchronously to active observers and must run on the
                // main thread, as onClick does. The value is then set back to null, which
                // observers of favoriteStatus() also receive, so they must accept null.
                liveData.setValue(new BookCategoryFilterItem(filter, items, view));
                model.favoriteStatus().setValue(null);
                return;
            }
            case 1: {
                FavoriteStatusSource model = this.model;
                NewspaperFilter filter = this.filter;
                Iterable items = this.items;
                int defaultPosition = PublicationsToolbar.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                Intrinsics.checkNotNullParameter(items, "$categories");
                androidx.lifecycle.MutableLiveData<FilterItemBase> liveData = model.favoriteStatus();
                // collectionSizeOrDefault uses the list's size when it is a Collection and 10
                // otherwise, only to presize the wrapped list; three categories give three
                // HubItem.Category entries in the same order.
                int size = CollectionsKt.collectionSizeOrDefault(items, 10);
                ArrayList<HubItem.Category> list = new ArrayList<>(size);
                for (Category category : (Iterable<Category>) items) {
                    list.add(new HubItem.Category(category));
                }
                Intrinsics.checkNotNullExpressionValue(view, "view");
                liveData.setValue(new HubCategoryItem(filter, list, view));
                model.favoriteStatus().setValue(null);
                return;
            }
            case 2: {
                FavoriteStatusSource model = this.model;
                NewspaperFilter filter = this.filter;
                List items = this.items;
                int defaultPosition = PublicationsToolbar.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                Intrinsics.checkNotNullParameter(items, "$countries");
                androidx.lifecycle.MutableLiveData<FilterItemBase> liveData = model.favoriteStatus();
                Intrinsics.checkNotNullExpressionValue(view, "view");
                // Countries go into the item unwrapped, as the raw list.
                liveData.setValue(new CountryFilterItem(filter, items, view));
                model.favoriteStatus().setValue(null);
                return;
            }
            case 3: {
                FavoriteStatusSource model = this.model;
                NewspaperFilter filter = this.filter;
                List items = this.items;
                int defaultPosition = PublicationsToolbar.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                Intrinsics.checkNotNullParameter(items, "$languages");
                androidx.lifecycle.MutableLiveData<FilterItemBase> liveData = model.favoriteStatus();
                Intrinsics.checkNotNullExpressionValue(view, "view");
                // Languages are passed as the raw list, like countries.
                liveData.setValue(new LanguageFilterItem(filter, items, view));
                model.favoriteStatus().setValue(null);
                return;
            }
            case 4: {
                Iterable items = this.items;
                FavoriteStatusSource model = this.model;
                NewspaperFilter filter = this.filter;
                int defaultPosition = PublicationsToolbar.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                // Only this branch tolerates a null list: the click then publishes nothing and
                // favoriteStatus keeps its current value.
                if (items != null) {
                    androidx.lifecycle.MutableLiveData<FilterItemBase> liveData = model.favoriteStatus();
                    int size = CollectionsKt.collectionSizeOrDefault(items, 10);
                    ArrayList<HubItem.Category> list = new ArrayList<>(size);
                    for (Category category : (Iterable<Category>) items) {
                        list.add(new HubItem.Category(category));
                    }
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    // Same wrapping as kind 1, but the result is a HubCategoryListItem.
                    liveData.setValue(new HubCategoryListItem(filter, list, view));
                    model.favoriteStatus().setValue(null);
                    return;
                }
                return;
            }
            default: {
                FavoriteStatusSource model = this.model;
                NewspaperFilter filter = this.filter;
                List items = this.items;
                int defaultPosition = PublicationsToolbar.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(filter, "$filter");
                Intrinsics.checkNotNullParameter(items, "$bookCategories");
                androidx.lifecycle.MutableLiveData<FilterItemBase> liveData = model.favoriteStatus();
                Intrinsics.checkNotNullExpressionValue(view, "view");
                // Identical to kind 0, so any kind outside 0 to 4 still opens the book category
                // filter.
                liveData.setValue(new BookCategoryFilterItem(filter, items, view));
                model.favoriteStatus().setValue(null);
                return;
            }
        }
    }

    /**
     * Always uses kind 4, which accepts a null list.
     */
    public ToolbarFilterClickListener(List list, FavoriteStatusSource model, NewspaperFilter filter) {
        this.kind = 4;
        this.items = list;
        this.model = model;
        this.filter = filter;
    }

    public ToolbarFilterClickListener(FavoriteStatusSource model, NewspaperFilter filter, List items, int kind) {
        this.kind = kind;
        // Every case assigns the same three fields, so kind only matters later in onClick; model
        // and filter are null-checked only when the click runs.
        switch (kind) {
            case 1:
            case 2:
            case 3:
            default:
                this.model = model;
                this.filter = filter;
                this.items = items;
                return;
        }
    }

}
