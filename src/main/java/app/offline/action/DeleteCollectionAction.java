/*
 * Queues the deletion of one collection, keyed by its id, which is kept both as the item id and in
 * the payload under collection_id.
 */
package app.offline.action;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;

public class DeleteCollectionAction extends OfflineAction {
    public String collectionId;

    public DeleteCollectionAction(String collectionId) {
        this.collectionId = collectionId;

        JsonObject data = new JsonObject();
        data.addProperty("collection_id", collectionId);

        this.data = data;
    }

    @Override
    public String getEndpoint() {
        return "/dravino/offline/delete_collection";
    }

    @Override
    public int getCode() {
        return 6;
    }

    @Override
    public String getItemId() {
        return collectionId;
    }

    public DeleteCollectionAction(Cursor c) {
        int colServiceId = c.getColumnIndex("service_id");
        int colActionId = c.getColumnIndex("action_id");
        int colItemId = c.getColumnIndex("action_on_item");
        int colActionData = c.getColumnIndex("action_data");

        service = AppComponent2.current().getDbManager().getService(c.getLong(colServiceId));
        // A stored service id that the database cannot resolve falls back to the default service.
        if (service == null) service = ServiceProvider.getDefaultService();
        actionId = c.getLong(colActionId);
        // The collection id is read back from action_on_item, the column that matches getItemId,
        // rather than from the payload.
        collectionId = c.getString(colItemId);
        data = new JsonParser().parse(c.getString(colActionData)).getAsJsonObject();
    }
}
