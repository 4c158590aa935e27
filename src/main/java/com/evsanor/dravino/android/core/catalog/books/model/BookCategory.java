package com.evsanor.dravino.android.core.catalog.books.model;

import java.io.Serializable;

/**
 * A category of the books catalog and how many books it holds.
 */
public class BookCategory implements Serializable {
    public final Integer id;
    public final String name;
    public final String description;
    public final Integer count;
    public final String type;

    public BookCategory(Integer id, String name, String description, Integer count, String type) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.count = count;
        this.type = type;
    }

    /**
     * Each bit of defaults, from bit 0 (id) to bit 4 (type), replaces that argument with null. The
     * last argument is unused.
     */
    public BookCategory(Integer id, String name, String description, Integer count, String type, int defaults, Object marker) {
        this((defaults & 1) != 0 ? null : id, (defaults & 2) != 0 ? null : name,
                (defaults & 4) != 0 ? null : description, (defaults & 8) != 0 ? null : count,
                (defaults & 16) != 0 ? null : type);
    }
}
