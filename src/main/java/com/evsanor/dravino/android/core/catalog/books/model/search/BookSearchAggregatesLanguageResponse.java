package com.evsanor.dravino.android.core.catalog.books.model.search;

/** A language of the search results and how many results are in it. */
public class BookSearchAggregatesLanguageResponse {
    public BookSearchAggregatesLanguageDataResponse data;
    public int count;
}
