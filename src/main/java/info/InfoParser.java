/*
 * Turns a JSON element into a new ChannelInfo; a null or non-object input returns it untouched.
 * Each string falls back to null and each boolean to false. The details block is read only when
 * getFirstObject finds one under either spelling.
 */
package info;

import com.google.gson.JsonElement;

import app.json.JsonUtils;
import profile.ChannelInfo;

/**
 * Reads a channel's "info" object, as the server sends it with a profile (and in its reply to a
 * follow or unfollow request). Keys are read capitalised or camel-case; missing ones stay unset.
 */
public final class InfoParser {

    private InfoParser() {
    }

    public static ChannelInfo parse(JsonElement json) {
        ChannelInfo info = new ChannelInfo();
        if (json == null || !json.isJsonObject()) {
            return info;
        }
        info.name = JsonUtils.getFirstString(json, null, "Name", "name");
        info.avatarUrl = JsonUtils.getFirstString(json, null, "AvatarUrl", "avatarUrl");
        info.coverUrl = JsonUtils.getFirstString(json, null, "CoverUrl", "coverUrl");
        info.address = JsonUtils.getFirstString(json, null, "Address", "address");
        // The camel-case lookup supplies the default for the capitalised one, so when both keys
        // are present the capitalised value wins; {"isPrivate": true} alone gives true.
        info.isPrivate = JsonUtils.getBooleanOr(json, "IsPrivate", JsonUtils.getBooleanOr(json, "isPrivate", false));
        // The JSON key is IsFollowing while the field is isFollowed.
        info.isFollowed = JsonUtils.getBooleanOr(json, "IsFollowing", JsonUtils.getBooleanOr(json, "isFollowing", false));
        JsonElement details = JsonUtils.getFirstObject(json, "Details", "details");
        // info.details is written into, not replaced, so a new ChannelInfo must already hold a
        // details object; without a details block it keeps its initial values.
        if (details != null) {
            info.details.title = JsonUtils.getFirstString(details, null, "Title", "title");
            info.details.company = JsonUtils.getFirstString(details, null, "Company", "company");
            info.details.facebook = JsonUtils.getFirstString(details, null, "Facebook", "facebook");
            info.details.google = JsonUtils.getFirstString(details, null, "Google", "google");
            info.details.twitter = JsonUtils.getFirstString(details, null, "Twitter", "twitter");
            info.details.website = JsonUtils.getFirstString(details, null, "Website", "website");
            info.details.tel = JsonUtils.getFirstString(details, null, "Tel", "tel");
            info.details.email = JsonUtils.getFirstString(details, null, "Email", "email");
        }
        return info;
    }
}
