/*
 * Filter list entry holding a newspaper filter, its countries and its view. The incoming list of
 * any Country subtype is stored, without copying, as a List<Country> through an unchecked cast.
 */
package catalog.filters;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.catalog3.Country;

public final class CountryFilterItem extends FilterItemBase {

    public final NewspaperFilter filter;
    public final List<Country> countries;
    public final View view;

    public CountryFilterItem(NewspaperFilter filter, List<? extends Country> countries, View view) {
        super();
        this.filter = filter;
        this.countries = (List<Country>)countries;
        this.view = view;
    }

}
