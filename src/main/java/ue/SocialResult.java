package ue;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import java.util.List;

import social.SocialInfo;

/**
 * A member's social profile as the profile feed shows it: the profile, its followers, the
 * publications the member owns (cids) and the member's collections.
 */
public final class SocialResult {

    public SocialInfo socialInfo;
    public UserFollowers userFollowers;
    public List<String> ownedPublications;
    public List<Collection> items;
}
