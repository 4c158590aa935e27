package app.catalog3;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.catalog.db.CatalogQueryBuilder;

/**
 * Builds the NewspaperFilters the catalog screens start from: the default one (every title of the
 * current services), book filters with a title and book parameters, category filters; and sorts
 * categories and titles the way a filter's sort type asks.
 */
public final class FilterFactory {

    // The locale's collator for title sorts, made once by initialize() (or on first sort).
    private static Collator titleCollator;

    private FilterFactory() {
    }

    /**
     * Makes the collator the title sorts use for the current locale; the filter lists call it
     * before their first bind.
     */
    public static synchronized void initialize() {
        if (titleCollator == null) {
            titleCollator = Collator.getInstance();
        }
    }

    /**
     * Every title, no narrowing.
     */
    public static NewspaperFilter create() {
        return new NewspaperFilter(NewspaperFilter.Mode.All);
    }

    public static NewspaperFilter createDefault() {
        return create();
    }

    public static NewspaperFilter defaultFilter() {
        return create();
    }

    public static NewspaperFilter getDefault() {
        return create();
    }

    public static NewspaperFilter createFilter() {
        return create();
    }

    /**
     * A books filter; the title is what the list shows as its name, params narrow the books.
     */
    public static NewspaperFilter create(String title, NewspaperFilter.BookParams params) {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
        filter.publicationType = CatalogItem.PublicationType.Book;
        if (title != null) {
            filter.setTitle(title);
        }
        filter.bookParams = params;
        return filter;
    }

    /**
     * create with Kotlin's default arguments: bit 1 of defaults gives the default title (Books),
     * bit 2 leaves out the parameters.
     */
    public static NewspaperFilter create(String title, NewspaperFilter.BookParams params, int defaults) {
        return create((defaults & 1) != 0 ? app.di3.AppComponent2.current().appContext.getString(com.evsanor.dravino.android.china.R.string.books) : title,
                (defaults & 2) != 0 ? null : params);
    }

    public static NewspaperFilter createFilter(String title, NewspaperFilter.BookParams params, int defaults) {
        return create(title, params, defaults);
    }

    public static NewspaperFilter createDefaultFilter(String title, NewspaperFilter.BookParams params, int defaults) {
        return create(title, params, defaults);
    }

    public static NewspaperFilter createNamedFilter(String title, NewspaperFilter.BookParams params) {
        return create(title, params);
    }

    public static NewspaperFilter withSeries(String seriesName, NewspaperFilter.BookParams params) {
        return create(seriesName, params);
    }

    public static NewspaperFilter defaultBooksFilter() {
        return create(null, null);
    }

    /**
     * The titles of one category, sorted by sortType, named after the category.
     */
    public static NewspaperFilter categoryFilter(Category category, NewspaperFilter.SortType sortType) {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
        filter.category = category;
        filter.setTitle(category.title);
        if (sortType != null) {
            filter.setSort(sortType);
        }
        return filter;
    }

    public static NewspaperFilter createFilter(Category category, NewspaperFilter.SortType sortType) {
        return categoryFilter(category, sortType);
    }

    /**
     * By title for Title, else in the catalog's own order; a new list.
     */
    public static List<Category> sortCategories(List<Category> categories, NewspaperFilter.SortType sortType) {
        List<Category> sorted = new ArrayList<>(categories);
        if (sortType == NewspaperFilter.SortType.Title) {
            initialize();
            final Collator collator = titleCollator;
            Collections.sort(sorted, (lhs, rhs) -> collator.compare(lhs.title, rhs.title));
        } else {
            Collections.sort(sorted, (lhs, rhs) -> Integer.compare(lhs.order, rhs.order));
        }
        return sorted;
    }

    /**
     * The titles less those whose cid is in excludedCids, in the order sortType asks for (newest
     * issue first for Date, by title for Title), else as given; a new list.
     */
    public static List<CatalogItem> filter(List<CatalogItem> items, NewspaperFilter.SortType sortType, Collection<String> excludedCids) {
        List<CatalogItem> sorted = new ArrayList<>(items.size());
        for (CatalogItem item : items) {
            if (excludedCids == null || !excludedCids.contains(item.cid)) {
                sorted.add(item);
            }
        }
        Comparator<CatalogItem> comparator = null;
        if (sortType == NewspaperFilter.SortType.Date) {
            comparator = new CatalogQueryBuilder.DateSort();
        } else if (sortType == NewspaperFilter.SortType.Title) {
            comparator = new CatalogQueryBuilder.TitleSort();
        }
        if (comparator != null) {
            Collections.sort(sorted, comparator);
        }
        return sorted;
    }
}
