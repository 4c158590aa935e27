package remote;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.concurrent.Callable;

import api.CollectionsApi;
import app.db.OfflineActionDbAdapter;

/**
 * Deletes a collection: one made offline only drops its queued creation (its localId is that
 * row); any other is deleted on the server. The collection then leaves the cached list.
 */
public final class DeleteCollectionCallable implements Callable<JsonElement> {
    public final CollectionsApi api;
    public final Collection collection;

    public DeleteCollectionCallable(CollectionsApi api, Collection collection) {
        this.api = api;
        this.collection = collection;
    }

    @Override
    public JsonElement call() throws Exception {
        JsonElement reply;
        if (collection.localId.longValue() != -1L) {
            OfflineActionDbAdapter.deleteActionById(api.service, collection.localId);
            reply = JsonNull.INSTANCE;
        } else {
            reply = api.delete(collection);
        }
        if (api.hasCache()) {
            api.updateCollection(collection, (array, found) -> array.remove(found));
        }
        return reply;
    }
}
