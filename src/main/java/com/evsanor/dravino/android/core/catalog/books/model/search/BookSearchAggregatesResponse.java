package com.evsanor.dravino.android.core.catalog.books.model.search;

import java.util.List;

/** The categories and languages a book search's results fall into. */
public class BookSearchAggregatesResponse {
    public List<BookSearchAggregatesCategoryResponse> categories;
    public List<BookSearchAggregatesLanguageResponse> languages;
}
