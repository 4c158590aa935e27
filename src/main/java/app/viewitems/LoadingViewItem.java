package app.viewitems;

/**
 * The loading row that fills an empty feed list while its first page is on its way. It shows no
 * feed item.
 */
public class LoadingViewItem extends LoadingFooterItem {
    /** The view type of the full-size loading row (HomefeedViewHolderFactory). */
    public static final int VIEW_TYPE = -3;

    public LoadingViewItem() {
        super();
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }
}
