package items;

/**
 * A blank row: it closes a page that brought nothing more, or stands in for a page that failed.
 */
public class PlaceholderItem extends FeedItem {

    @Override
    public int getType() {
        return TYPE_EMPTY;
    }
}
