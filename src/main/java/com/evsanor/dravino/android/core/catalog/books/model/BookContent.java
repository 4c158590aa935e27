package com.evsanor.dravino.android.core.catalog.books.model;

import java.io.Serializable;

/**
 * One downloadable content of a book (the book itself or its alternate edition) and the address
 * of its cover image.
 */
public class BookContent implements Serializable {
    public final String id;
    public final String previewUrl;

    public BookContent(String id, String previewUrl) {
        this.id = id;
        this.previewUrl = previewUrl;
    }
}
