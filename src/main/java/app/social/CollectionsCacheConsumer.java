/*
 * Consumer whose mode selects what it does with each value: mode 0 takes a service-added event,
 * fetches that service's collections and subscribes a mode-2 instance to store them; every other
 * mode writes the received JSON element to the collections_cache file.
 */
package app.social;

import app.events.ServiceAddedEvent;

import app.publication.tasks.ProfileRepository;

import com.google.gson.JsonElement;

import java.io.IOException;
import io.reactivex.internal.operators.single.SingleDoAfterSuccess;

public final class CollectionsCacheConsumer implements io.reactivex.functions.Consumer {
    public final int mode;
    public final CollectionsCache owner;

    @Override
    public final void accept(Object o) throws IOException {
        CollectionsCache cache;
        JsonElement element;
        switch (mode) {
            case 0:
                {
                    // a service was added: fetch its collections and store them in the cache
                    CollectionsCache target = owner;
                    ServiceAddedEvent event = (ServiceAddedEvent) o;
                    io.reactivex.Single collections = ProfileRepository.fetchCollections(event.service);
                    CollectionsCacheConsumer writer = new CollectionsCacheConsumer(target, 2);
                    new SingleDoAfterSuccess<>(collections, writer).subscribe();
                    return;
                }
            // Mode 2, and mode 1 used after an online fetch, reach the same write as the default.
            case 2:
                cache = owner;
                element = (JsonElement) o;
                break;
            default:
                cache = owner;
                element = (JsonElement) o;
                break;
        }
        cache.writeCacheFile(element, "collections_cache");
    }

    public CollectionsCacheConsumer(CollectionsCache owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
