package app.radio.model;

/**
 * Where the radio starts in an issue: the article with this key (its external id, code, key or
 * id), else the article with this number.
 */
public final class IssueLocator {
    public final String articleKey;
    public final int articleNumber;

    public IssueLocator(String articleKey, int articleNumber) {
        this.articleKey = articleKey;
        this.articleNumber = articleNumber;
    }
}
