/*
 * Queues a vote on a comment, keyed by post id. The issue id is kept as a field and in the
 * payload; on reload it comes from the payload, while the post id comes from action_on_item.
 */
package app.offline.action;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di3.AppComponent2;
import app.json.JsonUtils;
import app.dravino.dispatch.ServiceProvider;

public class VoteCommentAction extends OfflineAction {
    public String postId;
    public String issueId;

    /**
     * The constructor takes the issue id, then the post id, then the integer vote.
     */
    public VoteCommentAction(String issueId, String postId, int vote) {
        this.issueId = issueId;
        this.postId = postId;

        JsonObject data = new JsonObject();
        data.addProperty("issue_id", issueId);
        data.addProperty("post_id", this.postId);
        data.addProperty("vote", vote);

        this.data = data;
    }

    @Override
    public String getEndpoint() {
        return "/dravino/offline/vote_comment";
    }

    @Override
    public int getCode() {
        return 1;
    }

    @Override
    public String getItemId() {
        return postId;
    }

    public VoteCommentAction(Cursor c) {
        int colServiceId = c.getColumnIndex("service_id");
        int colActionId = c.getColumnIndex("action_id");
        int colItemId = c.getColumnIndex("action_on_item");
        int colActionData = c.getColumnIndex("action_data");

        service = AppComponent2.current().getDbManager().getService(c.getLong(colServiceId));
        // A stored service id that resolves to null is replaced by the default service.
        if (service == null) service = ServiceProvider.getDefaultService();
        actionId = c.getLong(colActionId);
        postId = c.getString(colItemId);
        // action_data must hold a JSON object, or getAsJsonObject throws.
        data = new JsonParser().parse(c.getString(colActionData)).getAsJsonObject();
        // Uses an empty string when the stored payload has no issue_id.
        issueId = JsonUtils.getStringOr(data, "issue_id", "");
    }
}
