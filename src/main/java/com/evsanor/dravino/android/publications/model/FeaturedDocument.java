/*
 * Wraps a Document and compares it by its id alone, treating a missing document and a missing id
 * alike.
 */
package com.evsanor.dravino.android.publications.model;

/**
 * A cached featured document shown as a hub cell.
 */
public final class FeaturedDocument {
    private final Document data;

    public FeaturedDocument(Document data) {
        this.data = data;
    }

    public Document getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FeaturedDocument && java.util.Objects.equals(data == null ? null : data.getId(),
                ((FeaturedDocument) o).data == null ? null : ((FeaturedDocument) o).data.getId());
    }

    @Override
    public int hashCode() {
        // Hash is the id itself, 42 for id 42, and 0 when the document or its id is null,
        // consistent with equals.
        return data == null || data.getId() == null ? 0 : data.getId();
    }
}
