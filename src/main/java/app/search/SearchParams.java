package app.search;

/**
 * One article search as SearchRepository runs it: the query, the page size (Limit) and where the
 * search was started from.
 */
public final class SearchParams {
    public final ArticleSearchQuery query;
    public final int limit;
    public final String source;

    public SearchParams(ArticleSearchQuery query, int limit, String source) {
        this.query = query;
        this.limit = limit;
        this.source = source;
    }
}
