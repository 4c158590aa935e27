package app.viewitems;

import items.FeedItem;
import items.ViewItem;

/**
 * A data block (such as a page set) shown as its own full-width row between the article pages of
 * the large-screen layout.
 */
public class SectionViewItem extends ViewItem {
    public SectionViewItem(FeedItem feedItem) {
        super(feedItem);
    }
}
