package app.smartsearch;

import app.search.ArticleSearchQuery;

import com.evsanor.dravino.android.search.SearchView;

import articleview.ReadingListenerAdapter;

/**
 * Listens to the advanced search dialog opened from the search field: a search started there
 * closes the dialog and is submitted as the field's query.
 */
public class SearchCallback extends ReadingListenerAdapter {
    public final SearchView searchView;

    public SearchCallback(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onSearch(ArticleSearchQuery search) {
        if (searchView.pelriDorDialog != null) {
            searchView.pelriDorDialog.dismiss();
        }
        searchView.setQuery(search.o(), true);
    }
}
