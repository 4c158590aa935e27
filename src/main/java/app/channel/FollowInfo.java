package app.channel;

import data.ChannelList;
import profile.ChannelInfo;

/**
 * Whether the user follows a channel, and the channel's followers (the first ones and the count).
 */
public class FollowInfo {
    public boolean following;
    public ChannelList<ChannelInfo> followers = new ChannelList<>();

    public FollowInfo(boolean following) {
        this.following = following;
    }
}
