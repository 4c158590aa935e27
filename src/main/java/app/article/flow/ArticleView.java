package app.article.flow;

/**
 * The screen that shows the post the presenter edits.
 */
public interface ArticleView {
}
