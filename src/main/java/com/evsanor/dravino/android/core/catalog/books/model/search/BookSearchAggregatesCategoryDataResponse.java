package com.evsanor.dravino.android.core.catalog.books.model.search;

/** A category of the search results. */
public class BookSearchAggregatesCategoryDataResponse {
    public Integer id;
    public String code;
    public String name;
    public String description;
}
