package app.radio;

/**
 * A radio source of feed articles, read aloud one after another.
 */
public abstract class BaseArticlePresenter extends PagePosition {
    protected BaseArticlePresenter() {
    }
}
