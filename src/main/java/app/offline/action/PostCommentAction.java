/*
 * Queues posting a comment on an article, optionally as a reply, with an opinion and attachments.
 * The whole request lives in the JSON payload. The accessors read the article id, the offline
 * parent id and the text back out of it, so a restored action answers the same way as a newly
 * built one.
 */
package app.offline.action;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import app.di3.AppComponent2;
import app.json.JsonUtils;
import app.dravino.dispatch.ServiceProvider;
import comments.Attachment;
import comments.Comment;
import opinion.Opinion;

public class PostCommentAction extends OfflineAction {
    public String articleId;

    public PostCommentAction(String method,
                              String issueId,
                              Comment comment,
                              String articleId,
                              String subject,
                              String text,
                              Opinion opinion,
                              ArrayList<Attachment> attachments) {
        this.articleId = articleId;

        JsonObject data = new JsonObject();
        data.addProperty("method", method);
        data.addProperty("issue_id", issueId);
        data.addProperty("article_id", articleId);
        data.addProperty("subject", subject);
        data.addProperty("text", text);
        this.data = data;
        // A reply to a comment that has a server id links through parent_comment_id. A reply to a
        // comment whose id is still null links through that comment's actionId instead. A
        // top-level comment gets neither key.
        if (comment != null) {
            if (comment.id != null) {
                data.addProperty("parent_comment_id", comment.id);
            } else {
                data.addProperty("offline_parent_comment_id", comment.actionId);
            }
        }

        // The opinion id and text are added only when an opinion is given; otherwise neither key
        // exists.
        if (opinion != null) {
            this.data.addProperty("opinion_id", opinion.opinionId);
            this.data.addProperty("opinion_text", opinion.text);
        }

        // Attachments with ids 7 and 9 give "&fileIds=7&fileIds=9". A null or empty list adds no
        // attachments key at all.
        if (attachments != null && attachments.size() > 0) {
            String fileIds = "";
            for (Attachment a : attachments) {
                fileIds += "&fileIds=" + a.id;
            }
            this.data.addProperty("attachments", fileIds);
        }
    }

    @Override
    public String getEndpoint() {
        return "/dravino/offline/post_comment";
    }

    @Override
    public int getCode() {
        return 4;
    }

    @Override
    public String getItemId() {
        return articleId;
    }

    public String getArticleId() {
        return JsonUtils.getStringOr(data, "article_id", "");
    }

    /**
     * Asks JsonUtils for -1 as the fallback, the value used when the payload has no
     * offline_parent_comment_id key, as for top-level comments and replies to server comments.
     */
    public long getOfflineParentCommentId() {
        return  JsonUtils.getIntOr(data, "offline_parent_comment_id", -1);
    }

    public String getText() {
        return JsonUtils.getStringOr(data, "text", "");
    }

    public PostCommentAction(Cursor c) {
        int colServiceId = c.getColumnIndex("service_id");
        int colActionId = c.getColumnIndex("action_id");
        c.getColumnIndex("action_on_item");
        int colActionData = c.getColumnIndex("action_data");

        service = AppComponent2.current().getDbManager().getService(c.getLong(colServiceId));
        if (service == null) service = ServiceProvider.getDefaultService();
        actionId = c.getLong(colActionId);
        data = new JsonParser().parse(c.getString(colActionData)).getAsJsonObject();
        // The article id is restored from the payload, not from action_on_item, with an empty
        // string as the fallback.
        articleId = getArticleId();
    }
}
