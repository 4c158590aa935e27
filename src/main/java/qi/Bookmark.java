package qi;

/**
 * A bookmarked article of an issue's document.
 */
public final class Bookmark {

    public final String articleId;
    public final String bookmarkId;

    public Bookmark(String articleId, String bookmarkId) {
        this.articleId = articleId;
        this.bookmarkId = bookmarkId;
    }
}
