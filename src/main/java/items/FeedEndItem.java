package items;

/**
 * Marks the end of a feed that has no more pages.
 */
public class FeedEndItem extends FeedItem {

    @Override
    public int getType() {
        return TYPE_FEED_END;
    }
}
