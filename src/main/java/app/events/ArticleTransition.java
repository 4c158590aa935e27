package app.events;

import app.radio.model.Article;

import transition.TransitionType;

/**
 * The article the radio moves to, how the screen slides to it, and whether it is a new one.
 */
public final class ArticleTransition {
    public final Article article;
    public final TransitionType type;
    public final TransitionState state;

    public ArticleTransition(Article article, TransitionType type, TransitionState state) {
        this.article = article;
        this.type = type;
        this.state = state;
    }

    public ArticleTransition(Article article, TransitionType type) {
        this(article, type, TransitionState.CHANGED);
    }
}
