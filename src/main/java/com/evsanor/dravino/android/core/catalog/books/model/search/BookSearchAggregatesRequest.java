/*
 * Pairs the two aggregate requests of one book search, for languages and for categories, each with
 * its own size, sort and count settings.
 */
package com.evsanor.dravino.android.core.catalog.books.model.search;

/**
 * The aggregates a book search is asked for.
 */
public final class BookSearchAggregatesRequest {
    public final BookSearchAggregatesLanguage language;
    public final BookSearchAggregatesCategory category;

    public BookSearchAggregatesRequest(BookSearchAggregatesLanguage language, BookSearchAggregatesCategory category) {
        this.language = language;
        this.category = category;
    }
}
