package app.viewitems;

import items.FeedEndItem;
import items.ViewItem;

/**
 * The row that closes a feed list once it has no more pages.
 */
public class EndOfListViewItem extends ViewItem {
    public EndOfListViewItem() {
        super(new FeedEndItem());
    }
}
