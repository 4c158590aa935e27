package offline;

import app.feedback.OfflineActionStore;
import app.offline.action.CreateCollectionAction;
import app.offline.action.DeleteCollectionAction;
import app.offline.action.EditCollectionAction;
import app.offline.action.OfflineAction;
import app.publication.tasks.Singles;

import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonElement;

import io.reactivex.Single;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Changes to the user's collections made while offline: each is queued in the offline actions
 * table, and OfflineActionStore sends it once the service can be reached. The reply is the queued
 * action's data; the queue failing fails the Single.
 */
public final class CollectionActions {

    private CollectionActions() {
    }

    public static Single<JsonElement> createCollection(Service service, String title, boolean isPublic) {
        return queue(service, new CreateCollectionAction(title, isPublic));
    }

    public static Single<JsonElement> editCollection(Service service, String collectionId, String title, boolean isPublic) {
        return queue(service, new EditCollectionAction(collectionId, title, isPublic));
    }

    public static Single<JsonElement> deleteCollection(Service service, String collectionId) {
        return queue(service, new DeleteCollectionAction(collectionId));
    }

    private static Single<JsonElement> queue(final Service service, final OfflineAction action) {
        return Singles.of(Single.fromCallable(new Callable<JsonElement>() {
            @Override
            public JsonElement call() throws IOException {
                action.service = service;
                long rowId = OfflineActionStore.insert(service, action);
                if (rowId == -1L) {
                    throw new IOException("The action could not be kept for later: " + action.getEndpoint());
                }
                action.actionId = rowId;
                return action.data;
            }
        }));
    }
}
