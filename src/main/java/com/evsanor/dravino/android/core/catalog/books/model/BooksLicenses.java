package com.evsanor.dravino.android.core.catalog.books.model;

import com.evsanor.dravino.android.core.catalog.books.drm.model.License;

import java.util.List;

/**
 * The reader's active book licences, as the licence server lists them.
 */
public class BooksLicenses {
    public List<License> items;
}
