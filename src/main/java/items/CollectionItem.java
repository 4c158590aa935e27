package items;

import com.evsanor.dravino.android.reading.seltanix.model.Collection;

/**
 * A collection of articles shown in a feed (server block type 22), with the paging token it came
 * with.
 */
public class CollectionItem extends FeedItem {

    public static final int TYPE_COLLECTION = 22;

    public final Collection collection;
    public final String token;

    public CollectionItem(Collection collection, String token) {
        this.collection = collection;
        this.token = token;
    }

    @Override
    public int getType() {
        return TYPE_COLLECTION;
    }
}
