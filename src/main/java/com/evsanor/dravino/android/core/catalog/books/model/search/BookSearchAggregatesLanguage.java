package com.evsanor.dravino.android.core.catalog.books.model.search;

/**
 * Asks a book search for the languages of its results: at most size of them (all when null),
 * sorted by sort ("alpha" by name), with their counts when count is true.
 */
public final class BookSearchAggregatesLanguage {
    public final Integer size;
    public final String sort;
    public final boolean count;

    public BookSearchAggregatesLanguage(Integer size, String sort, boolean count) {
        this.size = size;
        this.sort = sort;
        this.count = count;
    }
}
