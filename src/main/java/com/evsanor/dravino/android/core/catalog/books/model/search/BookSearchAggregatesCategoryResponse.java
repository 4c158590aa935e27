package com.evsanor.dravino.android.core.catalog.books.model.search;

/** A category of the search results and how many results are in it. */
public class BookSearchAggregatesCategoryResponse {
    public int id;
    public BookSearchAggregatesCategoryDataResponse data;
    public Integer count;
}
