package com.evsanor.dravino.android.core.catalog.books.model.search;

/** What a book search says about its results as a whole. */
public class BookSearchMetaResponse {
    public BookSearchAggregatesResponse aggregates;
}
