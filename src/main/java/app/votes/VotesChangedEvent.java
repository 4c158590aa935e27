package app.votes;

/**
 * Posted on the EventBus when the user voted on an article: the article's name and its counts in
 * the order vote (1 up, 2 down), likes, dislikes.
 */
public final class VotesChangedEvent {
    public final String articleId;
    public final int[] counts;

    public VotesChangedEvent(String articleId, int[] counts) {
        this.articleId = articleId;
        this.counts = counts;
    }
}
