package app.events;

import app.radio.PagePosition;

import events.RadioEvent;

/**
 * The radio session opened a source: the radio screen follows its articles.
 */
public final class ArticleOpenRequest extends RadioEvent {
    public final PagePosition source;

    public ArticleOpenRequest(PagePosition source) {
        this.source = source;
    }
}
