package profile;

import app.channel.FollowInfo;

/**
 * Who a channel is: its name, pictures, address and contact details, whether it is private and
 * whether the user follows it.
 */
public class ChannelInfo {

    public String name;
    public String avatarUrl;
    /**
     * The cover image's id on the image server.
     */
    public String coverUrl;
    public String address;
    public boolean isPrivate;
    public boolean isFollowed;
    /**
     * The follow state the last FollowChangedEvent for this channel brought (null until then).
     */
    public FollowInfo followInfo;
    public ChannelProfile.Details details = new ChannelProfile.Details();
}
