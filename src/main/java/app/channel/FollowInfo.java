package app.channel;

/**
 * A channel's follow state after a follow or unfollow: whether the user now follows it.
 */
public class FollowInfo {
    public boolean following;

    public FollowInfo(boolean following) {
        this.following = following;
    }
}
