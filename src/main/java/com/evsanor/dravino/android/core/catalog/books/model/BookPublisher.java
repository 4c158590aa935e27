package com.evsanor.dravino.android.core.catalog.books.model;

import java.io.Serializable;

/**
 * The publisher or seller of a book.
 */
public class BookPublisher implements Serializable {
    public final String name;

    public BookPublisher(String name) {
        this.name = name;
    }
}
