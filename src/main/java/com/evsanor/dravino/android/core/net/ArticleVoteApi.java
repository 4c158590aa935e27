package com.evsanor.dravino.android.core.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

import app.publication.tasks.Singles;

/**
 * The reader's vote on an article (1 like, any other value a dislike), sent like the comment calls.
 */
public final class ArticleVoteApi {

    private ArticleVoteApi() {
    }

    public static io.reactivex.Single<JsonElement> vote(Service service, String articleId, int vote) {
        JsonObject body = new JsonObject();
        body.addProperty("article_id", articleId);
        body.addProperty("vote", vote);
        return Singles.of(CommentsApi.send(service, "VoteArticle", body));
    }
}
