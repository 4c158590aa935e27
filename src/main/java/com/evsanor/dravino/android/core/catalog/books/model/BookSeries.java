package com.evsanor.dravino.android.core.catalog.books.model;

import java.io.Serializable;

/**
 * A series a book belongs to, and the book's number in it.
 */
public class BookSeries implements Serializable {
    public final Integer id;
    public final String name;
    public final String subtitle;
    public final Integer number;

    public BookSeries(Integer id, String name, String subtitle, Integer number) {
        this.id = id;
        this.name = name;
        this.subtitle = subtitle;
        this.number = number;
    }
}
