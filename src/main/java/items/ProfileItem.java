package items;

import feed.FollowState;
import profile.ChannelProfile;
import ue.SocialResult;

/**
 * The header row of a member's profile feed: the member's social profile, followers, owned
 * publications and collections, shown by the feeds' header row (row type 3, a FollowState) as
 * the member's own or followed.
 */
public class ProfileItem extends FollowState {

    public static final int TYPE_PROFILE = TYPE_CHANNEL;

    public final SocialResult profile;

    public ProfileItem(SocialResult profile) {
        super(null, profile.socialInfo.isOwn, new ChannelProfile());
        this.profile = profile;
        data.info.isFollowed = profile.socialInfo.isFollowed;
        data.relations.followers.total = profile.userFollowers.followers.to;
        data.relations.following.total = profile.userFollowers.following.to;
        data.collections.addAll(profile.items);
        data.collections.total = profile.items.size();
    }
}
