package app.article.flow;

/**
 * The post editor's presenter, as its screen holds it.
 */
public interface ArticleContract {
}
