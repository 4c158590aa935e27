package social;

import com.google.gson.JsonElement;

import app.json.JsonUtils;

/**
 * A member's social profile flags as the server sends them in its SocialInfo object: whether the
 * profile is hidden from others, whether it is the signed-in user's own, and whether the signed-in
 * user follows it. A missing object reads as a visible profile of someone else, not followed.
 */
public final class SocialInfo {

    public boolean hidden;
    public boolean isOwn;
    /** Set again by the callers from UserFollowers.IsFollowing when they read it. */
    public boolean isFollowed;

    public SocialInfo(JsonElement json) {
        if (json == null || !json.isJsonObject()) {
            return;
        }
        this.hidden = JsonUtils.getBooleanOr(json, "IsHidden", false);
        this.isOwn = JsonUtils.getBooleanOr(json, "IsOwn", false);
        this.isFollowed = JsonUtils.getBooleanOr(json, "IsFollowing", false);
    }
}
