package com.evsanor.dravino.android.core.catalog.books.model;

/**
 * One of the reader's effective book licences as the licence list sends it (read by Moshi from
 * the field names): the book it lets the reader open.
 */
public class BookActiveLicense {
    public String bookId;
}
