/*
 * Base for home feed loaders that add loadNextPage, a second load direction beside the fetchItems
 * they inherit.
 */
package app.feed;

import com.evsanor.dravino.android.core.Service;
import items.FeedItem;

import java.util.List;

public abstract class BaseHomeFeedProvider extends ItemLoader {

    public BaseHomeFeedProvider(Service service) {
        super(service);
    }

    public abstract io.reactivex.Observable<List<FeedItem>> loadNextPage();
}
