package ue;

import com.google.gson.JsonObject;

import app.json.JsonUtils;
import qi.Range;

/**
 * Whether the signed-in user follows a member, and how many members follow them and they follow.
 * Each Range runs from the entries loaded (none here) to the total the server reports.
 */
public final class UserFollowers {

    public boolean isFollowed;
    public Range<Integer> followers;
    public Range<Integer> following;

    // A missing object reads as nobody following either way.
    public static UserFollowers parse(JsonObject json) {
        UserFollowers userFollowers = new UserFollowers();
        // The same flag book details reads as UserFollowers.IsFollowing.
        userFollowers.isFollowed = json != null && JsonUtils.getBooleanOr(json, "IsFollowing", false);
        userFollowers.followers = new Range<>(0, json == null ? 0 : JsonUtils.getFirstInt(json, 0, 0, "FollowersTotal", "followersTotal"));
        userFollowers.following = new Range<>(0, json == null ? 0 : JsonUtils.getFirstInt(json, 0, 0, "FollowingTotal", "followingTotal"));
        return userFollowers;
    }
}
