package com.evsanor.dravino.android.core.catalog.books.model;

import java.io.Serializable;

/**
 * Who lends a sponsored book to its readers; its name is shown on the details screen.
 */
public class BookSponsor implements Serializable {
    public String name;
}
