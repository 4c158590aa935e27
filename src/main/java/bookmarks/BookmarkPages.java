package bookmarks;

import app.feed.viewholder.PageAccumulator;

/**
 * A member's bookmarks, page by page.
 */
public final class BookmarkPages {

    private BookmarkPages() {
    }

    /**
     * The bookmarks received so far. Its total counts the member's own bookmarks only: the
     * response's Total less its OtherCount.
     */
    public static class Loader extends PageAccumulator {
    }
}
