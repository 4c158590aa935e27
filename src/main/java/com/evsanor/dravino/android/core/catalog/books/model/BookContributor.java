package com.evsanor.dravino.android.core.catalog.books.model;

import java.io.Serializable;

/**
 * A person who contributed to a book, with the role code the catalog gives ("A01" is the author).
 */
public class BookContributor implements Serializable {
    public static final String ROLE_AUTHOR = "A01";

    public final Integer id;
    public final String name;
    public final String role;

    public BookContributor(Integer id, String name, String role) {
        this.id = id;
        this.name = name;
        this.role = role;
    }

    public boolean isAuthor() {
        return ROLE_AUTHOR.equals(role);
    }
}
