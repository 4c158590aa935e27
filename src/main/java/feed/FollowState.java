package feed;

import items.FeedItem;
import profile.ChannelProfile;

/**
 * The header row of a channel's feed (row type 3): the channel, and whether it is the user's own.
 */
public class FollowState extends FeedItem {

    public static final int TYPE_CHANNEL = 3;

    public final String channelName;
    public final boolean isOwn;
    public final ChannelProfile data;
    /**
     * The channel's id: the target of follow requests and the key of FollowChangedEvents.
     */
    public String channelId;
    /**
     * Set when this header's follower count follows other channels' follow changes.
     */
    public boolean hasCounters;

    public FollowState(String channelName, boolean isOwn, ChannelProfile data) {
        this.channelName = channelName;
        this.isOwn = isOwn;
        this.data = data;
    }

    @Override
    public int getType() {
        return TYPE_CHANNEL;
    }
}
