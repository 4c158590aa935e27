package feed;

import items.FeedItem;
import model.Gift;

/**
 * A gifted-issue card of the feed (row type 7).
 */
public class GiftFeedItem extends FeedItem {

    public static final int TYPE_GIFT = 7;

    public final Gift gift;

    public GiftFeedItem(Gift gift) {
        this.gift = gift;
    }

    @Override
    public int getType() {
        return TYPE_GIFT;
    }
}
