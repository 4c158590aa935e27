/*
 * Filter list entry holding a newspaper filter, its language lists and its view. A list of any
 * CategoryList subtype is stored as a List<CategoryList> through an unchecked cast.
 */
package catalog.filters;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.catalog3.CategoryList;

public final class LanguageFilterItem extends FilterItemBase {

    public final NewspaperFilter filter;
    public final List<CategoryList> languages;
    public final View view;

    public LanguageFilterItem(NewspaperFilter filter, List<? extends CategoryList> languages, View view) {
        super();
        this.filter = filter;
        this.languages = (List<CategoryList>)languages;
        this.view = view;
    }

}
