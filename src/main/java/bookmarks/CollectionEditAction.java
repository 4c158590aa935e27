/*
 * A Callable for after an edit. When the api keeps a cache, call changes the matching cached JSON
 * entry. It then sets the new title and visibility on the given Collection object and returns that
 * same object.
 */
package bookmarks;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import java.util.concurrent.Callable;

import api.CollectionsApi;

/**
 * After a collection was changed, writes its new title and visibility into the cached list and
 * gives the collection back with them.
 */
public final class CollectionEditAction implements Callable<Collection> {
    public final CollectionsApi api;
    public final Collection collection;
    public final String title;
    public final boolean isPublic;

    public CollectionEditAction(CollectionsApi api, Collection collection, String title, boolean isPublic) {
        this.api = api;
        this.collection = collection;
        this.title = title;
        this.isPublic = isPublic;
    }

    @Override
    public Collection call() throws Exception {
        // Without a cache there is nothing to change, but the object below is still updated, so
        // the caller gets the new values either way.
        if (api.hasCache()) {
            api.updateCollection(collection, (array, found) -> {
                // Only the found element is written; its "name" and "isPublic" keys take the new
                // values.
                found.getAsJsonObject().addProperty("name", title);
                found.getAsJsonObject().addProperty("isPublic", isPublic);
            });
        }
        // One title fills name, title and hashtag, so whichever of the three is read later shows
        // it.
        collection.name = title;
        collection.title = title;
        collection.hashtag = title;
        collection.isPublic = isPublic;
        // The instance passed to the constructor, changed in place, not a copy.
        return collection;
    }
}
