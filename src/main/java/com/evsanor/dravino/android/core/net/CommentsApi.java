package com.evsanor.dravino.android.core.net;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

import app.publication.tasks.Singles;
import comments.SyncState;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

/**
 * The comment calls of a service. Like GetArticleThread (CommentThreadRepository) they go to
 * "articlecomments/<method>" through the content proxy; the method names and the JSON bodies (the
 * keys the offline actions keep) are this build's reading of the server.
 */
public final class CommentsApi {

    private CommentsApi() {
    }

    /** Posts a comment (or the stored method, e.g. "PostComment"); the reply is the thread. */
    public static Single<SyncState> postComment(Service service, String method, String issueId, String parentCommentId,
                                               String articleId, String subject, String text, String opinionText,
                                               String opinionId, String attachments) {
        JsonObject body = new JsonObject();
        body.addProperty("issue_id", issueId);
        body.addProperty("parent_comment_id", parentCommentId);
        body.addProperty("article_id", articleId);
        body.addProperty("subject", subject);
        body.addProperty("text", text);
        body.addProperty("opinion_text", opinionText);
        body.addProperty("opinion_id", opinionId);
        body.addProperty("attachments", attachments);
        return Singles.of(send(service, TextUtils.isEmpty(method) ? "PostComment" : method, body)
                .map(new CommentThreadParser(service)));
    }

    public static Single<JsonElement> voteComment(Service service, String threadKey, String commentId, int vote) {
        JsonObject body = new JsonObject();
        body.addProperty("thread_key", threadKey);
        body.addProperty("post_id", commentId);
        body.addProperty("vote", vote);
        return Singles.of(send(service, "VoteComment", body));
    }

    /** report is the reason's index: spam, unlawful, harassment, indecent, irrelevant. */
    public static io.reactivex.Completable reportComment(Service service, String articleId, String commentId, int report) {
        JsonObject body = new JsonObject();
        body.addProperty("article_id", articleId);
        body.addProperty("post_id", commentId);
        body.addProperty("report", report);
        return new CompletableFromSingle<>(send(service, "ReportComment", body));
    }

    public static Single<JsonElement> deleteComment(Service service, String issueId, String articleId, String commentId) {
        JsonObject body = new JsonObject();
        body.addProperty("issue_id", issueId);
        body.addProperty("article_id", articleId);
        body.addProperty("post_id", commentId);
        return Singles.of(send(service, "DeleteComment", body));
    }

    static Single<JsonElement> send(Service service, String method, JsonObject body) {
        ServiceRequest2 request = new ServiceRequest2(service, "articlecomments/" + method);
        request.uriBuilder.appendQueryParameter("useContentProxy", "true");
        request.setJsonBody(body);
        return request.postJson();
    }
}
