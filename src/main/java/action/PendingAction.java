package action;

import app.article.model.Article;

/**
 * An article menu action held back until the user has signed in; the menu runs it once a
 * service is added.
 */
public final class PendingAction {
    /**
     * The menu action, one of ArticleDetailsDialog's ACTION_ values.
     */
    public final int action;
    public final Article article;

    public PendingAction(int action, Article article) {
        this.action = action;
        this.article = article;
    }
}
