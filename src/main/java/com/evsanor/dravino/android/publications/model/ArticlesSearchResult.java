/*
 * Holds one delivery of article search results: the accumulated items, the offset where the newest
 * page starts, and the query they answer. equals and hashCode cover all three fields.
 */
package com.evsanor.dravino.android.publications.model;

import java.util.List;
import java.util.Objects;

import items.FeedItem;

/**
 * The articles found for a query. items holds every page loaded so far; startOffset is where the
 * page just added begins.
 */
public final class ArticlesSearchResult {
    private final List<FeedItem> items;
    private final int startOffset;
    private final String query;

    public ArticlesSearchResult(List<FeedItem> items, int startOffset, String query) {
        this.items = items;
        this.startOffset = startOffset;
        this.query = query;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public boolean equals(Object o) {
        // The same items with a different startOffset, say 0 against 20, or from another query,
        // make unequal results.
        return o instanceof ArticlesSearchResult && Objects.equals(items, ((ArticlesSearchResult) o).items)
                && startOffset == ((ArticlesSearchResult) o).startOffset && Objects.equals(query, ((ArticlesSearchResult) o).query);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items, startOffset, query);
    }
}
