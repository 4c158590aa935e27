package com.evsanor.dravino.android.core.net;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

import app.json.JsonUtils;
import app.publication.tasks.Singles;

/**
 * The link that shares one comment of an article, asked like the other comment calls
 * ("articlecomments/GetCommentLink"); the reply holds it as "url" or is the link itself.
 */
public final class CommentRequest {

    private CommentRequest() {
    }

    public static io.reactivex.Single<String> postComment(Service service, String articleId, String commentKey) {
        JsonObject body = new JsonObject();
        body.addProperty("article_id", articleId);
        body.addProperty("comment_key", commentKey);
        return Singles.of(CommentsApi.send(service, "GetCommentLink", body)
                .map(json -> json.isJsonPrimitive() ? json.getAsString() : JsonUtils.getFirstString(json, "", "url", "Url")));
    }
}
