package app.viewitems;

import items.ViewItem;

/**
 * The loading row under a feed list while its next page is on its way. It shows no feed item.
 */
public class LoadingFooterItem extends ViewItem {
    /** The view type of the loading row (HomefeedViewHolderFactory). */
    public static final int VIEW_TYPE = -2;

    public LoadingFooterItem() {
        super(null);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }
}
