/*
 * Queues a report on a comment with an integer report value. The post id is the item id, and the
 * article id is kept both as a field and in the payload.
 */
package app.offline.action;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di3.AppComponent2;
import app.json.JsonUtils;
import app.dravino.dispatch.ServiceProvider;

public class ReportCommentAction extends OfflineAction {
    public String postId;
    public String articleId;

    /**
     * The report value is stored exactly as given, with no range check here.
     */
    public ReportCommentAction(String articleId, String postId, int report) {
        this.articleId = articleId;
        this.postId = postId;

        JsonObject data = new JsonObject();
        data.addProperty("article_id", articleId);
        data.addProperty("post_id", postId);
        data.addProperty("report", report);

        this.data = data;
    }

    @Override
    public String getEndpoint() {
        return "/dravino/offline/comment_report";
    }

    @Override
    public int getCode() {
        return 2;
    }

    @Override
    public String getItemId() {
        return postId;
    }

    public ReportCommentAction(Cursor c) {
        int colServiceId = c.getColumnIndex("service_id");
        int colActionId = c.getColumnIndex("action_id");
        int colItemId = c.getColumnIndex("action_on_item");
        int colActionData = c.getColumnIndex("action_data");

        service = AppComponent2.current().getDbManager().getService(c.getLong(colServiceId));
        // Falls back to the default service when the stored service id finds nothing.
        if (service == null) service = ServiceProvider.getDefaultService();
        actionId = c.getLong(colActionId);
        // The post id comes from action_on_item and the article id from the payload's article_id,
        // with "" when it is missing, so both fields are set again after a reload.
        postId = c.getString(colItemId);
        data = new JsonParser().parse(c.getString(colActionData)).getAsJsonObject();
        articleId = JsonUtils.getStringOr(data, "article_id", "");
    }
}
