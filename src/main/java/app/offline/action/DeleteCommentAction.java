/*
 * Queues the deletion of a comment. The payload carries the issue, article and post ids, while
 * only the post id is kept as a field and used as the item id.
 */
package app.offline.action;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;

public class DeleteCommentAction extends OfflineAction {
    public String postId;

    /**
     * The arguments go issue, article, post; swapping them writes a payload that names a different
     * comment.
     */
    public DeleteCommentAction(String issueId, String articleId, String postId) {
        this.postId = postId;

        JsonObject data = new JsonObject();
        data.addProperty("article_id", articleId);
        data.addProperty("post_id", this.postId);
        data.addProperty("issue_id", issueId);

        this.data = data;
    }

    @Override
    public String getEndpoint() {
        return "/dravino/offline/delete_comment";
    }

    @Override
    public int getCode() {
        return 3;
    }

    @Override
    public String getItemId() {
        return postId;
    }

    public DeleteCommentAction(Cursor c) {
        int colServiceId = c.getColumnIndex("service_id");
        int colActionId = c.getColumnIndex("action_id");
        int colItemId = c.getColumnIndex("action_on_item");
        int colActionData = c.getColumnIndex("action_data");

        service = AppComponent2.current().getDbManager().getService(c.getLong(colServiceId));
        // A stored service id that resolves to null is replaced by the default service.
        if (service == null) service = ServiceProvider.getDefaultService();
        actionId = c.getLong(colActionId);
        // The post id comes from action_on_item, and the issue and article ids stay only in the
        // parsed data.
        postId = c.getString(colItemId);
        data = new JsonParser().parse(c.getString(colActionData)).getAsJsonObject();
    }
}
