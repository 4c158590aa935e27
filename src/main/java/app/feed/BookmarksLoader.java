/*
 * Loads one user's collection as a token-paged feed. fetchItems requests up to 18 items starting
 * at lastToken. ItemPageMapper then stores the response's LastToken back into lastToken, sets
 * exhausted on an empty page and filters the resolved items. Because lastToken is read when
 * fetchItems runs, each call continues from the token of the previous response, and reset rewinds
 * to the start.
 */
package app.feed;

import app.dravino.dispatch.ServiceProvider;
import items.FeedItem;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class BookmarksLoader extends ItemLoader {
    public final boolean useCache;
    public final Collection collection;
    public final String userId;
    public final boolean hasNextPage;
    public final boolean hideAdItems;
    public boolean exhausted;
    public String lastToken;

    public BookmarksLoader(Service service, String userId, Collection collection, boolean useCache, boolean hideAdItems) {
        super(service);
        this.userId = userId;
        this.collection = collection;
        this.useCache = useCache;
        this.hideAdItems = hideAdItems;
        this.lastToken = "";
        this.hasNextPage = true;
    }

    // Bits 8 and 0x10 of defaultsMask reset useCache and hideAdItems to false.
    public BookmarksLoader(Service service, String userId, Collection collection, boolean useCache, boolean hideAdItems, int defaultsMask) {
        super(service);
        // Example: defaultsMask 0x18 with useCache and hideAdItems both true gives false for both;
        // a mask of 8 clears only useCache; a mask of 0 keeps the given values.
        boolean resolvedUseCache = (defaultsMask & 8) != 0 ? false : useCache;
        boolean resolvedHideAdItems = (defaultsMask & 0x10) != 0 ? false : hideAdItems;
        this.userId = userId;
        this.collection = collection;
        this.useCache = resolvedUseCache;
        this.hideAdItems = resolvedHideAdItems;
        this.lastToken = "";
        this.hasNextPage = true;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        String userId = this.userId;
        Collection collection = this.collection;
        // A null collection gives an empty id segment, so the path becomes
        // users/{userId}/collections//items; a null userId is encoded as the text null by
        // String.valueOf.
        String collectionId = collection == null ? null : collection.id;
        boolean useCache = this.useCache;
        String lastToken = this.lastToken;
        ServiceRequest2 serviceRequest2 = new ServiceRequest2(ServiceProvider.current(),
                new StringBuilder("users/").append(URLEncoder.encode(String.valueOf(userId)))
                        .append("/collections/").append(URLEncoder.encode(collectionId == null ? "" : collectionId)).append("/items").toString());
        serviceRequest2.uriBuilder.appendQueryParameter("useContentProxy", "true");
        serviceRequest2.uriBuilder.appendQueryParameter("startToken", lastToken == null ? "" : lastToken);
        serviceRequest2.uriBuilder.appendQueryParameter("limit", "18");
        serviceRequest2.useCache = useCache;
        // retry(3) resubscribes up to three times after an error, so the request runs at most four
        // times; the page is then mapped on the computation scheduler.
        return serviceRequest2.execute().retry(3L).observeOn(Schedulers.computation()).flatMapObservable(new ItemPageMapper(this, 0));
    }

    @Override
    public HashMap<String, String> extraParams() {
        HashMap<String, String> params = new HashMap<>();
        // ItemPageMapper passes this map to resolveArticles, so article lookups for this feed
        // carry the profile id.
        params.put("socialProfileId", this.userId);
        return params;
    }

    @Override
    public String getSourceName() {
        return "bookmarks";
    }

    @Override
    public boolean isFinished() {
        return this.exhausted;
    }

    @Override
    public void reset() {
        // The token is rewound and exhausted is cleared.
        this.lastToken = "";
        this.exhausted = false;
    }

    public boolean canLoadMore() {
        return this.hasNextPage;
    }

}
