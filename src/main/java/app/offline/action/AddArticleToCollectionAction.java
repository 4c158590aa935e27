/*
 * Queues an "add article to collections" request so it can be sent later. One constructor builds
 * the JSON payload from live objects, and the other rebuilds the action from a stored row. The
 * overrides supply the endpoint, the type code and the article id that the action is keyed on.
 */
package app.offline.action;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import java.util.HashSet;
import java.util.Set;

import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;

public class AddArticleToCollectionAction extends OfflineAction {
    public String articleId;

    public AddArticleToCollectionAction(String articleId, Set<Collection> collections) {
        this.articleId = articleId;

        Set<String> collectionsNames = new HashSet<>();
        Set<String> localCollectionIds = new HashSet<>();
        // Splits the collections by offlineId: any value other than -1 goes into
        // offline_collections as that number, and the rest are named by their server id. offlineId
        // must be non-null, because longValue() is called on it.
        for (Collection collection : collections) {
            if (collection.offlineId.longValue() != -1L) {
                localCollectionIds.add(String.valueOf(collection.offlineId));
            } else {
                collectionsNames.add(collection.id);
            }
        }

        JsonObject data = new JsonObject();
        data.addProperty("article_id", articleId);
        // Each group is comma-joined. A collection with offlineId 12 plus a server collection
        // "abc" give collections "abc" and offline_collections "12", and an empty group gives an
        // empty string.
        data.addProperty("collections", TextUtils.join(",", collectionsNames));
        data.addProperty("offline_collections", TextUtils.join(",", localCollectionIds));

        this.data = data;
    }

    @Override
    public String getEndpoint() {
        return "/dravino/offline/add_article_to_collection";
    }

    @Override
    public int getCode() {
        return 5;
    }

    @Override
    public String getItemId() {
        return articleId;
    }

    public AddArticleToCollectionAction(Cursor c) {
        int colServiceId = c.getColumnIndex("service_id");
        int colActionId = c.getColumnIndex("action_id");
        c.getColumnIndex("action_type");
        int colItemId = c.getColumnIndex("action_on_item");
        int colActionData = c.getColumnIndex("action_data");

        // Looks up the service by its stored id and uses the default service when the database
        // returns null.
        service = AppComponent2.current().getDbManager().getService(c.getLong(colServiceId));
        if (service == null) service = ServiceProvider.getDefaultService();
        actionId = c.getLong(colActionId);
        articleId = c.getString(colItemId);
        data = new JsonParser().parse(c.getString(colActionData)).getAsJsonObject();
    }
}
