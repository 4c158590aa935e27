package ue;

/**
 * How the reader stands to an article's author: the reader's own post, a blocked or a followed author.
 */
public final class AuthorState {

    public boolean isSelf;
    public boolean isBlocked;
    public boolean isFollowing;
}
