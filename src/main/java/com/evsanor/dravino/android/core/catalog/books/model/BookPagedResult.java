package com.evsanor.dravino.android.core.catalog.books.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of books, the metadata of the whole result and the token of the next page (null on
 * the last page).
 */
public class BookPagedResult {
    public final List<Book> items;
    public final PagedResultMetadata metadata;
    public final String pageToken;

    public BookPagedResult(List<Book> items, PagedResultMetadata metadata, String pageToken) {
        this.items = items;
        this.metadata = metadata;
        this.pageToken = pageToken;
    }

    /**
     * Each bit of defaults, from bit 0 (items) to bit 2 (pageToken), replaces that argument with
     * its default: no items, no metadata, no next page. The last argument is unused.
     */
    public BookPagedResult(List<Book> items, PagedResultMetadata metadata, String pageToken, int defaults, Object marker) {
        this((defaults & 1) != 0 ? new ArrayList<>() : items, (defaults & 2) != 0 ? null : metadata,
                (defaults & 4) != 0 ? null : pageToken);
    }

    public List<Book> getBooks() {
        return items;
    }

    /**
     * The size of the whole result; the page size when the server sent none.
     */
    public int getTotalCount() {
        if (metadata != null && metadata.totalCount != null) {
            return metadata.totalCount;
        }
        return items == null ? 0 : items.size();
    }
}
