package com.evsanor.dravino.android.core.catalog.books.model;

import java.io.Serializable;

/**
 * One downloadable content of a book (the book itself or its alternate edition) and the address
 * of its cover image, with its size in bytes and the hash that changes when the file is replaced.
 */
public class BookContent implements Serializable {
    public final String id;
    public final String previewUrl;
    public final Long length;
    public final String hash;

    public BookContent(String id, String previewUrl) {
        this(id, previewUrl, null, null);
    }

    public BookContent(String id, String previewUrl, Long length, String hash) {
        this.id = id;
        this.previewUrl = previewUrl;
        this.length = length;
        this.hash = hash;
    }
}
