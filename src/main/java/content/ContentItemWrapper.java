package content;

/**
 * A content item handed on as one value of a stream.
 */
public final class ContentItemWrapper {
    public final ContentItem item;

    public ContentItemWrapper(ContentItem item) {
        this.item = item;
    }
}
