package items;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One row of a feed list: the feed item it shows and the layout picked for it. Each row gets its
 * own id, so the adapter's stable ids stay distinct.
 */
public class ViewItem {

    private static final AtomicLong nextId = new AtomicLong();

    public final FeedItem feedItem;
    public final long id = nextId.incrementAndGet();
    public int layoutType;

    public ViewItem(FeedItem feedItem) {
        this.feedItem = feedItem;
    }

    public long getId() {
        return id;
    }

    /**
     * The row type is the feed item's type code.
     */
    public int getViewType() {
        return feedItem.getType();
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
