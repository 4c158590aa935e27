package app.events;

import app.channel.FollowInfo;

/**
 * Posted on the EventBus once a follow or unfollow of a channel went through; channel headers
 * that show the channel take its new follow state.
 */
public final class FollowChangedEvent {
    public final String channelId;
    public final FollowInfo followInfo;

    public FollowChangedEvent(String channelId, FollowInfo followInfo) {
        this.channelId = channelId;
        this.followInfo = followInfo;
    }
}
