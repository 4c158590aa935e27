/*
 * Describes one region entry as an immutable value: its display title, how many publications it
 * holds and the filter that lists them. Equality and hash cover all three fields.
 */
package com.evsanor.dravino.android.publications.model;

import java.util.Objects;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

/**
 * One region of a RegionsInfo: its title, how many publications it holds, and the filter that
 * lists them.
 */
public final class Region {
    private final String title;
    private final int itemsCount;
    private final NewspaperFilter filter;

    public Region(String title, int itemsCount, NewspaperFilter filter) {
        this.title = title;
        this.itemsCount = itemsCount;
        this.filter = filter;
    }

    public String getTitle() {
        return title;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public NewspaperFilter getFilter() {
        return filter;
    }

    @Override
    public boolean equals(Object o) {
        // itemsCount is compared as a plain int, so two regions with the same title and filter but
        // different counts are unequal; title and filter may be null.
        return o instanceof Region && Objects.equals(title, ((Region) o).title) && itemsCount == ((Region) o).itemsCount
                && Objects.equals(filter, ((Region) o).filter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, itemsCount, filter);
    }
}
