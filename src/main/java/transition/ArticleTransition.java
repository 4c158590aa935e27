package transition;

import model.Article;

/**
 * The article to show next on the radio screen and how to move to it.
 */
public final class ArticleTransition {
    public final Article article;
    public final TransitionType type;

    public ArticleTransition(Article article, TransitionType type) {
        this.article = article;
        this.type = type;
    }
}
