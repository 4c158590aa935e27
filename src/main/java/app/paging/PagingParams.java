package app.paging;

/**
 * Paging of a list request: limit is the page size sent with each request. Every caller passes 3 as
 * the second value; nothing reads it.
 */
public final class PagingParams {
    public final int limit;
    public final int flags;

    public PagingParams(int limit, int flags) {
        this.limit = limit;
        this.flags = flags;
    }
}
