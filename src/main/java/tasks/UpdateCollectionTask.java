package tasks;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.dravino.dispatch.ServiceProvider;
import app.feedback.OfflineActionStore;
import app.offline.action.CreateCollectionAction;
import io.reactivex.functions.Action;
import requests.UpdateCollectionRequest;

/**
 * A collection made offline is still a queued creation (its localId is that row): the change is
 * written into the queued creation, so the server gets the collection as it is now.
 */
public final class UpdateCollectionTask implements Action {
    public final UpdateCollectionRequest request;
    public final Collection collection;

    public UpdateCollectionTask(UpdateCollectionRequest request, Collection collection) {
        this.request = request;
        this.collection = collection;
    }

    @Override
    public void run() throws Exception {
        CreateCollectionAction action = new CreateCollectionAction(request.title, request.isPublic);
        if (OfflineActionStore.updateData(ServiceProvider.current(), action, collection.localId) < 0) {
            throw new IllegalStateException("The queued collection could not be changed");
        }
    }
}
