/*
 * Queues an edit of a collection's title and public flag. The collection id is not written into
 * the payload; it travels as the item id and is read back from action_on_item.
 */
package app.offline.action;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;

public class EditCollectionAction extends OfflineAction {
    public String collectionId;

    public EditCollectionAction(String collectionId, String title, boolean isPublic) {
        this.collectionId = collectionId;

        // The payload has the same title and is_public shape as the one CreateCollectionAction
        // builds.
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("is_public", isPublic);

        this.data = data;
    }

    @Override
    public String getEndpoint() {
        return "/dravino/offline/edit_collection";
    }

    @Override
    public int getCode() {
        return 7;
    }

    @Override
    public String getItemId() {
        return collectionId;
    }

    public EditCollectionAction(Cursor c) {
        int colServiceId = c.getColumnIndex("service_id");
        int colActionId = c.getColumnIndex("action_id");
        int colItemId = c.getColumnIndex("action_on_item");
        int colActionData = c.getColumnIndex("action_data");

        service = AppComponent2.current().getDbManager().getService(c.getLong(colServiceId));
        // Falls back to the default service when the stored service id finds no match.
        if (service == null) service = ServiceProvider.getDefaultService();
        actionId = c.getLong(colActionId);
        // Without this line a reloaded action would have a null collectionId, and getItemId would
        // return null.
        collectionId = c.getString(colItemId);
        data = new JsonParser().parse(c.getString(colActionData)).getAsJsonObject();
    }
}
