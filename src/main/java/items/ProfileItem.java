package items;

import ue.SocialResult;

/**
 * The header row of a member's profile feed: the member's social profile, followers, owned
 * publications and collections.
 */
public class ProfileItem extends FeedItem {

    public static final int TYPE_PROFILE = 3;

    public final SocialResult profile;

    public ProfileItem(SocialResult profile) {
        this.profile = profile;
    }

    @Override
    public int getType() {
        return TYPE_PROFILE;
    }
}
