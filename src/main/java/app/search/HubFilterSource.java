/*
 * Declares a source of hub filter data on top of the favorite status. It also defines the value
 * type carried by that data: categories, countries, languages, regions and top-level filters,
 * which are compared, hashed and printed field by field.
 */
package app.search;

import androidx.lifecycle.LiveData;

import banner.CacheKey;
import app.catalog3.Category;
import app.catalog3.CategoryList;
import app.catalog3.Country;
import app.catalog3.HashUtils;

import com.evsanor.dravino.android.publications.model.RegionsInfo;

import java.util.List;

import nn.Intrinsics;

public interface HubFilterSource extends FavoriteStatusSource {
    LiveData<FilterData> filterData();

    /**
     * Holds one set of filter options; two instances whose five fields are equal are equal and
     * hash alike.
     */
    public final class FilterData {
        public final List<Category> categories;
        public final List<Country> countries;
        public final List<CategoryList> languages;
        public final RegionsInfo regions;
        public final List<CacheKey> topLevelFilters;

        /**
         * The lists are stored as given, not copied, so later changes to a caller's list show
         * through this object. Regions and topLevelFilters may be null, which equals and hashCode
         * handle.
         */
        public FilterData(List<Category> categories, List<? extends Country> list, List<? extends CategoryList> list2, RegionsInfo regionsInfo, List<? extends CacheKey> list3) {
            Intrinsics.e(list, "countries");
            Intrinsics.e(list2, "languages");
            this.categories = categories;
            this.countries = (List<Country>) list;
            this.languages = (List<CategoryList>) list2;
            this.regions = regionsInfo;
            this.topLevelFilters = (List<CacheKey>) list3;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FilterData)) {
                return false;
            }
            FilterData filterData = (FilterData) obj;
            // Fields are compared in declaration order, and the first mismatch returns false.
            if (!Intrinsics.areEqual(this.categories, filterData.categories)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.countries, filterData.countries)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.languages, filterData.languages)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.regions, filterData.regions)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.topLevelFilters, filterData.topLevelFilters)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Starts from the categories hash times 31 and folds in countries and languages
            // through HashUtils. It then adds regions and top-level filters, with null counting as
            // zero.
            int hashCode = this.categories.hashCode() * 31;
            int i = 0;
            int countriesHash = HashUtils.combineHash(this.countries, hashCode, 31);
            int languagesHash = HashUtils.combineHash(this.languages, countriesHash, 31);
            RegionsInfo regionsInfo = this.regions;
            // For instance, with a languages result of 5 and both regions and top-level filters
            // null, this gives (5 + 0) * 31 = 155, and the method returns 155 + 0.
            int i2 = (languagesHash + (regionsInfo == null ? 0 : regionsInfo.hashCode())) * 31;
            List<CacheKey> list3 = this.topLevelFilters;
            if (list3 != null) {
                i = list3.hashCode();
            }
            return i2 + i;
        }

        @Override
        public String toString() {
            // Prints every field in declaration order, e.g. FilterData(categories=[],
            // countries=[], ...).
            StringBuilder sb = new StringBuilder();
            sb.append("FilterData(categories=");
            sb.append(this.categories);
            sb.append(", countries=");
            sb.append(this.countries);
            sb.append(", languages=");
            sb.append(this.languages);
            sb.append(", regions=");
            sb.append(this.regions);
            sb.append(", topLevelFilters=");
            sb.append(this.topLevelFilters);
            sb.append(')');
            return sb.toString();
        }
    }
}
