package app.social;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.json.JsonUtils;
import comments.Comment;

/**
 * What the signed-in user and the others did with a feed article: the user's own comment or
 * another's first comment on it, and whether the user voted on it. Read from the article's
 * context meta or from its SocialInfo object ("Comments" array, "Vote" value, "IsOwn" flag).
 */
public final class ReloadObserver {
    public Comment userComment;
    public Comment otherComment;
    public boolean voted;

    public ReloadObserver() {
    }

    public ReloadObserver(JsonElement json) {
        JsonArray comments = JsonUtils.getArray(json, "Comments");
        if (comments == null) {
            comments = JsonUtils.getArray(json, "comments");
        }
        if (comments != null && comments.size() > 0 && comments.get(0).isJsonObject()) {
            Comment comment = new Comment(comments.get(0).getAsJsonObject());
            if (JsonUtils.getBooleanOr(json, "IsOwn", false)) {
                userComment = comment;
            } else {
                otherComment = comment;
            }
        }
        voted = JsonUtils.getIntOr(json, "Vote", JsonUtils.getIntOr(json, "vote", 0)) != 0;
    }
}
