/*
 * Base for sources of a user's collections. loadCollections yields them either from JSON already
 * held in cachedJson or from fetcher for service, then maps the result through ResultMapper.
 * Subclasses decide how a chosen set is applied, how it is compared with the current one and how a
 * list becomes an adapter.
 */
package app.reading.load;

import api.CollectionsApi;

import io.reactivex.Single;

import app.collections.ui.CollectionsAdapter;
import app.library.download.ResultMapper;
import app.social.CollectionsCache;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

public abstract class CollectionSource {
    /**
     * When non-null, loadCollections uses this instead of fetching; UiEventHandler kind 1 sets it
     * back to null.
     */
    public JsonElement cachedJson;
    public CollectionsCache fetcher;
    /** The service's collections as the collections editor changes them online. */
    public CollectionsApi api;
    public Set<String> ids;
    public Service service;

    public abstract io.reactivex.Completable applySelection(Set<Collection> set);

    public abstract boolean isOnline();

    public abstract boolean matchesSelection(Set<Collection> set);

    public abstract CollectionsAdapter toViewModel(List<Collection> list);

    public static class CollectionOrderComparator implements Comparator<Collection> {

        // Ascending by order, then default collections first, then by name ignoring case.
        @Override
        public int compare(Collection o1, Collection o2) {
            int order1 = o1.position;
            int order2 = o2.position;
            // Example: equal positions of 3, neither default, names "beta" and "Alpha":
            // compareToIgnoreCase returns a positive value, so Alpha sorts first.
            return order1 != order2 ? order1 < order2 ? -1 : 1 : o1.isDefault() == o2.isDefault() ? o1.name.compareToIgnoreCase(o2.name) : o1.isDefault() ? -1 : 1;
        }
    }

    public Single<List<Collection>> loadCollections(boolean fromCache) {
        JsonElement cachedJson = this.cachedJson;
        return (cachedJson != null ? Single.just(cachedJson) : this.fetcher.getCollections(this.service)).map(new ResultMapper(this, fromCache));
    }
}
