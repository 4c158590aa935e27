package com.evsanor.dravino.android.core.net;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;

/**
 * The comment thread's vote on its article (1 up, -1 down): the same call as ArticleVoteApi.vote.
 */
public final class CommentsRequest {

    private CommentsRequest() {
    }

    public static io.reactivex.Single<JsonElement> send(Service service, String articleId, int vote) {
        return ArticleVoteApi.vote(service, articleId, vote);
    }
}
