package com.evsanor.dravino.android.core.catalog.books.model.search;

/** A language of the search results: its code and display name. */
public class BookSearchAggregatesLanguageDataResponse {
    public String code;
    public String name;
}
