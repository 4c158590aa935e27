/*
 * A BookmarksLoader for a single collection that never loads further pages. The shorter
 * constructor sets both useContentProxy and includeAds to false.
 */
package app.feed;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

public final class CollectionFeed extends BookmarksLoader {
    public CollectionFeed(Service service, String profileId, Collection collection) {
        super(service, profileId, collection, false, false);
    }

    public CollectionFeed(Service service, String profileId,
                          Collection collection, boolean useContentProxy, boolean includeAds) {
        super(service, profileId, collection, useContentProxy, includeAds);
    }

    /**
     * Returns false on every call, which turns off paging for this feed.
     */
    @Override
    public boolean canLoadMore() {
        return false;
    }
}
