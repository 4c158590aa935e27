package app.events;

/**
 * Posted on the EventBus when an article has been taken off the user's bookmarks.
 */
public final class ArticleRemovedEvent {
    public final String articleId;

    public ArticleRemovedEvent(String articleId) {
        this.articleId = articleId;
    }
}
