package items;

/**
 * Shown alone when a search found nothing.
 */
public class NoResultsItem extends FeedItem {

    @Override
    public int getType() {
        return TYPE_NO_RESULTS;
    }
}
