package ue;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import java.util.List;

import opinion.Opinion;
import opinion.OpinionTextParser;
import qi.PagedList;
import social.SocialInfo;

/**
 * A member's social profile as the profile feed shows it: the profile, its followers, its first
 * page of opinions and of trends it leads, the publications the member owns (cids) and the
 * member's collections.
 */
public final class SocialResult {

    public SocialInfo socialInfo;
    public UserFollowers userFollowers;
    public PagedList<Opinion> opinions;
    public PagedList<OpinionTextParser> trends;
    public List<String> ownedPublications;
    public List<Collection> items;
}
