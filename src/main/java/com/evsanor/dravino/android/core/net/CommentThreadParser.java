/*
 * Turns a comment call's JSON reply into a SyncState, and serves as the map step of
 * CommentsApi.postComment. apply copies the reply and lowercases the copy's keys, then reads the
 * thread's fields. It builds a Comment from each object in "posts", indexes that comment and all
 * its replies by id, and adds it to the thread. The comment count is set last because its fallback
 * comes from the thread after every post is in.
 */
package com.evsanor.dravino.android.core.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.Service;

import app.json.JsonUtils;
import comments.Comment;
import comments.SyncState;
import io.reactivex.functions.Function;

/**
 * Reads an article's comment thread as the comment calls return it: the thread's own values, then
 * its "Posts" with their replies (keys matched in lower case, as Comment reads a post).
 */
public final class CommentThreadParser implements Function<JsonElement, SyncState> {
    public final Service service;

    public CommentThreadParser(Service service) {
        this.service = service;
    }

    @Override
    public SyncState apply(JsonElement reply) {
        SyncState thread = new SyncState();
        thread.service = service;
        // A null or non-object reply yields an empty thread that still carries the service.
        if (reply == null || !reply.isJsonObject()) {
            return thread;
        }
        // Parsing the reply's text builds a separate tree, so lowercaseKeys does not alter the
        // caller's element.
        JsonObject json = new JsonParser().parse(reply.toString()).getAsJsonObject();
        JsonUtils.lowercaseKeys(json);
        thread.threadKey = JsonUtils.getFirstString(json, null, "threadkey", "threadid");
        thread.articleId = JsonUtils.getString(json, "articleid");
        thread.articleName = JsonUtils.getStringOr(json, "articlename", thread.articleId);
        thread.articleTitle = JsonUtils.getString(json, "articletitle");
        thread.issueId = JsonUtils.getString(json, "issueid");
        thread.accountId = JsonUtils.getString(json, "accountid");
        JsonArray posts = JsonUtils.getArray(json, "posts");
        if (posts != null) {
            for (JsonElement post : posts) {
                if (post.isJsonObject()) {
                    Comment comment = new Comment(post.getAsJsonObject());
                    index(thread, comment);
                    thread.addComment(comment);
                }
            }
        }
        // The server's commentcount is used when present; without it, thread.countComments()
        // supplies the value after all posts are added.
        thread.commentCount = JsonUtils.getIntOr(json, "commentcount", thread.countComments());
        return thread;
    }

    /** A comment and its replies, by id. */
    private static void index(SyncState thread, Comment comment) {
        if (comment.id != null) {
            thread.commentsById.put(comment.id, comment);
        }
        // The recursion reaches replies at any depth, so a nested reply can be found by id just
        // like a top-level post.
        for (Comment reply : comment.replies) {
            index(thread, reply);
        }
    }
}
