package opinion;

import app.article.model.Article;

/**
 * Something the reader does with an article in its details view, handed to the screen hosting the
 * view: the action's name and the article.
 */
public final class ArticleAction {
    public final String name;
    public final Article article;

    public ArticleAction(String name, Article article) {
        this.name = name;
        this.article = article;
    }
}
