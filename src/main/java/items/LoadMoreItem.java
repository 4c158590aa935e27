package items;

/**
 * The row that closes a list whose next page is asked for by hand.
 */
public class LoadMoreItem extends FeedItem {

    @Override
    public int getType() {
        return TYPE_LOAD_MORE;
    }
}
