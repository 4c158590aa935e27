package app.article.model;

/**
 * A link that comes with an article: where it leads, its text and title, its relation to the
 * article and the content type it points at.
 */
public final class Link2 {
    public final String href;
    public final String text;
    public final LinkType type;
    public final String contentType;
    public final String title;

    public Link2(String href, String text, LinkType type, String contentType, String title) {
        this.href = href;
        this.text = text;
        this.type = type;
        this.contentType = contentType;
        this.title = title;
    }
}
