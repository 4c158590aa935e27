package app.article.model;

import java.util.List;

/**
 * A link on a page: its type ("Url", "Phone", "Email", ...), its target and the boxes it covers.
 */
public final class PageLink {
    public final String type;
    public final String url;
    public final List<PageRect> rects;

    public PageLink(String type, String url, List<PageRect> rects) {
        this.type = type;
        this.url = url;
        this.rects = rects;
    }
}
