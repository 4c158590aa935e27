/*
 * Immutable value describing one search result: the filter used, the hub items to show, the facet
 * lists for countries, categories and languages, optional regions, custom categories and book
 * categories, and an offset. Two instances are equal when all nine fields are equal, and hashCode
 * and toString cover the same nine fields, so the class behaves as a value type in comparisons and
 * logs.
 */
package app.search;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.model.RegionsInfo;

import app.catalog3.Category;
import app.catalog3.CategoryList;
import app.catalog3.Country;
import app.catalog3.HashUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SearchResultState {
    public final NewspaperFilter filter;
    public final List<HubItemView<?>> newspapers;
    public final List<Country> countries;
    public final List<Category> categories;
    public final List<CategoryList> languages;
    public final RegionsInfo regions;
    public final List<Category> customCategories;
    public final List<BookCategory> bookCategories;
    public final int offset;

    /**
     * filter, newspapers, countries, categories and languages must be non-null, or a
     * NullPointerException naming the parameter is thrown. Regions, custom categories and book
     * categories may be null.
     */
    public SearchResultState(NewspaperFilter newspaperFilter, List<? extends HubItemView<?>> newspapers, List<? extends Country> countries, List<Category> categories, List<? extends CategoryList> languages, RegionsInfo regionsInfo, List<Category> customCategories, List<BookCategory> bookCategories, int offset) {
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        Intrinsics.checkNotNullParameter(newspapers, "newspapers");
        Intrinsics.checkNotNullParameter(countries, "countries");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(languages, "languages");
        this.filter = newspaperFilter;
        // The lists are stored as given, without copying, so a caller that later changes a list
        // also changes this state.
        this.newspapers = (List<HubItemView<?>>) (List) newspapers;
        this.countries = (List<Country>) countries;
        this.categories = categories;
        this.languages = (List<CategoryList>) languages;
        this.regions = regionsInfo;
        this.customCategories = customCategories;
        this.bookCategories = bookCategories;
        this.offset = offset;
    }

    /** Applies defaults for the arguments flagged in {@code mask}; book categories are always left empty. */
    public SearchResultState(NewspaperFilter newspaperFilter, List newspapers, List countries, List categories, List languages, RegionsInfo regionsInfo, List customCategories, List bookCategories, int offset, int mask) {
        // Only bits 0x20, 0x40 and 0x100 are tested. 0x20 drops regions, 0x40 drops custom
        // categories, and 0x100 sets the offset to 0. For example, mask 384 keeps regions and
        // custom categories and gives offset 0 whatever offset was passed.
        this(newspaperFilter, newspapers, countries, categories, languages, (mask & 0x20) != 0 ? null : regionsInfo, (mask & 0x40) != 0 ? null : customCategories, null, (mask & 0x100) != 0 ? 0 : offset);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchResultState)) {
            return false;
        }
        SearchResultState searchResultState = (SearchResultState) other;
        // Lists compare element by element through their own equals, and for the nullable fields
        // null matches only null.
        return Intrinsics.areEqual(this.filter, searchResultState.filter) && Intrinsics.areEqual(this.newspapers, searchResultState.newspapers) && Intrinsics.areEqual(this.countries, searchResultState.countries) && Intrinsics.areEqual(this.categories, searchResultState.categories) && Intrinsics.areEqual(this.languages, searchResultState.languages) && Intrinsics.areEqual(this.regions, searchResultState.regions) && Intrinsics.areEqual(this.customCategories, searchResultState.customCategories) && Intrinsics.areEqual(this.bookCategories, searchResultState.bookCategories) && this.offset == searchResultState.offset;
    }

    @Override
    public int hashCode() {
        // The first five fields are folded through HashUtils.combine, seeded with the filter's
        // hash times 31. Regions, custom categories and book categories are then each added,
        // counting null as 0, and multiplied by 31 before the offset is added.
        int iCombine = HashUtils.combine(this.languages, HashUtils.combine(this.categories, HashUtils.combine(this.countries, HashUtils.combine(this.newspapers, this.filter.hashCode() * 31, 31), 31), 31), 31);
        RegionsInfo regionsInfo = this.regions;
        int iHashCode = (iCombine + (regionsInfo == null ? 0 : regionsInfo.hashCode())) * 31;
        List<Category> list = this.customCategories;
        int iHashCode2 = (iHashCode + (list == null ? 0 : list.hashCode())) * 31;
        List<BookCategory> list2 = this.bookCategories;
        return ((iHashCode2 + (list2 != null ? list2.hashCode() : 0)) * 31) + this.offset;
    }

    @Override
    public String toString() {
        // The printed label is "SearchResultVM", followed by the fields in declaration order.
        StringBuilder sb = new StringBuilder("SearchResultVM(filter=");
        sb.append(this.filter);
        sb.append(", newspapers=");
        sb.append(this.newspapers);
        sb.append(", countries=");
        sb.append(this.countries);
        sb.append(", categories=");
        sb.append(this.categories);
        sb.append(", languages=");
        sb.append(this.languages);
        sb.append(", regions=");
        sb.append(this.regions);
        sb.append(", customCategories=");
        sb.append(this.customCategories);
        sb.append(", bookCategories=");
        sb.append(this.bookCategories);
        sb.append(", offset=");
        sb.append(this.offset);
        sb.append(')');
        return sb.toString();
    }
}
