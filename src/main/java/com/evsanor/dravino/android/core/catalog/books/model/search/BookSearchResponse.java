package com.evsanor.dravino.android.core.catalog.books.model.search;

import java.util.List;

/** The answer to a grouped book search. */
public class BookSearchResponse {
    public List<BookSearchGroupsResponse> groups;
    public BookSearchMetaResponse meta;
}
