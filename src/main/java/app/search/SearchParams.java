package app.search;

import androidx.appcompat.widget.m_2;

/**
 * One article search as SearchRepository runs it: the query, the page size (Limit) and where the
 * search was started from.
 */
public final class SearchParams {
    public final m_2 query;
    public final int limit;
    public final String source;

    public SearchParams(m_2 query, int limit, String source) {
        this.query = query;
        this.limit = limit;
        this.source = source;
    }
}
