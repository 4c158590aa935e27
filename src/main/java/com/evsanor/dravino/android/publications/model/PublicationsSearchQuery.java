/*
 * Holds a search's typed text and its chosen sort order as an immutable value. Equality and hash
 * cover both fields, so two queries with the same text and order count as the same query.
 */
package com.evsanor.dravino.android.publications.model;

import java.util.Objects;

import publications.remote.PublicationRepository;

/**
 * A publications search request: the text typed and the sort order chosen.
 */
public final class PublicationsSearchQuery {
    private final String text;
    private final PublicationRepository.SortingOrder sorting;

    public PublicationsSearchQuery(String text, PublicationRepository.SortingOrder sorting) {
        this.text = text;
        this.sorting = sorting;
    }

    public String getText() {
        return text;
    }

    public PublicationRepository.SortingOrder getSorting() {
        return sorting;
    }

    @Override
    public boolean equals(Object o) {
        // A null text equals only another null text, via Objects.equals; sorting is compared with
        // ==, so it matches only the identical instance.
        return o instanceof PublicationsSearchQuery && Objects.equals(text, ((PublicationsSearchQuery) o).text)
                && sorting == ((PublicationsSearchQuery) o).sorting;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, sorting);
    }
}
