/*
 * Queues the creation of a collection, with only its title and public flag in the payload; the
 * Cursor constructor restores the service, action id and payload from a stored row.
 */
package app.offline.action;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;

public class CreateCollectionAction extends OfflineAction {

    public CreateCollectionAction(String title, boolean isPublic) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("is_public", isPublic);

        this.data = data;
    }

    @Override
    public String getEndpoint() {
        return "/dravino/offline/create_collection";
    }

    @Override
    public int getCode() {
        return 8;
    }

    @Override
    public String getItemId() {
        // The endpoint path serves as the item id, so every create action shares the same key.
        return "/dravino/offline/create_collection";
    }

    public CreateCollectionAction(Cursor c) {
        int colServiceId = c.getColumnIndex("service_id");
        int colActionId = c.getColumnIndex("action_id");
        c.getColumnIndex("action_on_item");
        int colActionData = c.getColumnIndex("action_data");

        service = AppComponent2.current().getDbManager().getService(c.getLong(colServiceId));
        // When the stored service id no longer resolves in the database, the default service is
        // used instead.
        if (service == null) service = ServiceProvider.getDefaultService();
        actionId = c.getLong(colActionId);
        // getAsJsonObject throws if the stored action_data is not a JSON object.
        data = new JsonParser().parse(c.getString(colActionData)).getAsJsonObject();
    }
}
