// Stand-in for the Twitter SDK's tweet model (Tweet by its shape; renamed): the tweet's id and its author.
package app.tweets;

public final class ReaderState {
    public final long id;
    public final User user;

    public ReaderState(long id, User user) {
        this.id = id;
        this.user = user;
    }

    /** The author of a tweet. */
    public static final class User {
        public final String screenName;

        public User(String screenName) {
            this.screenName = screenName;
        }
    }
}
