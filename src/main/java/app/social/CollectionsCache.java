/*
 * Keeps the user's collections as JSON in the private app file collections_cache, asking the
 * server when the network is up and falling back to that file or to stored offline actions when it
 * is not. Construction subscribes to service-added events, so each new service's collections are
 * fetched and written into the cache on an I/O thread. Online fetches rewrite the file after
 * success, and updateCollection edits one entry of it in place.
 */
package app.social;

import app.offline.action.AddArticleToCollectionAction;
import app.offline.action.OfflineAction;
import app.article.model.Article;
import app.rx.EventBus;
import cache.CacheFileReader;
import app.common.NetworkUtils;
import app.db.OfflineActionDbAdapter;
import di.App;
import app.events.ServiceAddedEvent;
import filters.ServiceEventFilter;
import app.json.JsonUtils;
import app.publication.tasks.DeferredTask;
import app.publication.tasks.ProfileRepository;
import files.FileUtils;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import loading.LoadPolicy;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleDoAfterSuccess;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.schedulers.Schedulers;

public class CollectionsCache {
    public CollectionsCache() {
        EventBus.instance.ofType(ServiceAddedEvent.class).filter(ServiceEventFilter.INSTANCE).observeOn(Schedulers.io()).subscribe(new CollectionsCacheConsumer(this, 0));
    }

    public static boolean isCacheFresh(String key, long timeout) {
        File file = App.current().appContext.getFileStreamPath(key);
        if (!file.exists()) {
            return false;
        }
        // A timeout of 0 accepts a file of any age. Otherwise an expired file is deleted: with
        // timeout 60000 and a file written 61 seconds ago, 61000 is past the limit, so the file is
        // removed and false returned.
        if (timeout != 0 && file.lastModified() + timeout <= new Date().getTime()) {
            file.delete();
            return false;
        }
        return true;
    }

    public io.reactivex.Completable loadCollections(Service service, Article article, Set<Collection> collections) {
        if (NetworkUtils.isNetworkConnected()) {
            return ProfileRepository.addToCollections(service, article.getDisplayName(), Collection.toIds(collections));
        }
        // Offline, completion waits on findOfflineActionId for a matching
        // AddArticleToCollectionAction, and the id it yields is discarded.
        return new CompletableFromSingle<>(findOfflineActionId(service, new AddArticleToCollectionAction(article.getDisplayName(), collections)));
    }

    public final JsonArray updateCollection(Collection collection, io.reactivex.functions.BiConsumer<JsonArray, JsonElement> collectionUpdater) throws Exception {
        boolean useName = true;
        // The whole cache file is parsed as one JSON array; a missing file makes openFileInput
        // throw FileNotFoundException.
        JsonArray collectionArray = new JsonParser().parse(FileUtils.readFully(App.current().appContext.openFileInput("collections_cache")).toString()).getAsJsonArray();
        String collectionKey = "id";
        // Collections without a server id are matched by comparing their offline id with the
        // offline_id field instead of by id.
        if (TextUtils.isEmpty(collection.id)) {
            useName = false;
            collectionKey = "offline_id";
        }
        JsonElement foundCollection = null;
        int i = 0;
        while (i < collectionArray.size()) {
            JsonElement candidate = collectionArray.get(i);
            JsonObject accessFoundCollection = candidate.getAsJsonObject();
            if (useName ? collection.id.equals(JsonUtils.getString(accessFoundCollection, collectionKey)) : collection.offlineId.longValue() == JsonUtils.getLong(accessFoundCollection, collectionKey)) {
                foundCollection = candidate;
                break;
            }
            i++;
        }
        // Only the first match is updated and the file rewritten; with no match the file is left
        // untouched, and the parsed array is returned either way.
        if (foundCollection != null) {
            collectionUpdater.accept(collectionArray, foundCollection);
            writeCacheFile(collectionArray, "collections_cache");
        }
        return collectionArray;
    }

    public io.reactivex.Single<JsonElement> fetchArticleCollections(Service service, String articleName) {
        return new ServiceRequest2(service, String.format("v1/articles/%s/collections/", new Object[]{articleName})).getJson();
    }

    public io.reactivex.Single<JsonElement> getCollections(Service service) {
        if (NetworkUtils.isNetworkConnected()) {
            // After a successful fetch, the consumer in mode 1 writes the result into the cache
            // file.
            return new SingleDoAfterSuccess<>(ProfileRepository.fetchCollections(service), new CollectionsCacheConsumer(this, 1));
        }
        if (isCacheFresh("collections_cache", 0)) {
            return readCacheFile("collections_cache");
        }
        // Offline with no cache file, the result is an empty JSON array.
        ArrayList collections = new ArrayList<>();
        JsonArray result = new JsonArray();
        result.addAll(JsonUtils.toJsonArray(collections));
        return new SingleJust<>(result);
    }

    /**
     * The current service's collections after a change to the collection: REFRESH asks the
     * server again (online; the cache is rewritten), otherwise the cache answers. Blocks, so it
     * runs on a worker.
     */
    public JsonElement load(Collection collection, LoadPolicy policy) {
        Service service = App.current().getDbManager().getCurrentService();
        // Without a current service the cache answers even for REFRESH.
        if (service == null) {
            return getCached("collections_cache").blockingGet();
        }
        return (policy == LoadPolicy.REFRESH ? getCollections(service) : getCached("collections_cache")).blockingGet();
    }

    /**
     * The collections cached under the key, whatever their age; an empty JSON array when there is
     * no cache file.
     */
    public io.reactivex.Single<JsonElement> getCached(String key) {
        if (isCacheFresh(key, 0)) {
            return readCacheFile(key);
        }
        return new SingleJust<>(new JsonArray());
    }

    /** Replaces the cache file under the key with the element. */
    public final void update(JsonElement element, String key) throws IOException {
        writeCacheFile(element, key);
    }

    public final io.reactivex.Single<JsonElement> readCacheFile(String fileName) {
        // The file is read only when the Single is subscribed.
        return new SingleFromCallable<>(new CacheFileReader(fileName, 1));
    }

    public final void writeCacheFile(JsonElement collection, String fileName) throws IOException {
        // Mode 0 opens the private file for overwriting, so the previous contents are replaced;
        // the stream is closed even when the write fails, and bytes use the platform default
        // charset.
        FileOutputStream fos = App.current().appContext.openFileOutput(fileName, 0);
        try {
            fos.write(collection.toString().getBytes());
        } finally {
            fos.close();
        }
    }

    public final io.reactivex.Single<Long> findOfflineActionId(Service service, OfflineAction offlineAction) {
        Long actionId = null;
        // The database lookup runs now, on the calling thread, not on subscription.
        Cursor cursor = OfflineActionDbAdapter.findAction(service, offlineAction);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int actionIdColumn = cursor.getColumnIndex("action_id");
                // The id stays null when there is no cursor, no row, or no action_id column.
                if (actionIdColumn >= 0) {
                    actionId = cursor.getLong(actionIdColumn);
                }
            }
            cursor.close();
        }
        // The found id, or null, is handed to a task that runs on subscription.
        return new SingleFromCallable<>(new DeferredTask(actionId, service, offlineAction));
    }
}
