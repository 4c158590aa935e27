package api;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.google.gson.JsonElement;

import app.publication.tasks.ProfileRepository;
import app.social.CollectionsCache;
import requests.CreateCollectionRequest;
import requests.UpdateCollectionRequest;

/**
 * The user's bookmark collections on a service, as the collections editor changes them while
 * online (offline changes are queued by offline.CollectionActions instead). It is the collections
 * cache of the service too, so the editor keeps the cached list in step with what it changed.
 */
public final class CollectionsApi extends CollectionsCache {
    public final Service service;

    public CollectionsApi(Service service) {
        super();
        this.service = service;
    }

    /** Creates the collection; the reply holds its new "id". */
    public io.reactivex.Single<JsonElement> execute(Service service, CreateCollectionRequest request) {
        return ProfileRepository.createCollection(service, request.title, request.isPublic);
    }

    /** Renames the collection and sets whether it is public. */
    public io.reactivex.Single<JsonElement> execute(Service service, UpdateCollectionRequest request) {
        return ProfileRepository.editCollection(service, request.collectionId, request.title, request.isPublic);
    }

    /** Deletes the collection on the server; blocks until it answers. */
    public JsonElement delete(Collection collection) {
        return ProfileRepository.deleteCollection(service, collection.id).blockingGet();
    }

    /** Whether a cached list of collections exists to keep in step. */
    public boolean hasCache() {
        return isCacheFresh("collections_cache", 0);
    }
}
