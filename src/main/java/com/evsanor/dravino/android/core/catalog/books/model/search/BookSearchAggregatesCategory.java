package com.evsanor.dravino.android.core.catalog.books.model.search;

/**
 * Asks a book search for the categories of its results, as BookSearchAggregatesLanguage does
 * for languages; with a parent, only that category's children.
 */
public final class BookSearchAggregatesCategory {
    public final Integer size;
    public final String sort;
    public final boolean count;
    public final Integer parent;

    public BookSearchAggregatesCategory(Integer size, String sort, boolean count, Integer parent) {
        this.size = size;
        this.sort = sort;
        this.count = count;
        this.parent = parent;
    }
}
