package com.evsanor.dravino.android.core.catalog.books.model.search;

import com.evsanor.dravino.android.core.catalog.books.model.Book;

import java.util.List;

/** One group of a grouped book search: the group's id (a category id), title and books. */
public class BookSearchGroupsResponse {
    public Integer id;
    public String title;
    public List<Book> books;
}
