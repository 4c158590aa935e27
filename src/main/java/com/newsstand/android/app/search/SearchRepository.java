package com.newsstand.android.app.search;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.List;
import java.util.concurrent.Callable;

import app.di.AppComponent;

/**
 * Title searches over the catalog stored on the device.
 */
public final class SearchRepository {

    private SearchRepository() {
    }

    /** The titles whose text matches the query, in title order. */
    public static class QueryLoader implements Callable<List<CatalogItem>> {
        public final String query;

        public QueryLoader(String query) {
            this.query = query;
        }

        @Override
        public List<CatalogItem> call() {
            NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
            filter.query = query == null ? null : query.trim();
            filter.sortType = NewspaperFilter.SortType.Title;
            return AppComponent.current().getNewspaperProvider().search(filter, null);
        }
    }
}
