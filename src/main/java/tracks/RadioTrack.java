package tracks;

/**
 * What the radio plays: the articles of an issue, or single articles from a feed.
 */
public enum RadioTrack {
    ISSUE,
    ARTICLE
}
