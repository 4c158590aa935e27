package model;

import app.article.model.PageRect;

/**
 * A media region on an issue page (a video, audio or gallery placed on the page): its box in page
 * units. The reader highlights it among the page's tappable items.
 */
public final class PageMedia {
    public final PageRect bounds;

    public PageMedia(PageRect bounds) {
        this.bounds = bounds;
    }
}
