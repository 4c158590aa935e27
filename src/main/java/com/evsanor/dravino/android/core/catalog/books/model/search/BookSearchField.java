package com.evsanor.dravino.android.core.catalog.books.model.search;

/**
 * The lists a book search can be limited to; each is sent by its name.
 */
public enum BookSearchField {
    featured,
    newreleases,
    justadded
}
