package com.evsanor.dravino.android.core.catalog.books.model;

import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesResponse;

/**
 * What the server says about a whole paged result: its size and, for searches, its aggregates.
 */
public class PagedResultMetadata {
    public final Integer totalCount;
    public final BookSearchAggregatesResponse aggregates;

    public PagedResultMetadata(Integer totalCount, BookSearchAggregatesResponse aggregates) {
        this.totalCount = totalCount;
        this.aggregates = aggregates;
    }
}
