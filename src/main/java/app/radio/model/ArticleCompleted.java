package app.radio.model;

/**
 * The article the radio played was read to its end.
 */
public final class ArticleCompleted extends RadioItem {
    public final Article article;

    public ArticleCompleted(Article article) {
        this.article = article;
    }
}
