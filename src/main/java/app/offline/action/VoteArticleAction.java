/*
 * Queues a vote on an article. The integer vote is kept only in the payload and getVote reads it
 * back, so it works the same once the action is rebuilt from a stored row.
 */
package app.offline.action;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;

public class VoteArticleAction extends OfflineAction {
    public String articleId;

    public VoteArticleAction(String articleId, int vote) {
        this.articleId = articleId;

        JsonObject data = new JsonObject();
        data.addProperty("article_id", articleId);
        data.addProperty("vote", vote);

        this.data = data;
    }

    @Override
    public String getEndpoint() {
        return "/dravino/offline/vote_article";
    }

    @Override
    public int getCode() {
        // Across the action classes here, each code from 0 to 8 is used exactly once.
        return 0;
    }

    @Override
    public String getItemId() {
        return articleId;
    }

    public int getVote() {
        // The vote is read directly, so a payload without it makes get return null and this call
        // throw.
        return data.get("vote").getAsInt();
    }

    public VoteArticleAction(Cursor c) {
        int colServiceId = c.getColumnIndex("service_id");
        int colActionId = c.getColumnIndex("action_id");
        c.getColumnIndex("action_type");
        int colItemId = c.getColumnIndex("action_on_item");
        int colActionData = c.getColumnIndex("action_data");

        service = AppComponent2.current().getDbManager().getService(c.getLong(colServiceId));
        // When the stored service id resolves to null, the default service is used.
        if (service == null) service = ServiceProvider.getDefaultService();
        actionId = c.getLong(colActionId);
        // The article id comes back from action_on_item, and the vote stays in the parsed data.
        articleId = c.getString(colItemId);
        data = new JsonParser().parse(c.getString(colActionData)).getAsJsonObject();
    }
}
