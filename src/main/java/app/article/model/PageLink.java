package app.article.model;

import java.util.List;

/**
 * A link on a page: its type ("Url", "Phone", "Email", ...), its target and the boxes it covers.
 */
public final class PageLink {
    public final String type;
    public final String url;
    public final List<PageRect> rects;
    /** The target page of a "Page" link; 0 for other links or a target that is no number. */
    public final int page;

    public PageLink(String type, String url, List<PageRect> rects) {
        this.type = type;
        this.url = url;
        this.rects = rects;
        int target = 0;
        if ("Page".equalsIgnoreCase(type) && url != null) {
            try {
                target = Integer.parseInt(url.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        this.page = target;
    }
}
