package app.paging;

/**
 * Paging of the search repository's lists: the page size its requests ask for. Nothing reads it yet.
 */
public final class PagingHelper {
    public final int pageSize;

    public PagingHelper(int pageSize) {
        this.pageSize = pageSize;
    }
}
