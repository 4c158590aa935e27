package items;

/**
 * The loading row shown while a feed page is on its way, or in place of a page that failed.
 */
public class PlaceholderItem extends FeedItem {

    @Override
    public int getType() {
        return TYPE_LOADING;
    }
}
