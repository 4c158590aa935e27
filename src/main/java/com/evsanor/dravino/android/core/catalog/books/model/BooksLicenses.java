package com.evsanor.dravino.android.core.catalog.books.model;

import java.util.List;

/**
 * The reader's effective book licences, as the licence server lists them; each names its book,
 * which DefaultBooksRepository then loads.
 */
public class BooksLicenses {
    public List<BookActiveLicense> items;
}
